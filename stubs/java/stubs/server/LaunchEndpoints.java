package stubs.server;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The backend stand-in's endpoints that the app's start calls: the server config, the function config, the resource
 * versions with the truth-or-dare question packs and the topic sticker pack (over TLS only), the newest app version,
 * the push switch, the operations (advertisement) config and the device report check.
 */
public class LaunchEndpoints {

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
        server.on("www.service.example", "/mobile/static/pic/*", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                if (r.path.endsWith("/truth_or_dmare_pub_" + backend.truthPubVersion + ".zip")) {
                    return questionPack("truth_or_dmare_pub", backend.truthPubQuestions);
                } else if (r.path.endsWith("/truth_or_dmare_pri_" + backend.truthPriVersion + ".zip")) {
                    return questionPack("truth_or_dmare_pri", backend.truthPriQuestions);
                }
                return BackendServer.Answer.notFound();
            }
        });
        server.on("static.example", "/mobile/static/pic/*", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                if (!r.path.endsWith("/topic_image_" + backend.topicVersion + ".zip")) {
                    return BackendServer.Answer.notFound();
                }
                if (!r.secure) {
                    return BackendServer.Answer.tlsOnly();
                }
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tips><version v=\"")
                        .append(backend.topicVersion).append("\"/>");
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                ZipOutputStream out = new ZipOutputStream(zip);
                for (Backend.TopicSticker t : backend.topicStickers) {
                    xml.append("<item id=\"").append(t.id).append("\" itemName=\"").append(escape(t.itemName))
                            .append("\" topicId=\"").append(t.topicId).append("\" topicName=\"").append(escape(t.topicName))
                            .append("\" hasOperating=\"").append(t.hasOperating).append("\" operationPrize=\"")
                            .append(escape(t.operationPrize)).append("\"/>");
                    add(out, t.itemName + ".png", picture(t.itemName.hashCode()));
                }
                add(out, "tip_update.xml", xml.append("</tips>").toString().getBytes("UTF-8"));
                out.close();
                return BackendServer.Answer.bytes("application/zip", zip.toByteArray());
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

    /** A question pack: a zip holding name.xml with the questions and their answers. */
    private static BackendServer.Answer questionPack(String name, List<Backend.Question> questions) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><TruthOrDareSource>");
        for (Backend.Question q : questions) {
            xml.append("<question id=\"").append(q.id).append("\" content=\"").append(escape(q.content)).append("\">");
            for (int i = 0; i < q.answers.size(); i++) {
                xml.append("<anster id=\"").append(i + 1).append("\" content=\"").append(escape(q.answers.get(i))).append("\"/>");
            }
            xml.append("</question>");
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        add(out, name + ".xml", xml.append("</TruthOrDareSource>").toString().getBytes("UTF-8"));
        out.close();
        return BackendServer.Answer.bytes("application/zip", zip.toByteArray());
    }

    private static void add(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** A small one-colour PNG. */
    static byte[] picture(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
