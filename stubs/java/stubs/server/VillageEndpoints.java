package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The villages (housing estates) of the picture editor's village tag, from Backend.villages: the villages of a city
 * whose name holds the text typed (house/tshouse/searchsuggest, its list wrapped in the JSONP callback that the
 * request names, as the app unwraps it) and the villages near a position, nearest first (house/getnearvillage).
 */
class VillageEndpoints {

    /** How far from the user a village counts as near. */
    private static final double NEAR_KM = 1;

    private final Backend backend;

    VillageEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("web.service.example", "/house/tshouse/searchsuggest", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String text = String.valueOf(r.param("inputbox"));
                int max = r.param("num") == null ? 10 : Integer.parseInt(r.param("num"));
                JSONArray found = new JSONArray();
                for (Backend.Place v : backend.villages) {
                    Backend.Place circle = backend.place(v.parentId);
                    Backend.Place area = circle == null ? null : backend.place(circle.parentId);
                    if (found.length() < max && v.name.contains(text) && area != null && area.parentId.equals(r.param("cityid"))) {
                        found.put(new JSONObject().put("k", v.name).put("id", Integer.parseInt(v.id))
                                .put("s", area.name + " " + circle.name));
                    }
                }
                String callback = r.param("callback") == null ? "" : r.param("callback");
                return ProfileEndpoints.resp(0, callback + "(" + new JSONObject().put("w", found) + ")");
            }
        });
        server.on("web.service.example", "/house/getnearvillage", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                final double lat = Double.parseDouble(r.param("lat"));
                final double lon = Double.parseDouble(r.param("lon"));
                List<Backend.Place> near = new ArrayList<Backend.Place>();
                for (Backend.Place v : backend.villages) {
                    if (Backend.distanceKm(lat, lon, v.lat, v.lon) <= NEAR_KM) {
                        near.add(v);
                    }
                }
                Collections.sort(near, new Comparator<Backend.Place>() {
                    public int compare(Backend.Place a, Backend.Place b) {
                        return Double.compare(Backend.distanceKm(lat, lon, a.lat, a.lon), Backend.distanceKm(lat, lon, b.lat, b.lon));
                    }
                });
                JSONArray list = new JSONArray();
                for (Backend.Place v : near) {
                    list.put(new JSONObject().put("name", v.name).put("id", v.id));
                }
                return ProfileEndpoints.resp(0, list);
            }
        });
    }
}
