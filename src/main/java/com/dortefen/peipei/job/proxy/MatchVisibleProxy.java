/*
 * Sends the user's choice of whether they can be matched, then mirrors a confirmed choice locally
 * and reports through the inherited callback. On respCode "0" the User singleton's flag is set and
 * the value is saved in SharedPreferences under the uid followed by "MATCH_VISIBLE". An onLoading
 * flag drops calls made while a post is pending. Parsing runs on an AsyncTask, so callback fires
 * from that background thread.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邦邦速配，是否可见
 */
public class MatchVisibleProxy extends BaseProxy {
    public static final String POST_MATCH_VISIBLE_SUCCEED = "POST_MATCH_VISIBLE_SUCCEED";

    public static final String POST_MATCH_VISIBLE_FAILED = "POST_MATCH_VISIBLE_FAILED";

    private static final String POST_MATCH_VISIBLE_URL = "http://web.service.example/peipei/user/bematch";

    /**
     * Blocks overlapping visibility posts. It is reset in onFinish, onCancel, onFailure and at the
     * end of the background parse.
     */
    private boolean onLoading = false;

    public MatchVisibleProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * 是否可见
     */
    public void postMatchVisible(final int status) {
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("status", status);
        // A busy call returns without a callback, so the caller's request is silently lost.
        if (onLoading) {
            Log.e("match", "postMatchVisible is busy. return");
            return;
        }
        onLoading = true;
        Log.v("match", "postMatchVisible params: " + params.toString());
        HttpClient httpClient = new HttpClient();
        httpClient.post(POST_MATCH_VISIBLE_URL, params, new HttpResponse() {
            @Override
            public void onFinish() {
                Log.e("match", "postMatchVisible onFinish");
                super.onFinish();
                onLoading = false;
            }

            @Override
            public void onCancel() {
                Log.e("match", "postMatchVisible onCancel");
                super.onCancel();
                onLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] response) {
                Log.e("match", "postMatchVisible httpClient onSuccess" + new String(response));
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            JSONObject jsonObj = new JSONObject(new String(response));
                            ProxyEntity entity = new ProxyEntity();
                            // Only respCode "0" counts as success. Any other code leaves both the
                            // User flag and the stored preference unchanged.
                            if ("0".equals(jsonObj.getString("respCode"))) {
                                entity.setAction(POST_MATCH_VISIBLE_SUCCEED);
                                User user = User.getInstance();
                                if (user != null) {
                                    user.setmMatchVisible(status == 1 ? true : false);
                                    // For uid "123" the value is stored under "123MATCH_VISIBLE",
                                    // matching the per-user key pattern of the match filters.
                                    SharedPreferencesUtil.getInstance(mContext).setBoolean(User.getInstance().getUid() + "MATCH_VISIBLE", status == 1 ? true : false);
                                }
                            } else {
                                entity.setAction(POST_MATCH_VISIBLE_FAILED);
                            }
                            callback(entity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProxyEntity entity = new ProxyEntity();
                            entity.setAction(POST_MATCH_VISIBLE_FAILED);
                            callback(entity);
                        }
                        // Reached after both the success and the JSON-error paths, so the flag is
                        // cleared even when onFinish does not fire.
                        onLoading = false;
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable t) {
                Log.e("match", "postMatchVisible onFailure");
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(POST_MATCH_VISIBLE_FAILED);
                onLoading = false;
                callback(entity);
            }
        });
    }

}
