/*
 * Expiry is now plus expires_in seconds; a missing value gives now, an unparseable one 0, and
 * neither is valid.
 */
package com.dortefen.peipei.proguard;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's access token: uid, token and expiry time (ms), read from a sign-in's answer.
 */
public class AuthToken {

    String uid;
    String accessToken;
    long expiresTime;

    public static AuthToken fromBundle(Bundle bundle) {
        AuthToken token = new AuthToken();
        token.uid = bundle.getString("uid");
        token.accessToken = bundle.getString("access_token");
        try {
            token.expiresTime = System.currentTimeMillis() + Long.parseLong(bundle.getString("expires_in", "0")) * 1000;
        } catch (NumberFormatException e) {
            token.expiresTime = 0;
        }
        return token;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(accessToken) && expiresTime > System.currentTimeMillis();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }
}
