package com.dortefen.peipei.proguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the QQ (Tencent open) SDK's API object: an installed QQ with no QQ service behind it. A share to QQ or
 * Qzone whose parameters QQ would take (a web share with title and target URL, a picture share with an existing local
 * picture) is accepted and goes nowhere; other parameters are refused. Sign-in signs in the identity that the system
 * property {@value #IDENTITY} names ("openid,nickname") and is refused without it. Answers arrive on the main thread.
 */
public class QQShareApi {

    public static final String IDENTITY = "signin.qq";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Token token = new Token();

    private QQShareApi() {
    }

    public static QQShareApi create(String appId, Context context) {
        return new QQShareApi();
    }

    public void login(Activity activity, String scope, final QQUiListener listener) {
        String[] identity = identity();
        if (identity == null) {
            error(listener, "QQ 登录服务不可用");
            return;
        }
        try {
            complete(listener, new JSONObject().put("ret", 0).put("openid", identity[0])
                    .put("access_token", UUID.randomUUID().toString().replace("-", "")).put("expires_in", "7776000"));
        } catch (JSONException e) {
            error(listener, e.getMessage());
        }
    }

    public void sendToQQ(Activity activity, Bundle params, QQUiListener listener) {
        int type = params.getInt("req_type");
        if (type == 1 && !TextUtils.isEmpty(params.getString("title")) && !TextUtils.isEmpty(params.getString("targetUrl"))
                || type == 5 && params.getString("imageLocalUrl") != null && new File(params.getString("imageLocalUrl")).isFile()) {
            accept(listener);
        } else {
            error(listener, "分享参数不全");
        }
    }

    public void sendToQzone(Activity activity, Bundle params, QQUiListener listener) {
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        if (params.getInt("req_type") == 1 && !TextUtils.isEmpty(params.getString("title"))
                && !TextUtils.isEmpty(params.getString("targetUrl")) && images != null) {
            accept(listener);
        } else {
            error(listener, "分享参数不全");
        }
    }

    /** Hands a result that QQ returned to the activity to the listener. */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, QQUiListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data != null && data.getStringExtra("key_response") != null) {
            try {
                listener.onComplete(new JSONObject(data.getStringExtra("key_response")));
            } catch (JSONException e) {
                listener.onError(e.getMessage());
            }
        } else {
            listener.onError("QQ 无返回");
        }
        return true;
    }

    public Token getToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public void release() {
    }

    /** The identity that the setting names (openid, nickname), or null. */
    static String[] identity() {
        String value = System.getProperty(IDENTITY, "");
        return value.contains(",") ? value.split(",", 2) : null;
    }

    private void accept(QQUiListener listener) {
        try {
            complete(listener, new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            error(listener, e.getMessage());
        }
    }

    private void complete(final QQUiListener listener, final JSONObject response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private void error(final QQUiListener listener, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(message);
            }
        });
    }

    /** The signed-in user's token. */
    public static class Token {
        public String accessToken;
        public String expiresIn;
        public String openId;
    }
}
