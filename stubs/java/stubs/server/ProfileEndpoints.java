package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The backend stand-in's profile and location endpoints: a user's profile (user/get, user/add, addnotfaceicon,
 * bematch), the hometown, position and industry lists, the coordinates upload, the place lookup by coordinates
 * (zbForBang on both hosts) and the city geocoder on api.map.baidu.com.
 */
class ProfileEndpoints {

    private final Backend backend;

    ProfileEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("web.service.example", "/peipei/user/get", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                Backend.Profile p = r.param("uidb") == null ? null : backend.profile(Long.parseLong(r.param("uidb")));
                if (me == null || p == null) {
                    return resp(1, null);
                }
                JSONObject json = user(backend, p);
                Backend.Profile mine = backend.profile(me);
                json.put("distance", p.uid == me || mine == null || !mine.located || !p.located ? ""
                        : String.format(java.util.Locale.US, "%.1fkm", Backend.distanceKm(mine.lat, mine.lon, p.lat, p.lon)));
                json.put("isfriend", backend.areFriends(me, p.uid) ? "1" : "0");
                return resp(0, json);
            }
        });
        server.on("web.service.example", "/peipei/user/add", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                if (me == null) {
                    return resp(-1, null);
                }
                boolean first = backend.profile(me) == null;
                Backend.Profile p = backend.addProfile(me);
                p.name = r.params.containsKey("name") ? r.param("name") : p.name;
                p.sex = r.params.containsKey("sex") ? r.param("sex") : p.sex;
                p.birthday = r.params.containsKey("birthday") && !r.param("birthday").isEmpty() ? Long.parseLong(r.param("birthday")) : p.birthday;
                p.business = r.params.containsKey("business") ? r.param("business") : p.business;
                p.hometown = r.params.containsKey("hometown") ? r.param("hometown") : p.hometown;
                p.income = r.params.containsKey("income") ? r.param("income") : p.income;
                p.job = r.params.containsKey("job") ? r.param("job") : p.job;
                if (r.params.containsKey("labels")) {
                    // the labels picked: [{"id": .., "name": ..}], those of the label groups kept by id
                    JSONArray picked = new JSONArray(r.param("labels"));
                    p.labels.clear();
                    for (int i = 0; i < picked.length(); i++) {
                        Backend.Category label = Backend.category(backend.labelGroups, picked.getJSONObject(i).optString("id"));
                        if (label != null && label.children.isEmpty()) {
                            p.labels.add(picked.getJSONObject(i).optString("id"));
                        }
                    }
                }
                if (r.params.containsKey("icon")) {
                    p.icons.clear();
                    for (String icon : r.param("icon").split(",")) {
                        if (!icon.isEmpty()) {
                            p.icons.add(icon);
                        }
                    }
                }
                Backend.Category job = Backend.category(backend.positions, p.job);
                return BackendServer.Answer.json(new JSONObject().put("respCode", first ? "1" : "0")
                        .put("respData", job == null ? "" : job.name).toString());
            }
        });
        server.on("web.service.example", "/peipei/user/labellist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                // the label groups, the labels that the user picked checked
                Long me = backend.userOf(r);
                Backend.Profile mine = me == null ? null : backend.profile(me);
                if (mine == null) {
                    return resp(-1, null);
                }
                JSONArray groups = new JSONArray();
                for (Backend.Category group : backend.labelGroups) {
                    JSONArray labels = new JSONArray();
                    for (Backend.Category label : group.children) {
                        labels.put(new JSONObject().put("id", label.id).put("name", label.name)
                                .put("checked", mine.labels.contains(label.id)));
                    }
                    groups.put(new JSONObject().put("name", group.name).put("labels", labels));
                }
                return resp(0, groups);
            }
        });
        server.on("web.service.example", "/peipei/user/addnotfaceicon", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                if (me == null || backend.profile(me) == null || r.param("icon") == null) {
                    return resp(-1, null);
                }
                backend.profile(me).notFaceIcons.add(r.param("icon"));
                return resp(0, null);
            }
        });
        server.on("web.service.example", "/peipei/user/bematch", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                if (me == null || backend.profile(me) == null) {
                    return resp(-1, null);
                }
                backend.profile(me).visible = !"0".equals(r.param("status"));
                return resp(0, null);
            }
        });
        server.on("web.service.example", "/peipei/user/gethometownlist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                JSONArray provinces = new JSONArray();
                for (Backend.Category province : backend.hometowns) {
                    JSONArray cities = new JSONArray();
                    for (Backend.Category city : province.children) {
                        cities.put(category(city).put("ThirdClass", categories(city.children)));
                    }
                    provinces.put(new JSONObject().put("CateName", province.name).put("SecondClass", cities));
                }
                return BackendServer.Answer.json(new JSONObject().put("respCode", 0).put("respData", provinces)
                        .put("version", backend.hometownVersion).toString());
            }
        });
        server.on("web.service.example", "/peipei/user/getpositionlist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                JSONArray firsts = new JSONArray();
                for (Backend.Category first : backend.positions) {
                    firsts.put(category(first).put("SecondClass", categories(first.children)));
                }
                return BackendServer.Answer.json(new JSONObject().put("respCode", 0).put("respData", firsts)
                        .put("version", backend.positionVersion).toString());
            }
        });
        server.on("api.jobs.example", "/zhaopin/forwarding/getcompanyindustry", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                JSONArray list = new JSONArray();
                for (Backend.Category industry : backend.industries) {
                    list.put(new JSONObject().put("id", industry.id).put("name", industry.name));
                }
                return resp(0, new JSONObject().put("resultcode", 0).put("result", list));
            }
        });
        server.on("web.service.example", "/peipei/user/uploadcoord", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                Backend.Profile p = me == null ? null : backend.profile(me);
                if (p == null) {
                    return resp(-1, null);
                }
                p.lat = Double.parseDouble(r.param("latitude"));
                p.lon = Double.parseDouble(r.param("longitude"));
                p.seen = System.currentTimeMillis();
                p.located = true;
                return resp(0, null);
            }
        });
        BackendServer.Endpoint zbForBang = new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String[] at = r.path.substring("/api/map/zbForBang/".length()).split("/");
                double lon = Double.parseDouble(at[0]);
                double lat = Double.parseDouble(at[1]);
                Backend.Place city = Backend.nearest(backend.placesIn(null), lat, lon);
                Backend.Place area = Backend.nearest(backend.placesIn(city.id), lat, lon);
                Backend.Place circle = area == null ? null : Backend.nearest(backend.placesIn(area.id), lat, lon);
                return BackendServer.Answer.json(new JSONObject().put("result", new JSONObject().put("city", place(city))
                        .put("area", place(area)).put("buss", place(circle))).toString());
            }
        };
        server.on("api.location.example", "/api/map/zbForBang/**", zbForBang);
        server.on("wireless.service.example", "/api/map/zbForBang/**", zbForBang);
        server.on("api.map.baidu.com", "/geocoder", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                // The city or address is matched only as a whole city name and no access key is
                // checked, unlike Baidu's geocoder, which resolves street addresses and refuses
                // requests without a valid key.
                Backend.Place city = backend.cityNamed(r.param("city") == null ? r.param("address") : r.param("city"));
                if (city == null) {
                    return BackendServer.Answer.json(new JSONObject().put("status", "NO_RESULT").toString());
                }
                return BackendServer.Answer.json(new JSONObject().put("status", "OK").put("result", new JSONObject()
                        .put("location", new JSONObject().put("lng", city.lon).put("lat", city.lat))).toString());
            }
        });
    }

    /** The fields of a user that the profile and list parsers read: ids with their names, and the icons. */
    static JSONObject user(Backend backend, Backend.Profile p) throws Exception {
        Backend.Category job = Backend.category(backend.positions, p.job);
        return new JSONObject().put("uid", String.valueOf(p.uid)).put("name", p.name).put("sex", p.sex)
                .put("age", String.valueOf(p.age())).put("birthday", p.birthday == 0 ? "" : String.valueOf(p.birthday))
                .put("hometown", p.hometown).put("hometown_name", backend.placeName(p.hometown))
                .put("business", p.business).put("business_name", Backend.categoryNames(backend.industries, p.business))
                .put("job", p.job).put("job_name", job == null ? "" : job.name).put("status", p.status)
                .put("income", p.income).put("icon", String.join(",", p.icons)).put("labels", labels(backend, p));
    }

    /** The user's labels: [{"id": .., "name": ..}]. */
    private static JSONArray labels(Backend backend, Backend.Profile p) throws Exception {
        JSONArray labels = new JSONArray();
        for (String id : p.labels) {
            Backend.Category label = Backend.category(backend.labelGroups, id);
            labels.put(new JSONObject().put("id", label.id).put("name", label.name));
        }
        return labels;
    }

    /** {"respCode": code, "respData": data} (respData left out when null). */
    static BackendServer.Answer resp(int code, Object data) throws Exception {
        JSONObject json = new JSONObject().put("respCode", String.valueOf(code));
        if (data != null) {
            json.put("respData", data);
        }
        return BackendServer.Answer.json(json.toString());
    }

    private static JSONObject category(Backend.Category c) throws Exception {
        return new JSONObject().put("CateID", c.id).put("CateName", c.name);
    }

    private static JSONArray categories(List<Backend.Category> list) throws Exception {
        JSONArray array = new JSONArray();
        for (Backend.Category c : list) {
            array.put(category(c));
        }
        return array;
    }

    /** [id, code, name] of a place, empty for none. */
    private static JSONArray place(Backend.Place p) {
        return p == null ? new JSONArray() : new JSONArray().put(p.id).put(p.code).put(p.name);
    }
}
