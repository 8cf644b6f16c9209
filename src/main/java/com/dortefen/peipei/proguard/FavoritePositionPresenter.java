/*
 * Requests the user's liked positions 15 at a time, sending the user params plus pageindex and
 * pagesize, and turns respData into FavoritePosition objects. load resets page to 1 and uses the
 * first-page tags; loadMore keeps the current page and uses the MORE tags. page moves forward
 * inside read only after a page has parsed, so loadMore asks for the page after the last one that
 * arrived.
 */
package com.dortefen.peipei.proguard;

import android.os.Handler;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.job.model.FavoritePosition;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The positions the user liked, a page of 15 at a time (web.jobs.example peipei/likejoblist, beside the like's
 * peipei/likejob): load gives the first page, loadMore the next.
 */
public class FavoritePositionPresenter extends BaseProxy {

    private static final String LIST_URL = "http://web.jobs.example/peipei/likejoblist";

    /**
     * The next page to request, counted from 1, shared by both load paths.
     */
    private int page = 1;

    public FavoritePositionPresenter(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler, App.getApp());
    }

    public void load() {
        page = 1;
        request("GET_FAVORITE_POSITION_SUCCESS", "GET_FAVORITE_POSITION_FAIL");
    }

    public void loadMore() {
        // page is not reset here; this relies on the increment done after an earlier read
        // succeeded.
        request("GET_MORE_FAVORITE_POSITION_SUCCESS", "GET_MORE_FAVORITE_POSITION_FAIL");
    }

    public void release() {
        destroy();
    }

    /**
     * success is final because the anonymous Answer reads it; fail goes straight to get.
     */
    private void request(final String success, String fail) {
        RequestParams params = userParams();
        params.put("pageindex", String.valueOf(page));
        params.put("pagesize", "15");
        get(LIST_URL, params, fail, new Answer() {
            public ProxyEntity read(JSONObject json) throws Exception {
                // There is no respCode check here; the list is read straight from respData, and
                // getJSONArray throws if it is missing.
                JSONArray list = json.getJSONArray("respData");
                ArrayList<FavoritePosition> positions = new ArrayList<FavoritePosition>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.getJSONObject(i);
                    FavoritePosition p = new FavoritePosition();
                    p.setmInfoId(o.optString("infoid"));
                    p.setmUserId(o.optString("uid"));
                    p.setmCateId(o.optString("cateid"));
                    p.setmPositionName(o.optString("position_name"));
                    p.setmUserName(o.optString("username"));
                    p.setmCompanyName(o.optString("company"));
                    p.setmSalary(o.optString("salary"));
                    p.setmTime(o.optString("ts"));
                    positions.add(p);
                }
                // The increment happens even for an empty array: after pages 1 and 2 arrive page
                // is 3, and an empty page 3 still moves it to 4.
                page++;
                return new ProxyEntity(success, positions);
            }
        });
    }
}
