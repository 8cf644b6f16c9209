/*
 * Registers the boss-circle endpoints on a BackendServer, and they all read and change the shared
 * Backend's boss states and their praises, comments and call lists. Each Answer endpoint first
 * resolves the signed-in user from the request. It then wraps any result that has no respCode as
 * respCode 0 with the result under respData. The lists are built from states(), which copies the
 * states while holding the Backend's lock and sorts them newest first by time. Paging works by
 * keeping only the states older than the sortid that the request gives.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The boss circle of the backend stand-in (api.jobs.example, the job client's envelope: "respCode" 0 with the result in
 * "respData", else the code with "errMsg"): the states of the city at the given position, of one boss or of the user
 * (newest first, paged by sortid), a state's detail, praising (a second praise takes it back), comments and replies
 * (-5 when the state is gone), the call history, the praises and comments the user received, the topics; and the boss
 * page (web.service.example): the boss's company, its jobs and its states.
 */
class BossCircleEndpoints {

    private static final String JOBS = "api.jobs.example";

    private final Backend backend;
    private final DynamicEndpoints users;

    BossCircleEndpoints(Backend backend) {
        this.backend = backend;
        this.users = new DynamicEndpoints(backend);
    }

    void register(BackendServer server) {
        server.on(JOBS, "/peipei/boss/getcirclelist", new Answer() {
            Object answer(long me, BackendServer.Request r) throws Exception {
                long touid = id(r, "touid");
                long before = "2".equals(r.param("mode")) ? id(r, "sortid") : Long.MAX_VALUE;
                Backend.Place city = city(r);
                List<Backend.BossState> states = new ArrayList<Backend.BossState>();
                for (Backend.BossState s : states()) {
                    boolean listed = touid != 0 ? s.bossUid == touid : "1".equals(r.param("type")) ? s.bossUid == me
                            : city == null || city == Backend.nearest(backend.placesIn(null), s.lat, s.lon);
                    if (listed && s.time < before) {
                        states.add(s);
                    }
                }
                JSONArray data = new JSONArray();
                for (Backend.BossState s : states.subList(0, Math.min(states.size(), (int) id(r, "size")))) {
                    data.put(state(s, me, r));
                }
                int praises = 0;
                int comments = 0;
                for (JSONObject a : assessments(me)) {
                    praises += "0".equals(a.getString("type")) ? 1 : 0;
                    comments += "1".equals(a.getString("type")) ? 1 : 0;
                }
                return new JSONObject().put("praisenum", praises).put("commentnum", comments).put("data", data);
            }
        });
        server.on(JOBS, "/peipei/boss/getstatedetails", new Answer() {
            Object answer(long me, BackendServer.Request r) throws Exception {
                Backend.BossState s = backend.bossStates.get(id(r, "stateid"));
                return s == null ? new JSONObject().put("stateid", DynamicEndpoints.value(r, "stateid")).put("isexist", 0)
                        : state(s, me, r);
            }
        });
        server.on(JOBS, "/peipei/boss/insertComment", new Answer() {
            Object answer(long me, BackendServer.Request r) throws Exception {
                Backend.BossState s = backend.bossStates.get(id(r, "stateid"));
                if (s == null) {
                    return gone();
                }
                Backend.Comment c = new Backend.Comment(me, id(r, "replyuid"), DynamicEndpoints.value(r, "content"),
                        System.currentTimeMillis());
                s.comments.add(c);
                return new JSONObject().put("headimage", users.head(me)).put("identity", identity(me)).put("sortid", c.time);
            }
        });
        server.on(JOBS, "/peipei/boss/praiseoperation", new Answer() {
            Object answer(long me, BackendServer.Request r) throws Exception {
                Backend.BossState s = backend.bossStates.get(id(r, "stateid"));
                if (s == null) {
                    return gone();
                }
                Backend.Like praise = null;
                synchronized (s) {
                    for (Backend.Like p : s.praises) {
                        praise = p.from == me ? p : praise;
                    }
                    if (praise == null) {
                        s.praises.add(new Backend.Like(me, s.bossUid, System.currentTimeMillis()));
                    } else {
                        s.praises.remove(praise);
                    }
                }
                return new JSONObject().put("stateid", String.valueOf(s.id)).put("ispraise", praise == null ? 1 : 0)
                        .put("headimage", users.head(me)).put("identity", identity(me)).put("ts", System.currentTimeMillis());
            }
        });
        server.on(JOBS, "/peipei/dynamic/phonehis", new Answer() {
            Object answer(long me, BackendServer.Request r) throws Exception {
                Backend.BossState s = backend.bossStates.get(id(r, "stateid"));
                if (s == null) {
                    return gone();
                }
                s.calls.add(new Backend.Like(me, s.bossUid, System.currentTimeMillis()));
                return new JSONObject().put("stateid", s.id);
            }
        });
        server.on(JOBS, "/peipei/boss/getmyassesslist", new Answer() {
            Object answer(long me, BackendServer.Request r) throws Exception {
                return new JSONArray(assessments(me));
            }
        });
        server.on(JOBS, "/bbjob/topic/gettopiclist", new Answer() {
            Object answer(long me, BackendServer.Request r) throws Exception {
                JSONArray list = new JSONArray();
                for (Backend.Topic t : new ArrayList<Backend.Topic>(backend.topics.values())) {
                    list.put(new JSONObject().put("topicid", t.id).put("topicname", t.name).put("topicnum", users.count(t)));
                }
                return new JSONObject().put("topiclist", list);
            }
        });
        server.on("web.service.example", "/peipei/user/getbossdetail", new BackendServer.Endpoint() {
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                long boss = id(r, "bossuid");
                Backend.Company company = backend.companyOf(boss);
                if (backend.userOf(r) == null || company == null) {
                    return BackendServer.Answer.json(DynamicEndpoints.refused("没有这位老板").toString());
                }
                return BackendServer.Answer.json(DynamicEndpoints.ok(bossPage(boss, company)).toString());
            }
        });
    }

    /** The boss page (getbossdetail); a job's salary is the step without its 元, to which the page adds 元/月. */
    private JSONObject bossPage(long boss, Backend.Company company) throws Exception {
        StringBuilder icons = new StringBuilder();
        Backend.Profile p = backend.profile(boss);
        for (int i = 0; p != null && i < p.icons.size(); i++) {
            icons.append(i > 0 ? "-" : "").append(p.icons.get(i).replaceFirst("^https?://[^/]+", "")).append("|").append(i);
        }
        JSONArray jobs = new JSONArray();
        List<String> welfares = new ArrayList<String>();
        for (Backend.Job job : backend.jobList()) {
            if (job.company != company) {
                continue;
            }
            Backend.Category category = backend.jobCategory(job.cateId);
            Backend.Place city = backend.place(job.cityId);
            jobs.put(new JSONObject().put("infoid", String.valueOf(job.infoId)).put("jobName", job.title)
                    .put("jobSalary", job.salary < backend.salaries.size() ? backend.salaries.get(job.salary).replace("元", "") : "")
                    .put("pagetype", "detail").put("listname", category == null ? "" : category.listName)
                    .put("localname", city == null ? "" : city.code));
            for (String name : backend.welfareNames(job.welfares)) {
                if (!welfares.contains(name)) {
                    welfares.add(name);
                }
            }
        }
        JSONArray states = new JSONArray();
        for (Backend.BossState s : states()) {
            if (s.bossUid == boss) {
                states.put(new JSONObject().put("sortid", s.time).put("content", s.content).put("pic", pictures(s)));
            }
        }
        return new JSONObject().put("userIcon", icons.toString()).put("companyName", company.name)
                .put("companyDetailUrl", "http://home.example/company/" + boss).put("lat", company.lat)
                .put("lon", company.lon).put("companyAdd", company.address).put("phoneNumber", phone(boss))
                .put("companyWelfare", String.join(" ", welfares)).put("jobList", jobs)
                .put("dynaics", new JSONObject().put("dynamicnum", states.length()).put("data", states));
    }

    /** A state as the circle's lists and its detail show it, for the user at the request's position. */
    private JSONObject state(Backend.BossState s, long me, BackendServer.Request r) throws Exception {
        Backend.Company company = backend.companyOf(s.bossUid);
        JSONArray praises = new JSONArray();
        for (Backend.Like p : s.praises) {
            praises.put(new JSONObject().put("subname", users.name(p.from)).put("subuid", p.from).put("ts", p.time)
                    .put("image", users.head(p.from)).put("identity", identity(p.from)));
        }
        JSONArray comments = new JSONArray();
        for (Backend.Comment c : s.comments) {
            comments.put(new JSONObject().put("subname", users.name(c.uid)).put("subuid", c.uid)
                    .put("replayname", c.replyUid == 0 ? "" : users.name(c.replyUid)).put("replayuid", c.replyUid)
                    .put("comtime", c.time).put("subcomment", c.text).put("subimage", users.head(c.uid))
                    .put("subidentity", identity(c.uid)));
        }
        double lat = number(r, "latitude");
        double lon = number(r, "longitude");
        return new JSONObject().put("stateid", String.valueOf(s.id)).put("content", s.content)
                .put("name", users.name(s.bossUid)).put("userid", s.bossUid).put("sortid", s.time)
                .put("pnum", String.valueOf(s.praises.size())).put("cnum", String.valueOf(s.comments.size()))
                .put("distance", lat == 0 && lon == 0 ? "" : String.format("%.1fkm", Backend.distanceKm(lat, lon, s.lat, s.lon)))
                .put("ismine", s.bossUid == me ? 1 : 0).put("type", 1).put("pic", pictures(s)).put("isexist", 1)
                .put("image", users.head(s.bossUid)).put("comyname", company == null ? "" : company.name)
                .put("comyphone", phone(s.bossUid)).put("callnum", String.valueOf(s.calls.size()))
                .put("comyadress", company == null ? "" : company.address).put("laititude", String.valueOf(s.lat))
                .put("longtitude", String.valueOf(s.lon)).put("praise", praises).put("comment", comments)
                .put("topic", new JSONArray());
    }

    /**
     * What the user received, newest first: praises (type 0) and comments (type 1) of others on the user's states,
     * and others' replies to the user on any state.
     */
    private List<JSONObject> assessments(long me) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Backend.BossState s : states()) {
            String image = s.pictures.isEmpty() ? "" : s.pictures.get(0);
            for (Backend.Like p : s.praises) {
                if (s.bossUid == me && p.from != me) {
                    list.add(assessment("0", "", p.from, p.time, s, image));
                }
            }
            for (Backend.Comment c : s.comments) {
                if (c.uid != me && (c.replyUid == me || s.bossUid == me && c.replyUid == 0)) {
                    list.add(assessment("1", c.text, c.uid, c.time, s, image));
                }
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.valueOf(b.optLong("sortid")).compareTo(a.optLong("sortid"));
            }
        });
        return list;
    }

    private JSONObject assessment(String type, String comment, long from, long time, Backend.BossState s, String image)
            throws Exception {
        return new JSONObject().put("type", type).put("comment", comment).put("image", image).put("name", users.name(from))
                .put("uid", from).put("sortid", time).put("stateid", s.id).put("headimage", users.head(from))
                .put("identity", identity(from));
    }

    /** The states, newest first. */
    private List<Backend.BossState> states() {
        List<Backend.BossState> list;
        synchronized (backend) {
            list = new ArrayList<Backend.BossState>(backend.bossStates.values());
        }
        Collections.sort(list, new Comparator<Backend.BossState>() {
            public int compare(Backend.BossState a, Backend.BossState b) {
                return Long.valueOf(b.time).compareTo(a.time);
            }
        });
        return list;
    }

    /** The city nearest to the request's position, null when it gives none. */
    private Backend.Place city(BackendServer.Request r) {
        double lat = number(r, "latitude");
        double lon = number(r, "longitude");
        return lat == 0 && lon == 0 ? null : Backend.nearest(backend.placesIn(null), lat, lon);
    }

    /** "1" for a boss (a user with a company), whose page is the boss page, else "0". */
    private String identity(long uid) {
        return backend.companyOf(uid) == null ? "0" : "1";
    }

    /** A boss's phone: the contact phone of the company's jobs, else the boss's mobile. */
    private String phone(long boss) {
        for (Backend.Job job : backend.jobList()) {
            if (job.company.bossUid == boss && !job.phone.isEmpty()) {
                return job.phone;
            }
        }
        Backend.Account account = backend.accountOf(boss);
        return account == null ? "" : account.userName;
    }

    private static String pictures(Backend.BossState s) {
        return String.join(",", s.pictures);
    }

    static double number(BackendServer.Request r, String name) {
        try {
            return Double.parseDouble(DynamicEndpoints.value(r, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long id(BackendServer.Request r, String name) {
        return (long) number(r, name);
    }

    private static JSONObject gone() throws Exception {
        return new JSONObject().put("respCode", -5).put("errMsg", "该动态已被删除");
    }

    /** An endpoint of the job client's envelope for the signed-in user; a JSONObject with a respCode goes as it is. */
    private abstract class Answer implements BackendServer.Endpoint {
        abstract Object answer(long me, BackendServer.Request r) throws Exception;

        public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
            Long me = backend.userOf(r);
            Object result = me == null ? new JSONObject().put("respCode", 1).put("errMsg", "请先登录") : answer(me, r);
            boolean whole = result instanceof JSONObject && ((JSONObject) result).has("respCode");
            return BackendServer.Answer.json((whole ? result : new JSONObject().put("respCode", 0).put("respData", result)).toString());
        }
    }
}
