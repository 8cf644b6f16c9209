/*
 * Sends four GET requests to the rose server, each with userParams: the gift list, the user's rose
 * sum, the banner list, and the exchange of a gift. Each Answer parses respData into model objects
 * and returns a ProxyEntity tagged with a result string, and get also receives that request's
 * failure tag. The static gift parser is shared with GiftHistoryPresenter.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.job.model.RoseGiftVo;
import com.dortefen.peipei.job.model.RoseXmlVo;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The rose gift shop's requests (on the rose server, beside flower/productslist): the gifts, the user's rose sum, the
 * shop's banner, and the exchange of a gift for roses. Each answer goes to the screen as a ProxyEntity.
 */
public class GiftExchangePresenter extends BaseProxy {

    private static final String GIFT_LIST_URL = "https://api.roses.example/peipei/flower/giftlist";
    private static final String ROSE_SUM_URL = "https://api.roses.example/peipei/flower/rosesum";
    private static final String BANNER_URL = "https://api.roses.example/peipei/flower/giftbanner";
    private static final String EXCHANGE_URL = "https://api.roses.example/peipei/flower/exchangegift";

    public GiftExchangePresenter(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    public void queryGiftList() {
        get(GIFT_LIST_URL, userParams(), "QUERY_ROSE_GIFT_FAILURE", new Answer() {
            public ProxyEntity read(JSONObject json) throws Exception {
                // A respCode of "2" returns the CLOSED tag with respMsg instead of a list; every
                // other code goes on to parsing.
                if ("2".equals(json.optString("respCode"))) {
                    return new ProxyEntity("QUERY_ROSE_GIFT_CLOSED", json.optString("respMsg"));
                }
                // respData must be an object holding giftlist; if either is missing, getJSONObject
                // or getJSONArray throws and read lets the exception propagate.
                JSONArray list = json.getJSONObject("respData").getJSONArray("giftlist");
                ArrayList<RoseGiftVo> gifts = new ArrayList<RoseGiftVo>();
                for (int i = 0; i < list.length(); i++) {
                    gifts.add(gift(list.getJSONObject(i)));
                }
                return new ProxyEntity("QUERY_ROSE_GIFT_SUCCEED", gifts);
            }
        });
    }

    public void querySumRose() {
        get(ROSE_SUM_URL, userParams(), "QUERY_ROSE_RECEIVE_SUM_FAILURE", new Answer() {
            public ProxyEntity read(JSONObject json) throws Exception {
                // getString, unlike optString, throws when sum or used is missing, so an
                // incomplete answer never returns the success tag.
                JSONObject data = json.getJSONObject("respData");
                RoseSumVo sum = new RoseSumVo();
                sum.sum = data.getString("sum");
                sum.used = data.getString("used");
                return new ProxyEntity("QUERY_ROSE_RECEIVE_SUM_SUCCEED", sum);
            }
        });
    }

    public void queryOperationsConfig() {
        get(BANNER_URL, userParams(), "GET_OPERATIONS_CONFIG_FAILURE", new Answer() {
            public ProxyEntity read(JSONObject json) throws Exception {
                JSONArray list = json.getJSONObject("respData").getJSONArray("bannerlist");
                ArrayList<RoseXmlVo> banners = new ArrayList<RoseXmlVo>();
                for (int i = 0; i < list.length(); i++) {
                    RoseXmlVo banner = new RoseXmlVo();
                    // optString lets a banner without a title or url still appear, with empty
                    // strings.
                    banner.title = list.getJSONObject(i).optString("title");
                    banner.url = list.getJSONObject(i).optString("url");
                    banners.add(banner);
                }
                return new ProxyEntity("GET_OPERATIONS_CONFIG_SUCCEED", banners);
            }
        });
    }

    /** Exchanges count of the gift for roses; the answer's message comes with success or failure. */
    public void exchangeGift(String giftId, int count) {
        // count is sent as a decimal string under num; ExchangeConfirmListener only calls this
        // with a count of at least 1.
        RequestParams params = userParams();
        params.put("giftid", giftId);
        params.put("num", String.valueOf(count));
        get(EXCHANGE_URL, params, "ROSE_GIFT_EXCHANGE_FAILURE", new Answer() {
            public ProxyEntity read(JSONObject json) {
                // Any respCode other than "0", including a missing one, gives the failure tag.
                // respMsg, or an empty string if it is absent, goes along in both cases.
                return new ProxyEntity("0".equals(json.optString("respCode")) ? "ROSE_GIFT_EXCHANGE_SUCCESS"
                        : "ROSE_GIFT_EXCHANGE_FAILURE", json.optString("respMsg"));
            }
        });
    }

    /**
     * Package-private and static so that GiftHistoryPresenter can reuse it. The server's price
     * field goes into rosePrice, and absent fields become empty strings.
     */
    static RoseGiftVo gift(JSONObject item) {
        RoseGiftVo gift = new RoseGiftVo();
        gift.id = item.optString("id");
        gift.name = item.optString("name");
        gift.picUrl = item.optString("picurl");
        gift.rosePrice = item.optString("price");
        return gift;
    }
}
