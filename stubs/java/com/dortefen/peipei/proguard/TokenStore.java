package com.dortefen.peipei.proguard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Weibo SDK's token keeper: the signed-in token in the app's preferences.
 */
public class TokenStore {

    private static final String PREFERENCES = "weibo_token";

    public static void save(Context context, AuthToken token) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("uid", token.uid)
                .putString("access_token", token.accessToken).putLong("expires_time", token.expiresTime).commit();
    }

    /** The kept token, or null when none is kept. */
    public static AuthToken load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (!prefs.contains("access_token")) {
            return null;
        }
        AuthToken token = new AuthToken();
        token.uid = prefs.getString("uid", null);
        token.accessToken = prefs.getString("access_token", null);
        token.expiresTime = prefs.getLong("expires_time", 0);
        return token;
    }
}
