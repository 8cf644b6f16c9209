package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Dynamics and topics of the backend stand-in: the lists of all dynamics, of a topic and of a district (newest first
 * or by likes, paged), the topics, a dynamic's detail and likers, a user's own dynamics, publishing and deleting one,
 * likes (stored once), the friends' unread dynamics and marking one read, the districts of a city, and the phone
 * number that the picture's info tag offers. The requesting user is the signed-in user of the request. A friend-circle
 * post (FriendCirclePublishActivity) adds further pictures (pics) or a video held by the video upload service, and the
 * detail also answers its text, pictures or video (medias) and comments (DynamicCommentEndpoints).
 */
class DynamicEndpoints {

    private static final String APPSERVER = "web.appserver.example";
    private static final String SERVICE = "web.service.example";
    private static final String APP_SERVER = "web.app-server.example";

    private final Backend backend;

    DynamicEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on(APPSERVER, "/peipei/topic/getrecomdist", new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                List<Backend.Topic> recommended = new ArrayList<Backend.Topic>();
                for (Backend.Topic t : topics()) {
                    if (t.recommended) {
                        recommended.add(t);
                    }
                }
                return ok(new JSONObject().put("topiclist", topicList(recommended)));
            }
        });
        server.on(APPSERVER, "/peipei/topic/hottopiclist", new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                List<Backend.Topic> hot = topics();
                Collections.sort(hot, new Comparator<Backend.Topic>() {
                    public int compare(Backend.Topic a, Backend.Topic b) {
                        return count(b) - count(a);
                    }
                });
                return ok(new JSONObject().put("topiclist", topicList(page(hot, r))));
            }
        });
        server.on(APPSERVER, "/peipei/topic/topicdetails", new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                Backend.Topic t = backend.topics.get(value(r, "topicid"));
                if (t == null) {
                    return refused("话题不存在");
                }
                return ok(new JSONObject().put("topicnid", t.id).put("topicname", t.name).put("topicurl", t.picture)
                        .put("topicnum", String.valueOf(count(t))).put("topicinfo", t.description)
                        .put("buttonFlag", t.rulesUrl.isEmpty() ? "0" : "1").put("buttonUrl", t.rulesUrl));
            }
        });
        list(server, "/peipei/dynamic/getdynnewlist", null, false);
        list(server, "/peipei/dynamic/getdynhotlist", null, true);
        list(server, "/peipei/topic/dynmicnewlist", "topicid", false);
        list(server, "/peipei/topic/dynmichotlist", "topicid", true);
        list(server, "/peipei/dynamic/getnewlistbydistrict", "districtid", false);
        list(server, "/peipei/dynamic/gethotlistbydistrict", "districtid", true);
        Answer like = new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                Backend.Dynamic d = dynamic(r);
                if (d == null) {
                    return refused("动态不存在");
                }
                synchronized (d) {
                    if (!likes(d, me)) {
                        d.likes.add(new Backend.Like(me, d.uid, System.currentTimeMillis()));
                    }
                }
                return ok(new JSONObject().put("isfriend", backend.areFriends(me, d.uid) ? "1" : "0"));
            }
        };
        server.on(APPSERVER, "/peipei/dynamic/addlike", like);
        server.on(SERVICE, "/peipei/dynamic/addlike", like);
        server.on(SERVICE, "/peipei/dynamic/getfriendlist", new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                JSONArray list = new JSONArray();
                for (Backend.Dynamic d : backend.dynamicList()) {
                    if (backend.areFriends(me, d.uid) && !d.readers.contains(me)) {
                        list.put(new JSONObject().put("dynid", d.id).put("uid", d.uid).put("name", name(d.uid))
                                .put("icon", head(d.uid)).put("imageurl", d.picture).put("dyntime", date(d.time)));
                    }
                }
                return ok(list);
            }
        });
        server.on(SERVICE, "/peipei/dynamic/read", new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                Backend.Dynamic d = dynamic(r);
                if (d == null) {
                    return refused("动态不存在");
                }
                d.readers.add(me);
                return ok(new JSONObject());
            }
        });
        server.on(APP_SERVER, "/peipei/dynamic/getdyndetail", new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                Backend.Dynamic d = dynamic(r);
                if (d == null) {
                    return refused("动态不存在");
                }
                Backend.Topic topic = backend.topics.get(d.topicId);
                JSONObject info = new JSONObject().put("dynid", d.id).put("imageurl", d.picture).put("dyntime", d.time)
                        .put("count", d.likes.size()).put("islike", likes(d, me) ? "1" : "0").put("topicid", d.topicId)
                        .put("topicname", topic == null ? "" : topic.name).put("districtid", d.districtId)
                        .put("districtname", backend.placeName(d.districtId));
                info.put("text", d.text).put("medias", medias(d)).put("commentcount", d.comments.size())
                        .put("comments", DynamicCommentEndpoints.comments(DynamicEndpoints.this, d));
                return ok(new JSONObject().put("dynamicinfo", info).put("userinfo", user(d.uid)));
            }
        });
        server.on(SERVICE, "/peipei/dynamic/getdetail", new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                Backend.Dynamic d = dynamic(r);
                if (d == null) {
                    return refused("动态不存在");
                }
                List<Backend.Like> likers = new ArrayList<Backend.Like>(d.likes);
                Collections.reverse(likers);
                JSONArray list = new JSONArray();
                for (Backend.Like l : page(likers, r)) {
                    list.put(new JSONObject().put("userid", l.from).put("username", name(l.from)).put("icon", head(l.from))
                            .put("time", l.time).put("text", ""));
                }
                return ok(list);
            }
        });
        server.on(SERVICE, "/peipei/dynamic/getlist", new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                long of = r.param("uidb") == null ? me : Long.parseLong(r.param("uidb"));
                List<Backend.Dynamic> own = new ArrayList<Backend.Dynamic>();
                for (Backend.Dynamic d : backend.dynamicList()) {
                    if (d.uid == of) {
                        own.add(d);
                    }
                }
                JSONArray list = new JSONArray();
                for (Backend.Dynamic d : page(own, r)) {
                    list.put(new JSONObject().put("dynid", d.id).put("dyntime", d.time).put("imageurl", d.picture)
                            .put("text", d.text).put("count", d.likes.size()));
                }
                return ok(list);
            }
        });
        server.on(SERVICE, "/peipei/dynamic/add", new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                String picture = value(r, "pic");
                if (!stored(picture)) {
                    return refused("图片不存在");
                }
                String video = value(r, "video");
                String[] more = value(r, "pics").isEmpty() ? new String[0] : value(r, "pics").split(",");
                for (String pic : more) {
                    if (!stored(pic)) {
                        return refused("图片不存在");
                    }
                }
                if (!video.isEmpty() && backend.uploadedVideo(video) == null) {
                    return refused("视频不存在");
                }
                Backend.Topic topic = backend.topics.get(value(r, "topicid"));
                Backend.Dynamic d = backend.addDynamic(me, picture);
                for (int i = 1; i < more.length; i++) {
                    d.morePictures.add(more[i]);
                }
                d.video = video;
                d.text = value(r, "text");
                d.topicId = topic == null ? "" : topic.id;
                d.districtId = backend.place(value(r, "districtid")) == null ? "" : value(r, "districtid");
                JSONObject t = topic == null ? new JSONObject().put("topicid", "").put("topicname", "").put("topicnum", "0")
                        : new JSONObject().put("topicid", topic.id).put("topicname", topic.name).put("topicnum", count(topic));
                return ok(new JSONObject().put("topic", t).put("time", d.time).put("dynid", d.id));
            }
        });
        server.on(SERVICE, "/peipei/dynamic/del", new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                Backend.Dynamic d = dynamic(r);
                if (d == null || d.uid != me) {
                    return refused("不能删除这条动态");
                }
                backend.dynamics.remove(d.id);
                return ok(new JSONObject());
            }
        });
        server.on(APP_SERVER, "/peipei/dynamic/getdistricelist", new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                JSONArray groups = new JSONArray();
                for (Backend.Place area : backend.placesIn(value(r, "cityid"))) {
                    JSONArray circles = new JSONArray();
                    for (Backend.Place circle : backend.placesIn(area.id)) {
                        circles.put(new JSONObject().put("di", circle.id).put("dn", circle.name));
                    }
                    groups.put(new JSONObject().put("list", circles));
                }
                return ok(new JSONObject().put("data", groups));
            }
        });
        server.on(SERVICE, "/house/getcontactandphone", new BackendServer.Endpoint() {
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                Backend.Account account = me == null ? null : backend.accountOf(me);
                String phone = account != null && account.userName.matches("1\\d{10}") ? account.userName : "";
                return BackendServer.Answer.json(new JSONObject().put("PhoneNum", phone).toString());
            }
        });
    }

    /** A list of dynamics: all, or those whose field (topicid, districtid) is the one asked; newest first or by likes. */
    private void list(BackendServer server, String path, final String by, final boolean hot) {
        server.on(APPSERVER, path, new Answer() {
            JSONObject answer(long me, BackendServer.Request r) throws Exception {
                List<Backend.Dynamic> list = new ArrayList<Backend.Dynamic>();
                for (Backend.Dynamic d : backend.dynamicList()) {
                    String field = "topicid".equals(by) ? d.topicId : d.districtId;
                    if (by == null || field.equals(value(r, by))) {
                        list.add(d);
                    }
                }
                if (hot) {
                    Collections.sort(list, new Comparator<Backend.Dynamic>() {
                        public int compare(Backend.Dynamic a, Backend.Dynamic b) {
                            return b.likes.size() - a.likes.size();
                        }
                    });
                }
                JSONArray items = new JSONArray();
                for (Backend.Dynamic d : page(list, r)) {
                    Backend.Profile p = backend.profile(d.uid);
                    items.put(new JSONObject().put("dynamicid", d.id).put("userid", d.uid).put("username", name(d.uid))
                            .put("userage", p == null ? 0 : p.age()).put("usersex", p == null ? "" : p.sex)
                            .put("usericon", icons(d.uid)).put("dynamicurl", d.picture).put("likecount", d.likes.size())
                            .put("islike", likes(d, me) ? "1" : "0").put("text", d.text).put("commentcount", d.comments.size()));
                }
                return ok(new JSONObject().put("dynamiclist", items));
            }
        });
    }

    /** An endpoint for the signed-in user: "respCode" 0 with the answer's respData, or a refusal. */
    private abstract class Answer implements BackendServer.Endpoint {
        abstract JSONObject answer(long me, BackendServer.Request r) throws Exception;

        public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
            Long me = backend.userOf(r);
            return BackendServer.Answer.json((me == null ? refused("请先登录") : answer(me, r)).toString());
        }
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("respCode", "0").put("respData", data);
    }

    static JSONObject refused(String message) throws Exception {
        return new JSONObject().put("respCode", "1").put("errMsg", message);
    }

    static String value(BackendServer.Request r, String name) {
        String v = r.param(name);
        return v == null ? "" : v;
    }

    /** The page that pagenum (from 1) and pagesize ask for. */
    static <T> List<T> page(List<T> list, BackendServer.Request r) {
        int size = r.param("pagesize") == null ? list.size() : Integer.parseInt(r.param("pagesize"));
        int from = (Integer.parseInt(r.param("pagenum") == null ? "1" : r.param("pagenum")) - 1) * size;
        return from >= list.size() || from < 0 ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    /** The dynamic that the request's dynid names, null if none. */
    Backend.Dynamic dynamic(BackendServer.Request r) {
        return value(r, "dynid").matches("\\d+") ? backend.dynamics.get(Long.parseLong(value(r, "dynid"))) : null;
    }

    /** Whether a picture URL names a picture stored on the picture hosts. */
    private boolean stored(String url) {
        return url.matches("^https?://pic[1-8]\\.imgcdn\\.example/.*")
                && backend.picture(url.replaceFirst("^https?://[^/]+", "")) != null;
    }

    /** The dynamic's pictures (type 1), or its video (type 2) with the picture as its cover. */
    private static JSONArray medias(Backend.Dynamic d) throws Exception {
        JSONArray medias = new JSONArray();
        if (!d.video.isEmpty()) {
            return medias.put(new JSONObject().put("type", 2).put("photo", d.picture).put("video", d.video));
        }
        medias.put(new JSONObject().put("type", 1).put("photo", d.picture));
        for (String pic : d.morePictures) {
            medias.put(new JSONObject().put("type", 1).put("photo", pic));
        }
        return medias;
    }

    private static boolean likes(Backend.Dynamic d, long uid) {
        for (Backend.Like l : d.likes) {
            if (l.from == uid) {
                return true;
            }
        }
        return false;
    }

    private List<Backend.Topic> topics() {
        synchronized (backend) {
            return new ArrayList<Backend.Topic>(backend.topics.values());
        }
    }

    /** How many dynamics a topic has. */
    int count(Backend.Topic t) {
        int n = 0;
        for (Backend.Dynamic d : backend.dynamicList()) {
            n += t.id.equals(d.topicId) ? 1 : 0;
        }
        return n;
    }

    private JSONArray topicList(List<Backend.Topic> topics) throws Exception {
        JSONArray list = new JSONArray();
        for (Backend.Topic t : topics) {
            list.put(new JSONObject().put("topicid", t.id).put("topicurl", t.picture).put("topicname", t.name)
                    .put("topicnum", String.valueOf(count(t))));
        }
        return list;
    }

    private JSONObject user(long uid) throws Exception {
        Backend.Profile p = backend.profile(uid);
        return new JSONObject().put("userid", uid).put("username", name(uid)).put("userage", p == null ? 0 : p.age())
                .put("usersex", p == null ? "" : p.sex).put("usericon", head(uid));
    }

    String name(long uid) {
        Backend.Profile p = backend.profile(uid);
        return p == null ? "" : p.name;
    }

    /** The user's head picture (the first icon), "" for none. */
    String head(long uid) {
        Backend.Profile p = backend.profile(uid);
        return p == null || p.icons.isEmpty() ? "" : p.icons.get(0);
    }

    private String icons(long uid) {
        Backend.Profile p = backend.profile(uid);
        return p == null ? "" : String.join(",", p.icons);
    }

    static String date(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time));
    }
}
