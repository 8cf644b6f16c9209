package stubs.server;

import static stubs.server.DynamicEndpoints.value;
import static stubs.server.ProfileEndpoints.resp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The roses of the backend stand-in: the rose shop with the roses the user owns (M1, "2" while the rose feature is
 * closed), sending an owned rose to another user (M2), the roses received (M6) and sent (M7). Buying one is billing,
 * which is not rebuilt: the WeChat-pay order is created (M3), is never paid (M4 answers it unpaid) and can be closed
 * (M5); a purchase adds no rose, and a rose "bought" with an unpaid order is not sent.
 */
class RoseEndpoints {

    private final Backend backend;

    RoseEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("api.roses.example", "/peipei/flower/productslist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                if (!backend.rosesOpen) {
                    return json(new JSONObject().put("respCode", "2"));
                }
                if (uid == null) {
                    return json(new JSONObject().put("respCode", "1"));
                }
                JSONArray products = new JSONArray();
                for (Backend.RoseProduct p : page(backend.roseProducts, r)) {
                    products.put(new JSONObject().put("pid", p.pid).put("name", p.name).put("pidurl", p.picture)
                            .put("descri", p.description).put("price", p.price + "元"));
                }
                JSONArray owned = new JSONArray();
                for (Backend.Rose rose : backend.rosesOwnedBy(uid)) {
                    owned.put(new JSONObject().put("pid", rose.pid).put("orderid", rose.orderId).put("source", rose.source)
                            .put("state", "1").put("ts", String.valueOf(rose.time)));
                }
                return resp(0, new JSONObject().put("productlist", products).put("userproductlist", owned));
            }
        });
        server.on("api.roses.example", "/peipei/flower/sendflower", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                Backend.Account to = backend.accountOf(number(value(r, "touid")));
                Backend.Rose rose = null;
                for (Backend.Rose own : uid == null ? new ArrayList<Backend.Rose>() : backend.rosesOwnedBy(uid)) {
                    if (own.pid.equals(value(r, "pid")) && own.orderId.equals(value(r, "orderid"))) {
                        rose = own;
                    }
                }
                // a bought rose would come from its paid order; no order is ever paid here
                if (rose == null || to == null || to.userId == uid) {
                    return json(new JSONObject().put("respCode", "1").put("errMsg", "没有可赠送的玫瑰"));
                }
                rose.sentTime = System.currentTimeMillis();
                rose.to = to.userId;
                return json(new JSONObject().put("respCode", "0"));
            }
        });
        server.on("web.service.example", "/peipei/wxpay/genOrder", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                Backend.RoseProduct product = backend.roseProduct(value(r, "productid"));
                if (uid == null || product == null || !backend.rosesOpen) {
                    return json(new JSONObject().put("respCode", "1"));
                }
                Backend.PayOrder order = backend.addRoseOrder(String.valueOf(uid), product);
                return resp(0, PayEndpoints.weChatPay(new JSONObject(), order).put("extData", product.name)
                        .put("orderid", order.payId));
            }
        });
        server.on("api.roses.example", "/peipei/wxpay/wxqueryorder", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Backend.PayOrder order = roseOrder(value(r, "orderid"));
                String state = order == null ? "NOTEXIST" : "closed".equals(order.status) ? "CLOSED" : "NOTPAY";
                return json(new JSONObject().put("respCode", "1").put("respData",
                        new JSONObject().put("orderid", value(r, "orderid")).put("trade_state", state)));
            }
        });
        server.on("api.roses.example", "/peipei/wxpay/wxcloseorder", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Backend.PayOrder order = roseOrder(value(r, "orderid"));
                if (order == null) {
                    return json(new JSONObject().put("respCode", "1"));
                }
                order.status = "closed";
                return json(new JSONObject().put("respCode", "0"));
            }
        });
        server.on("api.roses.example", "/peipei/flower/recvlist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                JSONArray list = new JSONArray();
                for (Backend.Rose rose : page(sent(uid, false), r)) {
                    Backend.Profile from = backend.profile(rose.owner);
                    list.put(new JSONObject().put("pid", rose.pid).put("pname", productName(rose))
                            .put("fromuid", String.valueOf(rose.owner)).put("fromuidname", from == null ? "" : from.name)
                            .put("fromusericon", icon(from)).put("ts", String.valueOf(rose.sentTime)));
                }
                return resp(0, new JSONObject().put("teachurl", backend.roseTeachUrl).put("recvlist", list));
            }
        });
        server.on("web.app.example", "/peipei/flower/sendlist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long uid = backend.userOf(r);
                JSONArray list = new JSONArray();
                for (Backend.Rose rose : page(sent(uid, true), r)) {
                    Backend.Profile to = backend.profile(rose.to);
                    list.put(new JSONObject().put("pid", rose.pid).put("pname", productName(rose))
                            .put("touid", String.valueOf(rose.to)).put("touidname", to == null ? "" : to.name)
                            .put("tousericon", icon(to)).put("ts", String.valueOf(rose.sentTime)).put("source", rose.source));
                }
                return resp(0, new JSONObject().put("sendlist", list));
            }
        });
    }

    /** The roses a user sent (or received), newest first. */
    private List<Backend.Rose> sent(Long uid, boolean bySender) {
        List<Backend.Rose> list = new ArrayList<Backend.Rose>();
        for (Backend.Rose rose : backend.roses) {
            if (uid != null && rose.to != 0 && (bySender ? rose.owner : rose.to) == uid) {
                list.add(rose);
            }
        }
        Collections.sort(list, new Comparator<Backend.Rose>() {
            @Override
            public int compare(Backend.Rose a, Backend.Rose b) {
                return Long.compare(b.sentTime, a.sentTime);
            }
        });
        return list;
    }

    /** The page (pagenum from 1, pagesize) of a list. */
    private static <T> List<T> page(List<T> list, BackendServer.Request r) {
        long size = Math.max(1, number(value(r, "pagesize")));
        long from = (Math.max(1, number(value(r, "pagenum"))) - 1) * size;
        return from >= list.size() ? new ArrayList<T>() : list.subList((int) from, (int) Math.min(list.size(), from + size));
    }

    private Backend.PayOrder roseOrder(String orderId) {
        Backend.PayOrder order = backend.payOrders.get(orderId);
        return order == null || order.productId.isEmpty() ? null : order;
    }

    private String productName(Backend.Rose rose) {
        Backend.RoseProduct p = backend.roseProduct(rose.pid);
        return p == null ? "" : p.name;
    }

    private static String icon(Backend.Profile profile) {
        return profile == null || profile.icons.isEmpty() ? "" : profile.icons.get(0);
    }

    private static BackendServer.Answer json(JSONObject json) {
        return BackendServer.Answer.json(json.toString());
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
