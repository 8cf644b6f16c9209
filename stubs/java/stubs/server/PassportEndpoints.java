package stubs.server;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * The passport stand-in (sign-in is not rebuilt): it accepts the accounts that the backend holds. The password comes
 * RSA-encrypted under the passport's public key, whose private half is not to be had, so the account name alone is
 * checked, together with the request's vcode (an MD5 over name, device and client type). A successful login opens a
 * session: the PPU cookie and the user id.
 */
class PassportEndpoints {

    /** The salt that the client mixes into its vcode. */
    private static final String VCODE_SALT = "YOUR_VCODE_SALT";

    private final Backend backend;

    PassportEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("passport-server.example", "/pso/domclientunionlogin", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String name = r.param("username");
                String expected = md5(name + r.param("mid") + r.param("ctype") + VCODE_SALT).substring(8, 16);
                Backend.Account account = name == null ? null : backend.accounts.get(name);
                JSONObject json = new JSONObject();
                if (!expected.equals(r.param("vcode"))) {
                    json.put("code", "97");
                } else if (account == null) {
                    json.put("code", "1");
                } else {
                    String ppu = backend.openSession(account);
                    json.put("code", "0").put("userId", account.userId);
                    BackendServer.Answer answer = BackendServer.Answer.json(json.toString());
                    answer.headers.put("Set-Cookie", "PPU=\"" + ppu + "\"; Path=/");
                    return answer;
                }
                return BackendServer.Answer.json(json.toString());
            }
        });
    }

    static String md5(String s) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
    }

    /** Lower-case hex of bytes. */
    static String hex(byte[] digest) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
