package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The backend stand-in's matching endpoints: the user cards (user/getlist) with their likes and dislikes, the job
 * cards (matchjob) with their likes, the job detail, the job settings (get/setjobintension), the recommendations and
 * fate friends (anomyfriend), and the single likes.
 */
class MatchEndpoints {

    private final Backend backend;

    MatchEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("web.service.example", "/peipei/user/getlist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                if (me == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                double[] at = position(r, "lat", "lon", me);
                String[] ages = r.param("agerange") == null ? new String[] {"0", "200"} : r.param("agerange").split(",");
                int sex = r.param("sex") == null ? 2 : Integer.parseInt(r.param("sex"));
                double dis = r.param("dis") == null ? Double.MAX_VALUE : Double.parseDouble(r.param("dis"));
                Backend.Profile mine = backend.profile(me);
                List<Backend.Profile> found = new ArrayList<Backend.Profile>();
                for (Backend.Profile p : others(me, at)) {
                    int age = p.age();
                    if (p.visible && !p.icons.isEmpty() && (sex == 2 || String.valueOf(sex).equals(p.sex))
                            && (age == 0 || (age >= Integer.parseInt(ages[0]) && age <= Integer.parseInt(ages[1])))
                            && (at == null || !p.located || distance(at, p) <= dis)
                            && !backend.likes(me, p.uid) && !backend.dislikes(me, p.uid)) {
                        found.add(p);
                    }
                }
                List<Backend.Profile> page = page(found, r.param("pageindex"), r.param("pagesize"));
                if (page.isEmpty()) {
                    return ProfileEndpoints.resp(1, null);
                }
                JSONArray cards = new JSONArray();
                for (Backend.Profile p : page) {
                    boolean sameHome = mine != null && !p.hometown.isEmpty() && p.hometown.equals(mine.hometown);
                    boolean sameIndustry = mine != null && shared(p.business, mine.business);
                    String reason = sameHome ? "你们是老乡" : sameIndustry ? "你们是同行"
                            : at != null && p.located ? "离你" + km(distance(at, p)) : "新朋友";
                    cards.put(ProfileEndpoints.user(backend, p).put("birthday", p.birthday).put("sex", Integer.parseInt(p.sex))
                            .put("status", Integer.parseInt(p.status)).put("age", p.age()).put("ts", p.seen)
                            .put("dis", at != null && p.located ? distance(at, p) : 9999)
                            .put("islike", backend.likes(p.uid, me) ? "1" : "0").put("iscountry", sameHome ? "1" : "0")
                            .put("isindustry", sameIndustry ? "1" : "0").put("content", reason).put("hasflower", "0"));
                }
                return ProfileEndpoints.resp(0, cards);
            }
        });
        server.on("web.service.example", "/peipei/friend/add", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                Long to = other(r);
                if (me == null || to == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                if (!backend.likes(me, to)) {
                    backend.likes.add(new Backend.Like(me, to, System.currentTimeMillis()));
                }
                if (backend.likes(to, me)) {
                    backend.makeFriends(me, to);
                    return ProfileEndpoints.resp(3, null);
                }
                return ProfileEndpoints.resp(0, null);
            }
        });
        server.on("web.service.example", "/peipei/friend/noadd", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                Long to = other(r);
                if (me == null || to == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                if (!backend.dislikes(me, to)) {
                    backend.dislikes.add(new Backend.Like(me, to, System.currentTimeMillis()));
                }
                return ProfileEndpoints.resp(0, null);
            }
        });
        server.on("web.jobs.example", "/peipei/matchjob", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                final Long me = backend.userOf(r);
                if (me == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                final double[] at = position(r, "latitude", "longitude", me);
                List<String> cates = list(r.param("targetCate"));
                List<String> regions = list(r.param("targetRegion"));
                List<String> wished = list(r.param("targetWelfare"));
                String city = r.param("targetCityId") == null ? "" : r.param("targetCityId");
                int pay = r.param("pay") == null || r.param("pay").isEmpty() ? 0 : Integer.parseInt(r.param("pay"));
                List<Backend.Job> found = new ArrayList<Backend.Job>();
                for (Backend.Job job : backend.jobList()) {
                    if (job.company.bossUid != me && !likedJob(me, job.infoId) && (city.isEmpty() || city.equals(job.cityId))
                            && (cates.isEmpty() || cates.contains(job.cateId)) && job.salary >= pay
                            && (regions.isEmpty() || regions.contains(job.districtId) || regions.contains(job.circleId))
                            && (wished.isEmpty() || !Collections.disjoint(wished, job.welfares))) {
                        found.add(job);
                    }
                }
                Collections.sort(found, new Comparator<Backend.Job>() {
                    @Override
                    public int compare(Backend.Job a, Backend.Job b) {
                        return at == null ? Long.compare(b.time, a.time)
                                : Double.compare(Backend.distanceKm(at[0], at[1], a.lat, a.lon), Backend.distanceKm(at[0], at[1], b.lat, b.lon));
                    }
                });
                JSONArray cards = new JSONArray();
                for (Backend.Job job : page(found, r.param("pagenum"), r.param("neednum"))) {
                    String welfares = String.join(" ", backend.welfareNames(job.welfares));
                    Backend.Profile boss = backend.profile(job.company.bossUid);
                    cards.put(new JSONObject().put("userid", String.valueOf(job.company.bossUid)).put("companyname", job.company.name)
                            .put("distance", at == null ? "" : km(Backend.distanceKm(at[0], at[1], job.lat, job.lon)))
                            .put("pic", String.join("|", job.pictures)).put("position_name", job.title)
                            .put("salary", backend.salaries.get(job.salary)).put("infoid", String.valueOf(job.infoId))
                            .put("trade_area", backend.placeName(job.circleId.isEmpty() ? job.districtId : job.circleId))
                            .put("walfare", welfares).put("time", job.time).put("cateid", job.cateId)
                            .put("username", boss == null || boss.name.isEmpty() ? job.contact : boss.name));
                }
                return ProfileEndpoints.resp(0, cards);
            }
        });
        server.on("web.jobs.example", "/peipei/likejob", likeJob(false));
        server.on("web.jobs.example", "/peipei/muchlikejob", likeJob(true));
        server.on("web.jobapp.example", "/ppjob/getjobdetail", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Backend.Job job;
                synchronized (backend) {
                    job = r.param("infoid") == null ? null : backend.jobs.get(Long.parseLong(r.param("infoid")));
                }
                if (backend.userOf(r) == null || job == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                String welfares = String.join(" ", backend.welfareNames(job.welfares));
                String where = backend.placeName(job.cityId) + " " + backend.placeName(job.districtId) + " " + backend.placeName(job.circleId);
                JSONArray base = new JSONArray().put(info("职位", job.title)).put(info("薪资", backend.salaries.get(job.salary)))
                        .put(info("福利", welfares)).put(info("地区", where.trim()))
                        .put(info("亮点", String.join(" ", job.highlights))).put(info("联系人", job.contact));
                Backend.Company c = job.company;
                return ProfileEndpoints.resp(0, new JSONObject()
                        .put("jobInfo", new JSONObject().put("jobAddr", job.address).put("jobLat", String.valueOf(job.lat))
                                .put("jobLon", String.valueOf(job.lon)).put("jobPhone", job.phone)
                                .put("jobIntroduce", job.description).put("jobBaseInfo", base))
                        .put("companyInfo", new JSONObject().put("companyName", c.name).put("companyAlias", c.alias)
                                .put("companyLabel", c.label).put("companySize", c.size).put("companyNature", c.nature)
                                .put("companyBusiness", c.business).put("companyAddr", c.address)
                                .put("companyLat", String.valueOf(c.lat)).put("companyLon", String.valueOf(c.lon))
                                .put("companyDescription", c.description)));
            }
        });
        server.on("web.service.example", "/peipei/boss/getjobintension", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                if (me == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                Backend.JobIntention j = backend.jobIntention(me);
                JSONObject data = new JSONObject();
                if (!j.salary.isEmpty()) {
                    data.put("salary", new JSONObject().put("id", j.salary).put("text", backend.salaries.get(Integer.parseInt(j.salary))));
                }
                JSONArray welfares = new JSONArray();
                for (String id : j.welfares) {
                    welfares.put(new JSONObject().put("id", id).put("text", backend.welfares.get(Integer.parseInt(id) - 1)));
                }
                JSONArray works = new JSONArray();
                for (String id : j.positions) {
                    Backend.Category first = backend.positionParent(id);
                    if (first != null) {
                        works.put(new JSONObject().put("firstid", first.id).put("firstname", first.name).put("secondid", id)
                                .put("secondname", Backend.category(first.children, id).name));
                    }
                }
                JSONArray districts = new JSONArray();
                for (String id : j.districts) {
                    Backend.Place p = backend.place(id);
                    Backend.Place area = p == null || p.level != 3 ? p : backend.place(p.parentId);
                    if (area != null) {
                        districts.put(new JSONObject().put("districtid", area.id).put("districtname", area.name)
                                .put("areaid", p == area ? "" : p.id).put("areaname", p == area ? "" : p.name));
                    }
                }
                data.put("welfares", welfares).put("works", works).put("districts", districts);
                if (backend.place(j.city) != null) {
                    data.put("city", new JSONObject().put("id", j.city).put("text", backend.placeName(j.city)));
                }
                return ProfileEndpoints.resp(0, data);
            }
        });
        server.on("web.example", "/peipei/boss/setjobintension", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                if (me == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                Backend.JobIntention j = backend.jobIntention(me);
                j.salary = r.param("salary") == null || "-1".equals(r.param("salary")) ? "" : r.param("salary");
                j.city = r.param("city") == null ? "" : r.param("city");
                replace(j.welfares, list(r.param("welfare")));
                replace(j.positions, list(r.param("position")));
                replace(j.districts, list(r.param("sq")));
                return ProfileEndpoints.resp(0, null);
            }
        });
        server.on("api.example", "/peipei/anomyfriend/fourpersionlist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                if (me == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                double[] at = position(r, "latitude", "longitude", me);
                Backend.Profile mine = backend.profile(me);
                List<Backend.Profile> candidates = new ArrayList<Backend.Profile>();
                for (Backend.Profile p : others(me, at)) {
                    Set<Long> fate = backend.fateFriends.get(me);
                    if (p.visible && !backend.areFriends(me, p.uid) && (fate == null || !fate.contains(p.uid))) {
                        candidates.add(p);
                    }
                }
                // each request gives the next batch of four
                int batches = (candidates.size() + 3) / 4;
                Integer last = backend.recommendBatches.get(me);
                int batch = batches == 0 ? 0 : last == null ? 0 : (last + 1) % batches;
                backend.recommendBatches.put(me, batch);
                JSONArray list = new JSONArray();
                for (Backend.Profile p : candidates.subList(batch * 4, Math.min(candidates.size(), batch * 4 + 4))) {
                    boolean sameHome = mine != null && !p.hometown.isEmpty() && p.hometown.equals(mine.hometown);
                    String reason = sameHome ? "你们是老乡" : at != null && p.located ? "离你" + km(distance(at, p)) : "新朋友";
                    JSONObject u = ProfileEndpoints.user(backend, p);
                    list.put(u.put("icon", p.icons.isEmpty() ? "" : p.icons.get(0)).put("hometown", u.get("hometown_name"))
                            .put("business", u.get("business_name")).put("job", u.get("job_name"))
                            .put("recommendtext", "推荐理由：" + reason).put("sendtext", "你好，" + reason + "，认识一下吧"));
                }
                Calendar midnight = Calendar.getInstance();
                String today = String.format(Locale.US, "%tF", midnight);
                midnight.set(Calendar.HOUR_OF_DAY, 24);
                midnight.set(Calendar.MINUTE, 0);
                midnight.set(Calendar.SECOND, 0);
                return ProfileEndpoints.resp(0, new JSONObject().put("curtime", String.valueOf(System.currentTimeMillis()))
                        .put("exptime", String.valueOf(midnight.getTimeInMillis())).put("curdate", today)
                        .put("dataischanged", batches > 1 || last == null ? "1" : "0")
                        .put("changetext", batches > 1 ? "" : "附近暂时没有更多的人了").put("recommendtext", "")
                        .put("recommendlist", list));
            }
        });
        server.on("api.example", "/peipei/anomyfriend/getlist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                if (me == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                JSONArray list = new JSONArray();
                Set<Long> fate = backend.fateFriends.get(me);
                for (Long uid : fate == null ? Collections.<Long>emptySet() : fate) {
                    Backend.Profile p = backend.profile(uid);
                    if (p != null) {
                        list.put(ProfileEndpoints.user(backend, p).put("icon", p.icons.isEmpty() ? "" : p.icons.get(0))
                                .put("hometown", backend.placeName(p.hometown)));
                    }
                }
                return ProfileEndpoints.resp(0, new JSONObject().put("list", list));
            }
        });
        server.on("api.example", "/peipei/anomyfriend/add", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                Long to = other(r);
                if (me == null || to == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                backend.addFateFriend(me, to);
                backend.addFateFriend(to, me);
                return ProfileEndpoints.resp(0, null);
            }
        });
        server.on("api.example", "/peipei/anomyfriend/addrealfriend", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                Long to = other(r);
                if (me == null || to == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                backend.makeFriends(me, to);
                return ProfileEndpoints.resp(0, null);
            }
        });
        server.on("web.app.example", "/peipei/user/getLikelist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                if (me == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                JSONArray list = new JSONArray();
                long before = r.param("lastTime") == null ? 0 : Long.parseLong(r.param("lastTime"));
                List<Backend.Like> likes = new ArrayList<Backend.Like>(backend.singleLikes);
                Collections.reverse(likes);
                for (Backend.Like like : likes) {
                    Backend.Profile p = backend.profile(like.from);
                    if (like.to == me && p != null && (before <= 0 || like.time < before)) {
                        list.put(new JSONObject().put("uid", p.uid).put("birthday", p.birthday == 0 ? "" : String.valueOf(p.birthday))
                                .put("icon", p.icons.isEmpty() ? "" : p.icons.get(0)).put("sex", Integer.parseInt(p.sex))
                                .put("hometown", backend.placeName(p.hometown)).put("age", p.age()).put("name", p.name)
                                .put("date", like.time));
                    }
                }
                return ProfileEndpoints.resp(0, list);
            }
        });
        server.on("web.app.example", "/peipei/user/getLikeCount", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                if (me == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                int count = 0;
                for (Backend.Like like : backend.singleLikes) {
                    count += like.to == me ? 1 : 0;
                }
                return ProfileEndpoints.resp(0, String.valueOf(count));
            }
        });
        server.on("web.app.example", "/peipei/friend/addsinlike", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                Long to = other(r);
                if (me == null || to == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                if (Backend.find(backend.singleLikes, me, to) != null) {
                    return ProfileEndpoints.resp(0, null);
                }
                backend.singleLikes.add(new Backend.Like(me, to, System.currentTimeMillis()));
                if (Backend.find(backend.singleLikes, to, me) != null) {
                    // a like given back: both are friends
                    backend.makeFriends(me, to);
                }
                return ProfileEndpoints.resp(0, null);
            }
        });
        server.on("web.jobs.example", "/peipei/likejoblist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                // the jobs the user liked (card likes and super-likes), the newest like first, page by page
                Long me = backend.userOf(r);
                if (me == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                int size = Integer.parseInt(r.param("pagesize"));
                int skip = (Integer.parseInt(r.param("pageindex")) - 1) * size;
                JSONArray list = new JSONArray();
                for (int i = backend.jobLikes.size() - 1; i >= 0 && list.length() < size; i--) {
                    Backend.JobLike like = backend.jobLikes.get(i);
                    Backend.Job job;
                    synchronized (backend) {
                        job = backend.jobs.get(like.infoId);
                    }
                    if (like.uid == me && job != null && skip-- <= 0) {
                        Backend.Profile boss = backend.profile(job.company.bossUid);
                        list.put(new JSONObject().put("infoid", String.valueOf(job.infoId))
                                .put("uid", String.valueOf(job.company.bossUid)).put("cateid", job.cateId)
                                .put("position_name", job.title).put("username", boss == null ? "" : boss.name)
                                .put("company", job.company.name).put("salary", backend.salaries.get(job.salary))
                                .put("ts", String.valueOf(like.time)));
                    }
                }
                return ProfileEndpoints.resp(0, list);
            }
        });
    }

    /** A like or super-like of a job card: stored once; 1 once the day's likes are used up. */
    private BackendServer.Endpoint likeJob(final boolean superLike) {
        return new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                if (me == null || r.param("infoid") == null) {
                    return ProfileEndpoints.resp(-1, null);
                }
                long infoId = Long.parseLong(r.param("infoid"));
                if (likedJob(me, infoId)) {
                    return ProfileEndpoints.resp(2, null);
                }
                Calendar today = Calendar.getInstance();
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                int given = 0;
                for (Backend.JobLike like : backend.jobLikes) {
                    given += like.uid == me && like.time >= today.getTimeInMillis() ? 1 : 0;
                }
                if (given >= backend.dailyJobLikes) {
                    return ProfileEndpoints.resp(1, null);
                }
                backend.jobLikes.add(new Backend.JobLike(me, infoId, superLike, System.currentTimeMillis()));
                return ProfileEndpoints.resp(0, null);
            }
        };
    }

    private boolean likedJob(long uid, long infoId) {
        for (Backend.JobLike like : backend.jobLikes) {
            if (like.uid == uid && like.infoId == infoId) {
                return true;
            }
        }
        return false;
    }

    /** The profiles of the other users, nearest first where a position is known. */
    private List<Backend.Profile> others(long me, final double[] at) {
        List<Backend.Profile> list = new ArrayList<Backend.Profile>();
        for (Backend.Profile p : backend.profiles.values()) {
            if (p.uid != me) {
                list.add(p);
            }
        }
        Collections.sort(list, new Comparator<Backend.Profile>() {
            @Override
            public int compare(Backend.Profile a, Backend.Profile b) {
                if (at == null || a.located != b.located) {
                    return a.located != b.located ? (a.located ? -1 : 1) : Long.compare(a.uid, b.uid);
                }
                return a.located ? Double.compare(distance(at, a), distance(at, b)) : Long.compare(a.uid, b.uid);
            }
        });
        return list;
    }

    /** The position a request gives ({lat, lon}), else the user's stored one, else null. */
    private double[] position(BackendServer.Request r, String lat, String lon, long me) {
        try {
            double la = Double.parseDouble(r.param(lat));
            double lo = Double.parseDouble(r.param(lon));
            if (la != Double.MIN_VALUE && lo != Double.MIN_VALUE && (la != 0 || lo != 0)) {
                return new double[] {la, lo};
            }
        } catch (RuntimeException e) {
            // no position sent
        }
        Backend.Profile mine = backend.profile(me);
        return mine != null && mine.located ? new double[] {mine.lat, mine.lon} : null;
    }

    private static double distance(double[] at, Backend.Profile p) {
        return Backend.distanceKm(at[0], at[1], p.lat, p.lon);
    }

    private static String km(double distance) {
        return String.format(Locale.US, "%.1fkm", distance);
    }

    private static JSONObject info(String title, String content) throws Exception {
        return new JSONObject().put("title", title).put("content", content);
    }

    /** The touid of a request, null when it is no known user. */
    private Long other(BackendServer.Request r) {
        try {
            long to = Long.parseLong(r.param("touid"));
            return backend.profile(to) == null ? null : to;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean shared(String ids, String others) {
        return !ids.isEmpty() && !others.isEmpty() && !Collections.disjoint(list(ids), list(others));
    }

    /** The items of a comma list ("" gives none). */
    static List<String> list(String commaList) {
        List<String> items = new ArrayList<String>();
        for (String s : commaList == null ? new String[0] : commaList.split(",")) {
            if (!s.trim().isEmpty()) {
                items.add(s.trim());
            }
        }
        return items;
    }

    private static void replace(List<String> into, List<String> items) {
        into.clear();
        into.addAll(items);
    }

    /** A page (1-based number, size) of a list. */
    private static <T> List<T> page(List<T> all, String number, String size) {
        int n = number == null ? 1 : Math.max(1, Integer.parseInt(number));
        int s = size == null ? 15 : Integer.parseInt(size);
        int from = Math.min(all.size(), (n - 1) * s);
        return all.subList(from, Math.min(all.size(), from + s));
    }
}
