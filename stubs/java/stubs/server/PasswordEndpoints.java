package stubs.server;

import static stubs.server.RegisterEndpoints.result;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Password recovery (passport.app-server.example): a code "sent" by SMS to the account's mobile (kept in the backend,
 * where a test reads it as the phone would), checked for a token, with which the password is reset; or a mail "sent"
 * to the account's address (kept in the backend). Each request carries a vcode over "forget" and the device.
 */
class PasswordEndpoints {

    /** The salt that the client mixes into its vcode here. */
    private static final String VCODE_SALT = "VCODE_SALT_PLACEHOLDER";

    private final Backend backend;

    PasswordEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("passport.app-server.example", "/forget/mclient/forgetbymobile", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String mobile = r.param("mobile");
                if (!vcodeOk(r)) {
                    return result(99, "系统错误");
                } else if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return result(12, "手机号码格式不正确");
                } else if (!backend.accounts.containsKey(mobile)) {
                    return result(13, "手机号码不存在");
                }
                backend.recoveryCodes.put(mobile, RegisterEndpoints.digits(6));
                return result(11, "验证码已发送");
            }
        });
        server.on("passport.app-server.example", "/forget/mclient/checkmobilecode", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String mobile = r.param("mobile");
                String code = mobile == null ? null : backend.recoveryCodes.get(mobile);
                if (!vcodeOk(r)) {
                    return result(99, "系统错误");
                } else if (mobile == null || !backend.accounts.containsKey(mobile)) {
                    return result(13, "手机号码不存在");
                } else if (code == null || !code.equals(r.param("mobilecode"))) {
                    return result(22, "验证码错误");
                }
                backend.recoveryCodes.remove(mobile);
                String token = UUID.randomUUID().toString().replace("-", "");
                backend.recoveryTokens.put(token, mobile);
                return BackendServer.Answer.json(new JSONObject().put("code", 21).put("token", token).toString());
            }
        });
        server.on("passport.app-server.example", "/forget/mclient/resetpassword", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String mobile = r.param("mobile");
                String token = r.param("token");
                String password = r.param("newpassword");
                Backend.Account account = mobile == null ? null : backend.accounts.get(mobile);
                if (!vcodeOk(r)) {
                    return result(99, "系统错误");
                } else if (account == null) {
                    return result(13, "手机号码不存在");
                } else if (token == null || !mobile.equals(backend.recoveryTokens.get(token))) {
                    return result(32, "验证已过期，请重新获取验证码");
                } else if (password == null || password.length() < 6) {
                    return result(33, "新密码不符合要求");
                }
                backend.recoveryTokens.remove(token);
                account.password = password;
                return result(31, "密码修改成功");
            }
        });
        server.on("passport.app-server.example", "/forget/mclient/forgetbyemail", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String email = r.param("email");
                if (!vcodeOk(r)) {
                    return result(99, "系统错误");
                } else if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return result(2, "邮箱格式不正确");
                }
                for (Backend.Account account : backend.accounts.values()) {
                    if (email.equalsIgnoreCase(account.email)) {
                        backend.recoveryMails.add(email);
                        return result(1, "邮件已发送");
                    }
                }
                return result(3, "邮箱未注册");
            }
        });
    }

    private static boolean vcodeOk(BackendServer.Request r) throws Exception {
        return PassportEndpoints.md5(r.param("username") + r.param("mid") + VCODE_SALT).substring(8, 16)
                .equals(r.param("vcode"));
    }
}
