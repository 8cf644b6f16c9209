package stubs.server;

import org.json.JSONObject;

import java.util.Base64;
import java.util.UUID;

/**
 * Third-party sign-in at the app's backend (api.service.example): whether an identity (a QQ, WeChat or Weibo open id)
 * is bound to an account, registering an account for an identity, binding an identity to an account, and the PPU
 * session of a bound identity (also on api.example), all over TLS only; the VIP profile that the job side reads after
 * such a login (api.jobs.example: the account's profile and company). And WeChat's OAuth service (api.weixin.qq.com, sign-in is not rebuilt): it exchanges the code that
 * the WeChat stand-in handed out, which carries the identity, for tokens, and gives the identity's user info.
 */
class ThirdLoginEndpoints {

    private final Backend backend;

    ThirdLoginEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("api.service.example", "/comm/thirdlogin/checkbind", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                if (!r.secure) {
                    return BackendServer.Answer.tlsOnly();
                }
                if (r.param("id") == null || r.param("type") == null) {
                    return result(1, "");
                }
                String name = backend.thirdPartyBindings.get(r.param("type") + ":" + r.param("id"));
                return result(0, name == null ? "" : new JSONObject().put("username", name));
            }
        });
        server.on("api.service.example", "/comm/thirdlogin/register", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                if (!r.secure) {
                    return BackendServer.Answer.tlsOnly();
                }
                String nickname = r.param("nickname");
                if (nickname == null || nickname.isEmpty() || r.param("openid") == null) {
                    return result(1, "");
                }
                String name = nickname;
                for (int i = 2; backend.accounts.containsKey(name); i++) {
                    name = nickname + i;
                }
                Backend.Account account = backend.addAccount(name, null);
                return result(0, new JSONObject().put("username", account.userName).put("uid", account.userId));
            }
        });
        server.on("api.service.example", "/comm/thirdlogin/bind", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                if (!r.secure) {
                    return BackendServer.Answer.tlsOnly();
                }
                String type = r.param("type");
                Backend.Account account = r.param("uid") == null ? null : backend.accountOf(Long.parseLong(r.param("uid")));
                if (account == null || type == null || r.param("openid") == null) {
                    return result(2, "");
                }
                for (java.util.Map.Entry<String, String> b : backend.thirdPartyBindings.entrySet()) {
                    if (b.getValue().equals(account.userName) && b.getKey().startsWith(type + ":")) {
                        return result(1, "");
                    }
                }
                if (backend.thirdPartyBindings.putIfAbsent(type + ":" + r.param("openid"), account.userName) != null) {
                    return result(1, "");
                }
                return result(0, "");
            }
        });
        BackendServer.Endpoint getPpu = new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                if (!r.secure) {
                    return BackendServer.Answer.tlsOnly();
                }
                String openId = r.param("openid");
                String name = backend.thirdPartyBindings.get(r.param("type") + ":" + openId);
                Backend.Account account = name == null ? null : backend.accounts.get(name);
                if (account == null || !PassportEndpoints.md5(openId + "thirdlogin").equals(r.param("md5"))) {
                    return result(1, "");
                }
                String ppu = "PPU=\"" + backend.openSession(account) + "\"";
                return result(0, new JSONObject().put("ppu", ppu).put("uid", account.userId));
            }
        };
        server.on("api.service.example", "/comm/thirdlogin/getppu", getPpu);
        server.on("api.example", "/comm/thirdlogin/getppu", getPpu);
        server.on("api.jobs.example", "/zhaopin/forwarding/getuserinfo2", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long user = backend.userOf(r);
                Backend.Account account = user == null ? null : backend.accountOf(user);
                if (account == null || !String.valueOf(user).equals(r.param("uid"))) {
                    return BackendServer.Answer.json(new JSONObject().put("respCode", "1").put("errMsg", "未登录").toString());
                }
                // VIP is a paid membership, and billing stays unpaid here
                JSONObject info = new JSONObject().put("isvip", "0")
                        .put("phone", account.userName.matches("1\\d{10}") ? account.userName : "");
                Backend.Profile profile = backend.profile(user);
                info.put("contact", profile == null || profile.name.isEmpty() ? account.userName : profile.name)
                        .put("imageUrl", profile == null || profile.icons.isEmpty() ? "" : profile.icons.get(0));
                Backend.Company company = backend.companyOf(user);
                boolean posted = false;
                for (Backend.Job job : backend.jobs.values()) {
                    posted |= company != null && job.company == company;
                }
                info.put("createqy", company == null ? "0" : "1").put("companyname", company == null ? "" : company.name)
                        .put("islogo", company == null || company.logo.isEmpty() ? "0" : "1").put("hasPost", posted ? "1" : "0");
                JSONObject data = new JSONObject().put("resultcode", "0").put("result", info);
                return BackendServer.Answer.json(new JSONObject().put("respCode", "0").put("respData", data).toString());
            }
        });
        server.on("api.weixin.qq.com", "/sns/oauth2/access_token", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String code = r.param("code");
                if (code == null || !"authorization_code".equals(r.param("grant_type"))) {
                    return weChatError(40029, "invalid code");
                }
                String identity = new String(Base64.getUrlDecoder().decode(code), "UTF-8");
                return weChatTokens(identity);
            }
        });
        server.on("api.weixin.qq.com", "/sns/oauth2/refresh_token", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String identity = r.param("refresh_token") == null ? null : backend.weChatTokens.remove(r.param("refresh_token"));
                return identity == null ? weChatError(40030, "invalid refresh_token") : weChatTokens(identity);
            }
        });
        server.on("api.weixin.qq.com", "/sns/userinfo", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String identity = r.param("access_token") == null ? null : backend.weChatTokens.get(r.param("access_token"));
                String[] parts = identity == null ? null : identity.split(",", 2);
                if (parts == null || !parts[0].equals(r.param("openid"))) {
                    return weChatError(40001, "invalid credential");
                }
                return BackendServer.Answer.json(new JSONObject().put("openid", parts[0]).put("unionid", parts[0])
                        .put("nickname", parts.length > 1 ? parts[1] : parts[0]).put("sex", 1).put("province", "")
                        .put("headimgurl", "").toString());
            }
        });
    }

    /** New access and refresh tokens for the identity "openid,nickname". */
    private BackendServer.Answer weChatTokens(String identity) throws Exception {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        backend.weChatTokens.put(access, identity);
        backend.weChatTokens.put(refresh, identity);
        return BackendServer.Answer.json(new JSONObject().put("access_token", access).put("expires_in", 7200)
                .put("refresh_token", refresh).put("openid", identity.split(",", 2)[0])
                .put("scope", "snsapi_userinfo").toString());
    }

    private static BackendServer.Answer weChatError(int code, String message) throws Exception {
        return BackendServer.Answer.json(new JSONObject().put("errcode", code).put("errmsg", message).toString());
    }

    private static BackendServer.Answer result(int code, Object data) throws Exception {
        return BackendServer.Answer.json(new JSONObject().put("respCode", code).put("respData", data).toString());
    }
}
