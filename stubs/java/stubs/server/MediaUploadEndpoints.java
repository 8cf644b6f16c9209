package stubs.server;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Video upload (library com.dortefen.mediauploader): on media.example the app's media path server (a new remote path in
 * the bucket for a merchant's bid and password) and its sign server (a sign for the bucket until a deadline, for a
 * user with a PPU session); on video.upload.example the Tencent upload service, which takes a file POSTed to
 * /files/v1/&lt;appid&gt;/&lt;bucket&gt;/&lt;path&gt; under a valid sign (header Authorization), answers its information (?op=stat) and
 * serves its bytes back. A sign is Base64 of HMAC-SHA1(secret key, text) followed by the text
 * "a=&lt;appid&gt;&amp;b=&lt;bucket&gt;&amp;e=&lt;deadline&gt;&amp;u=&lt;uid&gt;&amp;r=&lt;random&gt;".
 */
class MediaUploadEndpoints {

    private static final String[] KINDS = {"photo", "file", "video"};

    private final Backend backend;

    MediaUploadEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("media.example", "/video/mediapath", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                if (!merchant(r)) {
                    return BackendServer.Answer.json(new JSONObject().put("errCode", 1001).toString());
                }
                int m = Integer.parseInt(r.param("m"));
                String kind = KINDS[m < 0 || m > 2 ? 1 : m];
                String path = "/" + kind + backend.nextMediaId() + (m == 2 ? ".mp4" : m == 0 ? ".jpg" : "");
                return BackendServer.Answer.json(new JSONObject().put("errCode", 0)
                        .put("bucketName", backend.mediaBucket).put("path", path).toString());
            }
        });
        server.on("media.example", "/video/sign", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                if (!merchant(r) || uid == null || !backend.mediaBucket.equals(r.param("bucket"))) {
                    return BackendServer.Answer.json(new JSONObject().put("errCode", uid == null ? 1002 : 1001).toString());
                }
                String text = "a=" + backend.mediaAppId + "&b=" + r.param("bucket") + "&e=" + Long.parseLong(r.param("e"))
                        + "&u=" + uid + "&r=" + UUID.randomUUID().toString().substring(0, 8);
                byte[] mac = hmac(text.getBytes("UTF-8"));
                byte[] sign = Arrays.copyOf(mac, mac.length + text.getBytes("UTF-8").length);
                System.arraycopy(text.getBytes("UTF-8"), 0, sign, mac.length, sign.length - mac.length);
                return BackendServer.Answer.json(new JSONObject().put("errCode", 0)
                        .put("sign", Base64.getEncoder().encodeToString(sign)).toString());
            }
        });
        server.on("video.upload.example", "/files/v1/" + backend.mediaAppId + "/" + backend.mediaBucket + "/*",
                new BackendServer.Endpoint() {
                    @Override
                    public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                        return file(r);
                    }
                });
    }

    private BackendServer.Answer file(BackendServer.Request r) throws Exception {
        String path = r.path.substring(("/files/v1/" + backend.mediaAppId + "/" + backend.mediaBucket).length());
        Backend.UploadedFile file = backend.uploadedFiles.get(path);
        if ("POST".equals(r.method)) {
            if (!signed(r.headers.get("authorization"))) {
                return error(-96, "ERROR_CMD_SIGN_INVALID");
            }
            if (file != null) {
                return error(-4018, "ERROR_CMD_FILE_EXIST");
            }
            file = new Backend.UploadedFile(path, r.body, System.currentTimeMillis() / 1000);
            backend.uploadedFiles.put(path, file);
        } else if (file == null) {
            return "stat".equals(r.param("op")) ? error(-197, "ERROR_CMD_COS_FILE_NOT_EXIST") : BackendServer.Answer.notFound();
        } else if (!"stat".equals(r.param("op"))) {
            String type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".jpg") ? "image/jpeg"
                    : path.endsWith(".png") ? "image/png" : "application/octet-stream";
            return BackendServer.Answer.bytes(type, file.data);
        }
        String sha = PassportEndpoints.hex(MessageDigest.getInstance("SHA-1").digest(file.data));
        JSONObject data = new JSONObject().put("name", path.substring(path.lastIndexOf('/') + 1)).put("path", path)
                .put("sha", sha).put("biz_attr", "").put("filesize", file.data.length)
                .put("filelen", file.data.length).put("ctime", file.createTime).put("mtime", file.createTime)
                .put("access_url", "http://video.upload.example/files/v1/" + backend.mediaAppId + "/" + backend.mediaBucket + path);
        return BackendServer.Answer.json(new JSONObject().put("code", 0).put("message", "SUCCESS").put("data", data).toString());
    }

    private boolean merchant(BackendServer.Request r) {
        String password = r.param("bid") == null ? null : backend.mediaMerchants.get(r.param("bid"));
        return password != null && password.equals(r.param("passwd"));
    }

    /** Whether the sign is ours, for this app and bucket, and not past its deadline. */
    private boolean signed(String sign) throws Exception {
        byte[] bytes;
        try {
            bytes = sign == null ? new byte[0] : Base64.getDecoder().decode(sign);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (bytes.length <= 20) {
            return false;
        }
        byte[] text = Arrays.copyOfRange(bytes, 20, bytes.length);
        if (!MessageDigest.isEqual(hmac(text), Arrays.copyOf(bytes, 20))) {
            return false;
        }
        String plain = "&" + new String(text, "UTF-8") + "&";
        String e = plain.replaceFirst(".*&e=(\\d+)&.*", "$1");
        return plain.contains("&a=" + backend.mediaAppId + "&") && plain.contains("&b=" + backend.mediaBucket + "&")
                && Long.parseLong(e) > System.currentTimeMillis() / 1000;
    }

    private byte[] hmac(byte[] text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(backend.mediaSecretKey.getBytes("UTF-8"), "HmacSHA1"));
        return mac.doFinal(text);
    }

    private static BackendServer.Answer error(int code, String message) throws Exception {
        return BackendServer.Answer.json(new JSONObject().put("code", code).put("message", message).toString());
    }
}
