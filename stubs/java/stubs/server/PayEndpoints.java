package stubs.server;

import static stubs.server.DynamicEndpoints.value;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The pay center of the pay SDK com.telnetor.sdk (billing is not rebuilt): merchant and account information, the
 * recharge offer, creating pay and recharge orders, and the order status. Orders are created and kept in the backend,
 * but no payment is ever made: every order stays unpaid. The answers go 3DES-encrypted and Base64-encoded under the
 * key the SDK shares with its server (com.telnetor.sdk.utils.Des3), except the web pay cashier page, which is HTML.
 * Also the recharge page (wapaccount) that WebRechargeActivity opens, whose button sends the app the bb_pay command.
 */
class PayEndpoints {

    private static final String DES3_KEY = "DES3_KEY_PLACEHOLDER_000000000000";
    private static final String DES3_IV = "01234567";

    private final Backend backend;

    PayEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("paycenter.example", "/sdk/businessinfo", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                String userId = value(r, "userid");
                String balance = backend.payBalances.get(userId);
                JSONObject account = new JSONObject().put("account_name", "账户余额")
                        .put("money", balance == null ? "0" : balance).put("account_type", 1);
                return encrypted(new JSONObject().put("res_code", "0").put("accountinfo", account)
                        .put("info", new JSONObject().put("mer_name", backend.payMerchantName)));
            }
        });
        server.on("paycenter.example", "/sdk/offerinfo", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                BigDecimal money = money(r);
                if (money == null) {
                    return encrypted(new JSONObject().put("res_code", "1").put("res_msg", "充值金额有误"));
                }
                BigDecimal gift = money.multiply(BigDecimal.valueOf(backend.rechargeGiftPercent))
                        .divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_DOWN);
                return encrypted(new JSONObject().put("res_code", "0").put("orderMoney", money.toPlainString())
                        .put("giftmoney", gift.stripTrailingZeros().toPlainString()));
            }
        });
        BackendServer.Endpoint createOrder = new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                BigDecimal money = money(r);
                if (money == null) {
                    return encrypted(new JSONObject().put("res_code", "1").put("res_msg", "订单金额有误"));
                }
                String channel = value(r, "channelId");
                Backend.PayOrder order = backend.addPayOrder(value(r, "buyAccountId"), money.toPlainString(), channel);
                JSONObject json = new JSONObject().put("res_code", "0").put("payid", order.payId);
                if ("119".equals(channel)) {
                    // This payinfo carries only the trade number, subject and fee, with no
                    // signature, unlike an Alipay app order string, which must be signed before
                    // the Alipay SDK accepts it.
                    json.put("payinfo", "out_trade_no=\"" + order.payId + "\"&subject=\"" + value(r, "productName")
                            + "\"&total_fee=\"" + order.orderMoney + "\"");
                } else if ("117".equals(channel)) {
                    json.put("wxpay", weChatPay(new JSONObject().put("appid", value(r, "appid")), order));
                } else if ("101".equals(channel)) {
                    return BackendServer.Answer.text("text/html", "<html><body><p>支付宝WAP支付</p><p>订单 " + order.payId
                            + "，金额 " + order.orderMoney + " 元</p><p>暂时无法支付</p><a href=\"http://checkout.example/dowapresult?payid="
                            + order.payId + "\">返回</a></body></html>");
                }
                return encrypted(json);
            }
        };
        server.on("checkout.example", "/payservice/apppay", createOrder);
        server.on("checkout.example", "/payservice/apprecharge", createOrder);
        server.on("checkout.example", "/payservice/queryorder", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Backend.PayOrder order = backend.payOrders.get(value(r, "payid"));
                if (order == null) {
                    return encrypted(new JSONObject().put("res_code", "0").put("res_msg", "订单不存在"));
                }
                return encrypted(new JSONObject().put("res_code", "0").put("orderinfo",
                        new JSONObject().put("payid", order.payId).put("status", order.status)));
            }
        });
        server.on("paycenter.example", "/wapaccount", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                return BackendServer.Answer.text("text/html", "<html><body><p>账户充值</p>"
                        + "<button onclick='app.executeCmd(JSON.stringify({sessionId:String(new Date().getTime()),"
                        + "cmd:\"bb_pay\",args:[\"1\",\"" + value(r, "payfrom") + "\"]}))'>充值</button>"
                        + "<script>function onBangBangMAppResponse(session, data) {}</script></body></html>");
            }
        });
    }

    /** The request's orderMoney when it is a positive amount, else null. */
    private static BigDecimal money(BackendServer.Request r) {
        try {
            BigDecimal money = new BigDecimal(value(r, "orderMoney"));
            return money.signum() > 0 ? money : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Puts the WeChat-pay request of an order (partner, prepay id, nonce, time stamp, package, sign) into a JSON object. */
    static JSONObject weChatPay(JSONObject into, Backend.PayOrder order) throws Exception {
        // The partner id here is fixed and the sign is the upper-case MD5 of the pay id alone,
        // unlike WeChat Pay, whose app-pay sign is the upper-case MD5 over the sorted request
        // fields followed by the merchant's API key.
        return into.put("partnerid", "1000000001").put("prepayid", "wx" + order.payId)
                .put("noncestr", UUID.randomUUID().toString().replace("-", ""))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .put("package", "Sign=WXPay").put("sign", PassportEndpoints.md5(order.payId).toUpperCase());
    }

    private static BackendServer.Answer encrypted(JSONObject json) throws Exception {
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(DES3_KEY.getBytes("UTF-8"))),
                new IvParameterSpec(DES3_IV.getBytes("UTF-8")));
        byte[] data = cipher.doFinal(json.toString().getBytes("UTF-8"));
        return BackendServer.Answer.text("text/plain", Base64.getEncoder().encodeToString(data));
    }
}
