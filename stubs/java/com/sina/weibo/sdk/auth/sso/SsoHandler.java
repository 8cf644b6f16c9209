package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dortefen.peipei.proguard.AuthInfo;
import com.dortefen.peipei.proguard.AuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's single sign-on handler: authorize(listener) signs in the identity that the system
 * property {@value #IDENTITY} names ("uid,nickname") and is refused without it; the answer arrives on the main thread.
 */
public class SsoHandler {

    public static final String IDENTITY = "signin.sinaweibo";

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** Signs in. */
    public void authorize(final AuthListener listener) {
        final String[] identity = identity();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (identity == null) {
                    listener.onOauthError(new WeiboException("微博登录服务不可用"));
                    return;
                }
                Bundle values = new Bundle();
                values.putString("uid", identity[0]);
                values.putString("access_token", tokenOf(identity[0]));
                values.putString("expires_in", "7776000");
                listener.onOauthComplete(values);
            }
        });
    }

    /** Weibo's answer to the sign-in activity: this stand-in answers directly, so there is none to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /** The identity that the setting names (uid, nickname), or null. */
    public static String[] identity() {
        String value = System.getProperty(IDENTITY, "");
        return value.contains(",") ? value.split(",", 2) : null;
    }

    /** The token that a sign-in of this uid gets. */
    public static String tokenOf(String uid) {
        return "wb" + Integer.toHexString(("weibo:" + uid).hashCode());
    }
}
