package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rose gift shop on the rose server (beside flower/productslist): the gifts, the signed-in user's red roses
 * (received less spent), the shop's banner, the exchange of gifts for roses and the user's exchanges, paged.
 */
class GiftEndpoints {

    private static final String HOST = "api.roses.example";

    private final Backend backend;

    GiftEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on(HOST, "/peipei/flower/giftlist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                if (!backend.giftShopOpen) {
                    return reply("2", "礼品兑换暂停，敬请期待", null);
                }
                JSONArray list = new JSONArray();
                synchronized (backend.gifts) {
                    for (Backend.Gift gift : backend.gifts.values()) {
                        list.put(gift(gift, gift.price));
                    }
                }
                return reply("0", "", new JSONObject().put("giftlist", list));
            }
        });
        server.on(HOST, "/peipei/flower/rosesum", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                if (uid == null) {
                    return reply("1", "请先登录", null);
                }
                int used = backend.rosesUsed(uid);
                return reply("0", "", new JSONObject().put("sum", String.valueOf(received(uid) - used))
                        .put("used", String.valueOf(used)));
            }
        });
        server.on(HOST, "/peipei/flower/giftbanner", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                JSONArray list = new JSONArray();
                for (Backend.Advertisement banner : backend.giftBanners) {
                    list.put(new JSONObject().put("title", banner.textTip).put("url", banner.url));
                }
                return reply("0", "", new JSONObject().put("bannerlist", list));
            }
        });
        server.on(HOST, "/peipei/flower/exchangegift", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                Backend.Gift gift = backend.gifts.get(String.valueOf(r.param("giftid")));
                int count = r.param("num") == null ? 1 : Integer.parseInt(r.param("num"));
                if (uid == null || gift == null || count < 1 || !backend.giftShopOpen) {
                    return reply("1", "兑换失败", null);
                }
                synchronized (backend.giftExchanges) {
                    if (received(uid) - backend.rosesUsed(uid) < gift.price * count) {
                        return reply("1", "红玫瑰不足", null);
                    }
                    backend.giftExchanges.add(new Backend.GiftExchange(uid, gift, count, System.currentTimeMillis()));
                }
                return reply("0", "兑换成功，礼品将尽快送出", null);
            }
        });
        server.on(HOST, "/peipei/flower/exchangelist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                if (uid == null) {
                    return reply("1", "请先登录", null);
                }
                int page = Integer.parseInt(r.param("pagenum"));
                int size = Integer.parseInt(r.param("pagesize"));
                JSONArray list = new JSONArray();
                int n = 0;
                for (int i = backend.giftExchanges.size() - 1; i >= 0; i--) { // newest first
                    Backend.GiftExchange e = backend.giftExchanges.get(i);
                    if (e.uid == uid && n++ >= (page - 1) * size && list.length() < size) {
                        list.put(gift(e.gift, e.gift.price * e.count).put("num", e.count).put("ts", e.time));
                    }
                }
                return reply("0", "", new JSONObject().put("exchangelist", list));
            }
        });
    }

    /** The roses that others sent the user. */
    private int received(long uid) {
        int roses = 0;
        for (Backend.Rose rose : backend.roses) {
            roses += rose.to == uid ? 1 : 0;
        }
        return roses;
    }

    private static JSONObject gift(Backend.Gift gift, int price) throws Exception {
        return new JSONObject().put("id", gift.id).put("name", gift.name).put("picurl", gift.picUrl)
                .put("price", String.valueOf(price));
    }

    static BackendServer.Answer reply(String code, String msg, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("respCode", code).put("respMsg", msg);
        if (data != null) {
            json.put("respData", data);
        }
        return BackendServer.Answer.json(json.toString());
    }
}
