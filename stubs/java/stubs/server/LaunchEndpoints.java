package stubs.server;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's endpoints that the app's start calls: the server config, the function config, the resource
 * versions, the newest app version, the push switch, the operations (advertisement) config and the device report check.
 */
class LaunchEndpoints {

    private final Backend backend;

    LaunchEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("app.example", "/mobile/android/config.xml", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                return BackendServer.Answer.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config><cacheversion>"
                        + backend.cacheVersion + "</cacheversion></config>");
            }
        });
        server.on("app.example", "/mobile/static/html/ppfunconfig.xml", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                return BackendServer.Answer.xml(backend.functionConfig);
            }
        });
        server.on("app.example", "/mobile/static/html/sourceVersionConfig_android.xml", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                return BackendServer.Answer.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sourceVersionConfig>"
                        + "<sourceVersion dynamicStickerVersion=\"" + backend.topicVersion + "\"/>"
                        + "<truthOrDmarePriVersion truthOrDmarePriVersion=\"" + backend.truthPriVersion + "\"/>"
                        + "<truthOrDmarePubVersion truthOrDmarePubVersion=\"" + backend.truthPubVersion + "\"/>"
                        + "</sourceVersionConfig>");
            }
        });
        server.on("app.example", "/mobile/android/update.xml", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                return BackendServer.Answer.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><update><version>"
                        + escape(backend.latestVersion) + "</version><url>" + escape(backend.latestVersionUrl)
                        + "</url><content>" + escape(backend.latestVersionContent) + "</content></update>");
            }
        });
        server.on("push.example", "/misc/pushswitch", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                JSONObject data = new JSONObject();
                for (Map.Entry<String, String> e : backend.pushSwitches.entrySet()) {
                    data.put(e.getKey(), e.getValue());
                }
                return BackendServer.Answer.json(new JSONObject().put("respCode", "0")
                        .put("respData", data.toString()).toString());
            }
        });
        server.on("web.service.example", "/misc/operate/getconfpp", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                Set<String> industries = new LinkedHashSet<String>();
                for (Backend.Advertisement a : backend.advertisements) {
                    industries.add(a.industryId);
                }
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><operations>");
                for (String industry : industries) {
                    xml.append("<industry industryid=\"").append(industry).append("\">");
                    for (Backend.Advertisement a : backend.advertisementsOf(industry)) {
                        xml.append("<advertisement type=\"").append(a.type).append("\">")
                                .append("<on>").append(a.on).append("</on>")
                                .append("<interval>").append(a.interval).append("</interval>")
                                .append("<texttip>").append(escape(a.textTip)).append("</texttip>")
                                .append("<url>").append(escape(a.url)).append("</url>")
                                .append("<pic>").append(escape(a.pic)).append("</pic>")
                                .append("<isclick>").append(a.isClick).append("</isclick>")
                                .append("<version>").append(a.version).append("</version>")
                                .append("</advertisement>");
                    }
                    xml.append("</industry>");
                }
                return BackendServer.Answer.xml(xml.append("</operations>").toString());
            }
        });
        server.on("report-server.example", "/peipei/report/check", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String reason = r.param("i") == null ? null : backend.reportedDevices.get(r.param("i"));
                JSONObject json = new JSONObject();
                if (reason == null) {
                    json.put("respCode", "0");
                } else {
                    json.put("respCode", "1").put("respData", reason);
                }
                return BackendServer.Answer.json(json.toString());
            }
        });
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
