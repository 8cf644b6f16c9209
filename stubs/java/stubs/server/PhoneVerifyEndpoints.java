package stubs.server;

import static stubs.server.GiftEndpoints.reply;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The phone verification of the signed-in user (web.service.example peipei/user/phone/...): a phone first gets the key
 * of a picture code (imagekey), whose picture (vcodeimage) shows a new code each time it is asked; the right picture
 * code sends the SMS code to the phone (checkvcodeimage); the SMS code typed in verifies the phone for the user
 * (verify). As registration's codes, the picture codes are kept in Backend.pictureCodes by key and the SMS code in
 * Backend.smsCodes by phone, where a test reads them as the user would.
 */
class PhoneVerifyEndpoints {

    private static final String HOST = "web.service.example";

    private final Backend backend;

    PhoneVerifyEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on(HOST, "/peipei/user/phone/imagekey", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String refused = refusal(r);
                if (refused != null) {
                    return reply("1", refused, new JSONObject().put("msg", refused));
                }
                String key = UUID.randomUUID().toString().replace("-", "");
                backend.pictureCodes.put(key, RegisterEndpoints.digits(4));
                return reply("0", "", new JSONObject().put("encrypt", key));
            }
        });
        server.on(HOST, "/peipei/user/phone/vcodeimage", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String key = String.valueOf(r.param("key"));
                if (!backend.pictureCodes.containsKey(key)) {
                    return BackendServer.Answer.notFound();
                }
                String code = RegisterEndpoints.digits(4);
                backend.pictureCodes.put(key, code);
                return BackendServer.Answer.bytes("image/png", LaunchEndpoints.picture(code.hashCode()));
            }
        });
        server.on(HOST, "/peipei/user/phone/checkvcodeimage", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String refused = refusal(r);
                if (refused != null) {
                    return reply("1", refused, null);
                }
                String code = backend.pictureCodes.get(String.valueOf(r.param("key")));
                if (code == null || !code.equalsIgnoreCase(r.param("code"))) {
                    return reply("2", "验证码错误", null);
                }
                backend.pictureCodes.remove(r.param("key"));
                backend.smsCodes.put(r.param("phone"), RegisterEndpoints.digits(6));
                return reply("0", "验证码已发送", null);
            }
        });
        server.on(HOST, "/peipei/user/phone/verify", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                String phone = r.param("phone");
                String code = phone == null ? null : backend.smsCodes.get(phone);
                Backend.Profile profile = uid == null ? null : backend.profile(uid);
                if (profile == null || code == null || !code.equals(r.param("code"))) {
                    return reply("1", "验证码错误", null);
                }
                backend.smsCodes.remove(phone);
                profile.phone = phone;
                return reply("0", "", null);
            }
        });
    }

    /** Why a phone is not taken from this request (no user, a wrong number, another user's phone), or null. */
    private String refusal(BackendServer.Request r) {
        Long uid = backend.userOf(r);
        String phone = r.param("phone");
        if (uid == null) {
            return "请先登录";
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return "手机号码格式不正确";
        }
        for (Backend.Profile p : backend.profiles.values()) {
            if (p.uid != uid && phone.equals(p.phone)) {
                return "该手机号已被认证";
            }
        }
        return null;
    }
}
