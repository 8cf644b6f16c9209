/*
 * Fetches the reply list with one GET and empty params, and turns respData into DynamicReplyItem
 * objects carried by a success ProxyEntity. load starts the request and release calls destroy.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 对我的动态的评论与回复（新的在前）。接口按 FriendDynamicProxy、MyDynamicProxy 的命名为
 * /peipei/dynamic/getreplylist。
 */
public class DynamicReplyPresenter extends BaseProxy {

    private static final String REPLY_LIST_URL = "http://web.service.example/peipei/dynamic/getreplylist";

    public DynamicReplyPresenter(Handler handler, Context context) {
        super(handler, context);
    }

    public void load() {
        get(REPLY_LIST_URL, new RequestParams(), "GET_DYNAMIC_REPLY_LIST_FAIL", new Answer() {
            @Override
            public ProxyEntity read(JSONObject json) throws Exception {
                // A missing respCode reads as -1, so only an explicit 0 goes on to parsing; any
                // other code returns the fail tag with no data.
                if (json.optInt("respCode", -1) != 0) {
                    return new ProxyEntity("GET_DYNAMIC_REPLY_LIST_FAIL");
                }
                // getJSONArray throws if respData is missing or is not an array; read declares
                // Exception and does not catch it.
                JSONArray array = json.getJSONArray("respData");
                ArrayList<DynamicReplyItem> list = new ArrayList<DynamicReplyItem>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject r = array.getJSONObject(i);
                    DynamicReplyItem item = new DynamicReplyItem();
                    // optString and optLong give an empty string or 0 for absent keys, so a reply
                    // with missing fields still appears, with blanks.
                    item.dynamicId = r.optString("dynid");
                    item.picture = r.optString("imageurl");
                    item.uid = r.optLong("uid");
                    item.userName = r.optString("username");
                    item.icon = r.optString("icon");
                    item.text = r.optString("text");
                    item.time = r.optLong("time");
                    list.add(item);
                }
                return new ProxyEntity("GET_DYNAMIC_REPLY_LIST_SUCCESS", list);
            }
        });
    }

    public void release() {
        destroy();
    }
}
