package com.dortefen.peipei.proguard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ (Tencent open) SDK's user info request: answers the nickname of the identity that QQShareApi
 * signed in, for its token, and refuses any other token.
 */
public class UserInfoRequest {

    private final QQShareApi.Token token;

    public UserInfoRequest(Context context, QQShareApi.Token token) {
        this.token = token;
    }

    public void request(final QQUiListener listener) {
        final String[] identity = QQShareApi.identity();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (identity == null || token.accessToken == null || !identity[0].equals(token.openId)) {
                    listener.onError("token 无效");
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("nickname", identity[1]));
                } catch (JSONException e) {
                    listener.onError(e.getMessage());
                }
            }
        });
    }
}
