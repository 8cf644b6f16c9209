package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stand-in for the Xiaomi push SDK's client (the push service cannot be had here). It keeps whether this app is
 * registered for push, and under which app id, in the app's preferences, as the real client keeps its registration;
 * clickNotification stands in for the push service when the user clicks a notification of the app.
 */
public class MiPushClient {

    private static final String PREFS = "mipush_stand_in";

    public static void registerPush(Context context, String appId, String appKey) {
        prefs(context).edit().putString("app_id", appId).putBoolean("registered", true).commit();
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().putBoolean("registered", false).commit();
    }

    /** Sends the message of a clicked notification with that content to the app's receiver, as the push service does. */
    public static void clickNotification(Context context, String content) {
        context.sendBroadcast(new Intent(PushMessageReceiver.RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.MESSAGE, new MiPushMessage(content)));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
