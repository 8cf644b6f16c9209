package stubs.server;

import static stubs.server.BossCircleEndpoints.number;
import static stubs.server.DynamicEndpoints.value;

import com.dortefen.aes.Exec;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The job search and the resume of the backend stand-in: the near list of a job list in a city, page by page and
 * nearest first (K1), the hot list of a city (K2), a job's detail page (K3), a visit of it (K4, the job's talent
 * pool, and a footprint of the visitor that the IM stand-in hands to the job's publisher), the areas and business
 * circles of a place (K6), whether a user may create another resume (L1), the user's resumes (L2), a resume delivered
 * to a job (L3) and a resume saved (L4). The jobs are those of the match cards.
 */
class JobEndpoints {

    private static final int HOT_LIST_SIZE = 20;

    private final Backend backend;

    JobEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("web.example", "/peipei/nearbyposition/", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Backend.JobList list = backend.jobLists.get(value(r, "list_name"));
                Backend.Place city = cityWithCode(value(r, "localname"));
                double lat = number(r, "circleLat");
                double lon = number(r, "circleLon");
                List<Backend.Job> found = new ArrayList<Backend.Job>();
                long now = System.currentTimeMillis();
                for (Backend.Job job : backend.jobList()) {
                    if (list != null && city != null && city.id.equals(job.cityId)
                            && (list.cateIds.isEmpty() || list.cateIds.contains(job.cateId))
                            && (list.maxHoursOld == 0 || now - job.time <= list.maxHoursOld * 3600000L)
                            && job.salary >= list.minSalary) {
                        found.add(job);
                    }
                }
                sort(found, lat, lon, false);
                int page = Math.max(1, (int) number(r, "page"));
                int size = backend.jobPageSize;
                JSONArray items = new JSONArray();
                for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                    Backend.Job job = found.get(i);
                    items.put(new JSONObject().put("infoID", String.valueOf(job.infoId)).put("title", job.title)
                            .put("dateShow", when(job.time)).put("xinzi", salary(job)).put("quyu", area(job))
                            .put("qyname", job.company.name).put("distance", distance(job, lat, lon))
                            .put("action", new JSONObject().put("content", new JSONObject().put("pagetype", "detail")
                                    .put("list_name", backend.listNameOf(job)).put("local_name", city.code)))
                            .put("iconList", new JSONArray()).put("sidDict", sidDict(job)));
                }
                String cateId = list != null && list.cateIds.size() == 1 ? list.cateIds.iterator().next() : "";
                return BackendServer.Answer.json(new JSONObject().put("status", "0").put("msg", "OK").put("result",
                        new JSONObject().put("getListInfo", new JSONObject().put("dispCateId", cateId).put("infolist", items)))
                        .toString());
            }
        });
        server.on("web.example", "/peipei/hotposition", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String cityId = value(r, "cityid");
                double lat = number(r, "latitude");
                double lon = number(r, "longitude");
                List<Backend.Job> found = new ArrayList<Backend.Job>();
                for (Backend.Job job : backend.jobList()) {
                    if (cityId.equals(job.cityId)) {
                        found.add(job);
                    }
                }
                sort(found, lat, lon, true);
                JSONArray result = new JSONArray();
                for (Backend.Job job : found.subList(0, Math.min(HOT_LIST_SIZE, found.size()))) {
                    int offered = 0;
                    for (Backend.Job other : backend.jobList()) {
                        offered += other.company == job.company ? 1 : 0;
                    }
                    Backend.Place city = backend.place(job.cityId);
                    result.put(new JSONObject().put("infoSize", offered).put("userID", job.company.bossUid)
                            .put("infoID", job.infoId).put("companyname", job.company.name)
                            .put("list_name", backend.listNameOf(job)).put("position_name", job.title).put("locals", area(job))
                            .put("time", when(job.time)).put("salary", salary(job)).put("distance", distance(job, lat, lon))
                            .put("pagetype", "detail").put("local_name", city == null ? "" : city.code).put("cateid", job.cateId));
                }
                return BackendServer.Answer.json(new JSONObject().put("resultcode", 0).put("result", result).toString());
            }
        });
        BackendServer.Endpoint detail = new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Backend.Job job = job(r.path.substring(r.path.lastIndexOf('/') + 1));
                if (job == null) {
                    return BackendServer.Answer.json(new JSONObject().put("status", "1").put("msg", "信息不存在").toString());
                }
                return BackendServer.Answer.json(new JSONObject().put("status", "0").put("msg", "OK")
                        .put("result", detail(job)).toString());
            }
        };
        server.on("app.example", "/api/detail/**", detail);
        server.on("web.example", "/peipei/ppjob/intotalentpool", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                Long uid = backend.userOf(r);
                Backend.Job job = job(value(r, "infoid"));
                if (uid == null || job == null) {
                    return respCode(1, null);
                }
                backend.addVisitor(job.infoId, uid);
                Backend.Footprint footprint = new Backend.Footprint(uid, job, System.currentTimeMillis() / 1000);
                if (backend.im == null) {
                    backend.footprints.add(footprint);
                } else {
                    backend.im.send(footprint);
                }
                return respCode(0, null);
            }
        });
        server.on("api.jobs.example", "/zhaopin/forwarding/targetarea", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String cid = value(r, "cid");
                if ("0".equals(cid)) {
                    // no place given: the city where the user last was
                    Long uid = backend.userOf(r);
                    Backend.Profile at = uid == null ? null : backend.profile(uid);
                    Backend.Place city = at == null || !at.located ? null : Backend.nearest(backend.placesIn(null), at.lat, at.lon);
                    cid = city == null ? "" : city.id;
                }
                JSONArray result = new JSONArray();
                for (Backend.Place p : cid.isEmpty() ? new ArrayList<Backend.Place>() : backend.placesIn(cid)) {
                    result.put(new JSONObject().put("districtid", Integer.parseInt(p.id)).put("level", p.level)
                            .put("districtname", p.name).put("latitude", p.lat).put("longitude", p.lon));
                }
                return respCode(0, new JSONObject().put("resultcode", 0).put("result", result).put("msg", ""));
            }
        });
        server.on("web.example", "/peipei/ppjob/iscreateresume", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                if (uid == null) {
                    return respCode(1, null);
                }
                int count = backend.resumesOf(uid).size();
                return respCode(0, new JSONObject().put("status", count < backend.maxResumes ? 1 : 0)
                        .put("msg", limitMessage()).put("resumeNum", count));
            }
        });
        server.on("api.jobs.example", "/peipei/tspeipei/pp_hasResume", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                if (uid == null) {
                    return outcome(false, "请先登录", "");
                }
                JSONArray list = new JSONArray();
                for (Backend.Resume resume : backend.resumesOf(uid)) {
                    Backend.Category cate = backend.jobCategory(resume.cateId);
                    list.put(new JSONObject().put("resumeId", String.valueOf(resume.resumeId))
                            .put("resumeName", resume.name + (cate == null ? "" : "-" + cate.name)));
                }
                return outcome(true, "", list);
            }
        });
        server.on("api.jobs.example", "/peipei/tspeipei/pp_isDeliverySuccess", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                Backend.Job job = job(value(r, "infoid"));
                Backend.Resume resume = null;
                for (Backend.Resume own : uid == null ? new ArrayList<Backend.Resume>() : backend.resumesOf(uid)) {
                    resume = value(r, "rid").equals(String.valueOf(own.resumeId)) ? own : resume;
                }
                if (job == null || resume == null) {
                    return outcome(false, "职位或简历不存在", 0);
                }
                for (Backend.Delivery d : backend.deliveries) {
                    if (d.infoId == job.infoId && resumeById(d.resumeId).uid == uid) {
                        return outcome(false, "您已投递过该职位", 0);
                    }
                }
                backend.deliveries.add(new Backend.Delivery(resume.resumeId, job.infoId, System.currentTimeMillis()));
                return outcome(true, "投递成功", 1);
            }
        });
        server.on("api.jobs.example", "/peipei/tspeipei/pp_updateResume", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                if (uid == null) {
                    return outcome(false, "请先登录", "0");
                }
                if (value(r, "truename").isEmpty() || value(r, "usermobile").isEmpty()) {
                    return outcome(false, "请填写姓名和手机号码", "0");
                }
                if (backend.resumesOf(uid).size() >= backend.maxResumes) {
                    return outcome(false, limitMessage(), "0");
                }
                Backend.Resume resume = backend.addResume(uid);
                resume.name = value(r, "truename");
                resume.sex = value(r, "sex");
                resume.birthday = value(r, "birthday");
                resume.hometown = value(r, "native");
                resume.mobile = value(r, "usermobile");
                resume.salary = value(r, "salary");
                resume.cateId = value(r, "usertargetCateId");
                resume.areaId = value(r, "targetAreaid");
                for (String photo : value(r, "photo").split("\\|")) {
                    if (!photo.isEmpty()) {
                        resume.photos.add(photo);
                    }
                }
                return outcome(true, "简历已保存", String.valueOf(resume.resumeId));
            }
        });
    }

    /** The detail page's sections, as the app's parser reads them. */
    private JSONObject detail(Backend.Job job) throws Exception {
        Backend.Company company = job.company;
        String welfares = String.join(" ", backend.welfareNames(job.welfares));
        Backend.Category cate = backend.jobCategory(job.cateId);
        JSONArray highlights = new JSONArray();
        for (String h : job.highlights) {
            highlights.put(new JSONObject().put("title", h).put("iconList", ""));
        }
        JSONArray info = new JSONArray();
        info.put(new JSONObject().put("title_area", new JSONArray().put(new JSONObject().put("titleItem", new JSONObject()
                .put("title", job.title).put("date", when(job.time)).put("text", "").put("user_type", "企业")
                .put("licence", "执照已认证").put("browered", backend.visitors(job.infoId) + "人浏览")
                .put("price", salary(job)).put("unit", "/月")))));
        info.put(new JSONObject().put("baseinfo_area", new JSONArray()
                .put(new JSONObject().put("mapAddressItem", new JSONObject().put("title", "工作地点").put("content", job.address)
                        .put("type", "map").put("action", new JSONObject().put("lat", String.valueOf(job.lat))
                                .put("lon", String.valueOf(job.lon)).put("title", job.address))))
                .put(new JSONObject().put("baseinfo", new JSONArray()
                        .put(new JSONObject().put("title", "职位类别").put("content", cate == null ? "" : cate.name))
                        .put(new JSONObject().put("title", "工作区域").put("content", area(job)))
                        .put(new JSONObject().put("title", "福利待遇").put("content", welfares))))
                .put(new JSONObject().put("highlights", highlights))));
        info.put(new JSONObject().put("qy_area", new JSONArray()
                .put(new JSONObject().put("qyInfoItem", new JSONObject().put("id", String.valueOf(company.bossUid))
                        .put("name", company.name).put("company", company.name).put("lable", company.label)
                        .put("size", company.size).put("nature", company.nature).put("trade", company.business)
                        .put("address", company.address).put("alias", company.alias)
                        .put("logo", company.logo.isEmpty() ? "" : Backend.pictureUrl(company.logo))))
                .put(new JSONObject().put("mapAddressItem", new JSONObject().put("title", "公司地址")
                        .put("content", company.address).put("type", "map")))
                .put(new JSONObject().put("qyDescItem", new JSONObject().put("label", "公司介绍")
                        .put("content", company.description)))));
        info.put(new JSONObject().put("desc_area", new JSONArray().put(new JSONObject().put("jobDescItem",
                new JSONObject().put("title", "职位描述").put("text", job.description)))));
        Backend.Profile boss = backend.profile(company.bossUid);
        // the number with a closing NUL, which len counts, encrypted by the app's library (stubs.aes.PhoneCipher), in hex
        String tel = "";
        if (!job.phone.isEmpty()) {
            byte[] plain = (job.phone + "\0").getBytes("UTF-8");
            tel = PassportEndpoints.hex(Exec.encryptPhoneData(plain, plain.length));
        }
        info.put(new JSONObject().put("userinfo_area", new JSONArray()
                .put(new JSONObject().put("telInfoItem", new JSONObject().put("title", "联系电话").put("content", tel)
                        .put("len", String.valueOf(job.phone.length() + (tel.isEmpty() ? 0 : 1)))))
                .put(new JSONObject().put("bangbangInfoItem", new JSONObject().put("action", new JSONObject()
                        .put("infoid", String.valueOf(job.infoId)).put("nickname", job.contact)
                        .put("uid", String.valueOf(company.bossUid))
                        .put("uname", boss == null || boss.name.isEmpty() ? job.contact : boss.name)
                        .put("cateid", job.cateId))))));
        return new JSONObject().put("sidDict", sidDict(job)).put("info", info);
    }

    /** Nearest first where the position is known, else the newest first; the hot list puts the most wanted first. */
    private void sort(List<Backend.Job> jobs, final double lat, final double lon, final boolean byDemand) {
        Collections.sort(jobs, new Comparator<Backend.Job>() {
            @Override
            public int compare(Backend.Job a, Backend.Job b) {
                if (byDemand && demand(a) != demand(b)) {
                    return demand(b) - demand(a);
                }
                if (!byDemand && lat != 0 && lon != 0) {
                    return Double.compare(Backend.distanceKm(lat, lon, a.lat, a.lon), Backend.distanceKm(lat, lon, b.lat, b.lon));
                }
                return Long.compare(b.time, a.time);
            }
        });
    }

    /** Visits and deliveries of a job. */
    private int demand(Backend.Job job) {
        int n = backend.visitors(job.infoId);
        for (Backend.Delivery d : backend.deliveries) {
            n += d.infoId == job.infoId ? 1 : 0;
        }
        return n;
    }

    private Backend.Resume resumeById(long resumeId) {
        for (Backend.Resume r : backend.resumes) {
            if (r.resumeId == resumeId) {
                return r;
            }
        }
        return null;
    }

    private Backend.Job job(String infoId) {
        try {
            synchronized (backend) {
                return backend.jobs.get(Long.valueOf(infoId));
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Backend.Place cityWithCode(String code) {
        for (Backend.Place city : backend.placesIn(null)) {
            if (city.code.equals(code)) {
                return city;
            }
        }
        return null;
    }

    private String limitMessage() {
        return "最多创建" + backend.maxResumes + "份简历，您已达到上限";
    }

    private String salary(Backend.Job job) {
        return job.salary >= 0 && job.salary < backend.salaries.size() ? backend.salaries.get(job.salary) : "";
    }

    /** The job's area, with its business circle. */
    private String area(Backend.Job job) {
        String circle = backend.placeName(job.circleId);
        return backend.placeName(job.districtId) + (circle.isEmpty() ? "" : "-" + circle);
    }

    private static JSONObject sidDict(Backend.Job job) throws Exception {
        return new JSONObject().put("GTID", "gt" + job.infoId).put("PGTID", "pgt" + job.infoId);
    }

    private static String distance(Backend.Job job, double lat, double lon) {
        return lat == 0 && lon == 0 ? "" : String.format("%.1fkm", Backend.distanceKm(lat, lon, job.lat, job.lon));
    }

    /** How long ago a time was, as a list shows it. */
    static String when(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        return minutes < 60 ? "刚刚" : minutes < 24 * 60 ? minutes / 60 + "小时前"
                : new SimpleDateFormat("M月d日").format(new Date(time));
    }

    private static BackendServer.Answer respCode(int code, Object data) {
        try {
            JSONObject json = new JSONObject().put("respCode", code);
            return BackendServer.Answer.json((data == null ? json : json.put("respData", data)).toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The resume service's answer: isSuccess, its message and the entity. */
    private static BackendServer.Answer outcome(boolean success, String message, Object entity) throws Exception {
        return respCode(0, new JSONObject().put("isSuccess", String.valueOf(success)).put("returnMessage", message)
                .put("entity", entity));
    }
}
