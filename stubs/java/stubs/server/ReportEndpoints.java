package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports to the backend stand-in: the reasons a report can give (api.jobs.example, the job client's envelope), a
 * report on a boss-circle state, and a report on a user or a dynamic (api.example). A report is stored once: the same
 * reporter reporting the same thing again, an unknown target or an unknown reason is refused.
 */
class ReportEndpoints {

    private final Backend backend;

    ReportEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("api.jobs.example", "/bbjob/report/reson", new BackendServer.Endpoint() {
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                JSONArray reasons = new JSONArray();
                for (Backend.Category c : backend.reportReasons) {
                    reasons.put(new JSONObject().put("id", c.id).put("reason", c.name));
                }
                return reply(backend.userOf(r) != null, new JSONObject().put("reasonAry", reasons));
            }
        });
        server.on("api.jobs.example", "/bbjob/report/infocheck", new BackendServer.Endpoint() {
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String state = DynamicEndpoints.value(r, "stateid");
                boolean known = state.matches("\\d+") && backend.bossStates.containsKey(Long.parseLong(state));
                return reply(report(r, known, "state", state, DynamicEndpoints.value(r, "reasonid")), new JSONObject());
            }
        });
        server.on("api.example", "/peipei/report/user", new BackendServer.Endpoint() {
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String id = DynamicEndpoints.value(r, "id");
                boolean user = "1".equals(r.param("type"));
                boolean known = id.matches("\\d+") && (user ? backend.accountOf(Long.parseLong(id)) != null
                        : "2".equals(r.param("type")) && backend.dynamics.containsKey(Long.parseLong(id)));
                return reply(report(r, known, user ? "user" : "dynamic", id, DynamicEndpoints.value(r, "case")), new JSONObject());
            }
        });
    }

    /** Stores the signed-in user's report on a known target for a known reason; false when refused. */
    private boolean report(BackendServer.Request r, boolean known, String kind, String target, String reason) {
        Long me = backend.userOf(r);
        return me != null && known && Backend.category(backend.reportReasons, reason) != null
                && backend.addReport(me, kind, target, reason);
    }

    private static BackendServer.Answer reply(boolean ok, JSONObject data) throws Exception {
        return BackendServer.Answer.json((ok ? DynamicEndpoints.ok(data) : DynamicEndpoints.refused("举报失败")).toString());
    }
}
