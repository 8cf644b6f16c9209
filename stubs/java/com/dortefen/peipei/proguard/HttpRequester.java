package com.dortefen.peipei.proguard;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's request runner against Weibo's open API, which is a sign-in service and is not rebuilt:
 * it answers users/show.json with the identity that the SsoHandler stand-in signed in, for the token it gave out,
 * and refuses anything else. Answers arrive on the main thread.
 */
public class HttpRequester {

    public HttpRequester(Context context) {
    }

    public void get(String url, RequestParams params, final RequestListener listener) {
        Uri uri = Uri.parse(AsyncHttpClient.getUrlWithQueryString(false, url, params));
        String[] identity = SsoHandler.identity();
        String answer = null;
        if (uri.getPath().endsWith("/users/show.json") && identity != null && identity[0].equals(uri.getQueryParameter("uid"))
                && SsoHandler.tokenOf(identity[0]).equals(uri.getQueryParameter("access_token"))) {
            try {
                answer = new JSONObject().put("id", identity[0]).put("screen_name", identity[1]).toString();
            } catch (JSONException e) {
                answer = null;
            }
        }
        final String response = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    listener.onComplete(response);
                } else {
                    listener.onWeiboException(new WeiboException("请求被拒绝"));
                }
            }
        });
    }

    /** The answer of a request. */
    public interface RequestListener {
        void onComplete(String response);

        void onWeiboException(WeiboException e);
    }
}
