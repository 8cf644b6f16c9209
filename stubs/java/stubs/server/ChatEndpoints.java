/*
 * Registers the chat-side endpoints on a BackendServer, and they read and change the shared
 * Backend: paged recent contacts from lastMessages, the friend list, a company found by phone,
 * post cards for a stored job or dynamic, and blocking. Chat uploads store the body in chatFiles
 * under did/name only when the len parameter equals the body length. The download endpoints look a
 * file up again under did/md5 plus a fixed extension.
 */
package stubs.server;

import static stubs.server.ProfileEndpoints.resp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Set;

/**
 * The HTTP side of conversations and chat (areas E and F of the requests): the last message with each partner as the
 * IM stand-in relayed it (user/last/contact), the friend list, a boss found by his phone, the pictures and voice sent
 * in chats (stored under the receiver and the name that the upload's query gives, downloaded by the receiver), the
 * post card of a stored job or dynamic, and blocking, after which the IM stand-in no longer relays the blocked user's
 * messages.
 */
class ChatEndpoints {

    private final Backend backend;

    ChatEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("api.chat.example", "/user/last/contact", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                if (uid == null) {
                    return resp(1, null);
                }
                int page = Math.max(1, parse(r.param("pagenum"), 1));
                int size = Math.max(1, parse(r.param("pagesize"), 100));
                List<Backend.ChatMessage> last = backend.lastMessages(uid);
                JSONArray contacts = new JSONArray();
                for (int i = (page - 1) * size; i < last.size() && i < page * size; i++) {
                    Backend.ChatMessage m = last.get(i);
                    long partner = m.from == uid ? m.to : m.from;
                    Backend.Account account = backend.accountOf(partner);
                    JSONObject c = person(partner).put("uid", String.valueOf(partner))
                            .put("account", account == null ? "" : account.userName)
                            .put("nickname", backend.displayName(partner)).put("from_uid", String.valueOf(m.from))
                            .put("msg_timestamp", String.valueOf(m.time)).put("msg_id", String.valueOf(m.msgId))
                            .put("msg_content", m.data).put("friend", backend.areFriends(uid, partner) ? "1" : "0")
                            .put("boss", backend.companyOf(partner) != null ? "1" : "0");
                    contacts.put(c.put("sex", String.valueOf(c.get("sex"))));
                }
                return resp(0, new JSONObject().put("contact_infos", contacts));
            }
        });
        server.on("web.chat.example", "/peipei/friend/getlist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                if (uid == null) {
                    return resp(1, null);
                }
                Set<Long> friends = backend.friends.get(uid);
                JSONArray list = new JSONArray();
                for (long friend : friends == null ? new java.util.HashSet<Long>() : friends) {
                    Backend.Profile p = backend.profile(friend);
                    list.put(person(friend).put("uid", friend).put("name", backend.displayName(friend)).put("status", 1)
                            .put("birthday", p == null || p.birthday == 0 ? "" : String.valueOf(p.birthday))
                            .put("hometown", p == null ? "" : backend.placeName(p.hometown)).put("age", p == null ? 0 : p.age())
                            .put("job", p == null ? 0 : parse(p.job, 0))
                            .put("business", p == null ? 0 : parse(p.business.split(",")[0], 0)));
                }
                return resp(0, list);
            }
        });
        server.on("web.chat.example", "/peipei/boss/getbossinfobyphone", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String phone = r.param("phone");
                Backend.Company found = null;
                for (Backend.Job job : backend.jobList()) {
                    found = job.phone.equals(phone) ? job.company : found;
                }
                for (Backend.Company c : backend.companies) {
                    Backend.Account boss = backend.accountOf(c.bossUid);
                    found = boss != null && boss.userName.equals(phone) ? c : found;
                }
                if (found != null && backend.userOf(r) != null) {
                    return BackendServer.Answer.json(new JSONObject().put("respCode", 0).put("respData", new JSONObject()
                            .put("username", backend.displayName(found.bossUid)).put("userid", String.valueOf(found.bossUid))
                            .put("companyname", found.name).put("companyadd", found.address)).toString());
                }
                return BackendServer.Answer.json(new JSONObject().put("respCode", 1).put("errMsg", "没有这个老板").toString());
            }
        });
        BackendServer.Endpoint upload = new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                String name = r.param("name");
                if (name == null || r.param("did") == null || !String.valueOf(r.body.length).equals(r.param("len"))) {
                    BackendServer.Answer refused = BackendServer.Answer.text("text/plain", "bad upload");
                    refused.status = 400;
                    return refused;
                }
                backend.chatFiles.put(r.param("did") + "/" + name, r.body);
                return BackendServer.Answer.text("text/plain", name);
            }
        };
        server.on("pic.im-service.example", "/upload", upload);
        server.on("pic.im-service.example", "/voiceupload", upload);
        server.on("media.example", "/download", download(".jpg", "image/jpeg"));
        server.on("media.example", "/voicedownload", download(".amr", "audio/amr"));
        server.on("web.im-service.example", "/misc/getpostinfo", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Backend.Job job = backend.jobs.get((long) parse(r.param("postid"), 0));
                Backend.Dynamic dynamic = backend.dynamics.get((long) parse(r.param("postid"), 0));
                if (backend.userOf(r) == null || (job == null && dynamic == null)) {
                    return BackendServer.Answer.json("{}");
                } else if (job == null) {
                    // another post: a dynamic, its picture's path on the picture hosts
                    return BackendServer.Answer.json(new JSONObject().put("type", "4").put("id", String.valueOf(dynamic.id))
                            .put("c", dynamic.text).put("m", "http://share.example/dynamic")
                            .put("u", dynamic.picture.replaceFirst("^https?://[^/]+", ""))
                            .put("l", backend.placeName(dynamic.districtId)).toString());
                }
                Backend.Category cate = backend.jobCategory(job.cateId);
                return BackendServer.Answer.json(new JSONObject().put("type", "2").put("id", String.valueOf(job.infoId))
                        .put("c", job.title).put("m", "http://jobs.example/job/" + job.infoId + ".shtml")
                        .put("j", cate == null ? "" : cate.name).put("d", job.description).put("gs", job.company.name)
                        .put("gz", job.salary < backend.salaries.size() ? backend.salaries.get(job.salary) : "")
                        .put("gznx", "不限").put("l", backend.placeName(job.districtId))
                        .put("city", backend.placeName(job.cityId)).toString());
            }
        });
        server.on("web.im-service.example", "/app/friend/addblack", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                long other = parse(r.param("touid"), 0);
                if (uid == null || backend.accountOf(other) == null) {
                    return resp(1, null);
                }
                backend.block(uid, other);
                return resp(0, null);
            }
        });
    }

    /** A file sent to the asking receiver (did), by its md5. */
    private BackendServer.Endpoint download(final String extension, final String type) {
        return new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                byte[] data = backend.chatFiles.get(r.param("did") + "/" + r.param("md5") + extension);
                return data == null ? BackendServer.Answer.notFound() : BackendServer.Answer.bytes(type, data);
            }
        };
    }

    /** Icon and sex of a user, as the lists show them. */
    private JSONObject person(long uid) throws Exception {
        Backend.Profile p = backend.profile(uid);
        return new JSONObject().put("icon", p == null || p.icons.isEmpty() ? "" : p.icons.get(0))
                .put("sex", p == null ? 1 : parse(p.sex, 1));
    }

    private static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }
}
