/*
 * Pages through the user's gift exchanges 15 at a time through queryHistory, parsing each entry
 * with the parent's gift method. Unlike FavoritePositionPresenter, it never advances page itself;
 * the caller moves it with setPage. The page in effect at call time is captured, so the result's
 * tag tells a first page from a later one even if page changes before the answer arrives.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.job.model.RoseGiftVo;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's gift exchanges, a page of 15 at a time (rose server flower/exchangelist, paged like flower/recvlist):
 * page 1 succeeds or is empty, later pages add to it. Each entry is a RoseGiftVo whose rosePrice is the roses spent.
 */
public class GiftHistoryPresenter extends GiftExchangePresenter {

    private static final String HISTORY_URL = "https://api.roses.example/peipei/flower/exchangelist";

    private int page = 1;

    public GiftHistoryPresenter(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void queryHistory() {
        RequestParams params = userParams();
        params.put("pagenum", String.valueOf(page));
        params.put("pagesize", "15");
        // Captured because page can change and read runs later: if page 1 is requested and the
        // caller sets page 2 before the answer arrives, the answer still gets the first-page tags.
        final int asked = page;
        get(HISTORY_URL, params, "QUERY_ROSE_GIFT_HISTORY_FAILURE", new Answer() {
            public ProxyEntity read(JSONObject json) throws Exception {
                // Only respCode "0" goes on; a missing or different code returns the failure tag
                // with no data.
                if (!"0".equals(json.optString("respCode"))) {
                    return new ProxyEntity("QUERY_ROSE_GIFT_HISTORY_FAILURE");
                }
                JSONArray list = json.getJSONObject("respData").getJSONArray("exchangelist");
                ArrayList<RoseGiftVo> gifts = new ArrayList<RoseGiftVo>();
                for (int i = 0; i < list.length(); i++) {
                    gifts.add(gift(list.getJSONObject(i)));
                }
                // An empty list returns an EMPTY tag with no data: HISTORY_EMPTY when page 1 was
                // asked for, NEXT_HISTORY_EMPTY for any later page.
                if (gifts.isEmpty()) {
                    return new ProxyEntity(asked == 1 ? "QUERY_ROSE_GIFT_HISTORY_EMPTY" : "QUERY_ROSE_GIFT_NEXT_HISTORY_EMPTY");
                }
                return new ProxyEntity(asked == 1 ? "QUERY_ROSE_GIFT_HISTORY_SUCCEED" : "QUERY_ROSE_GIFT_NEXT_HISTORY_SUCCEED",
                        gifts);
            }
        });
    }
}
