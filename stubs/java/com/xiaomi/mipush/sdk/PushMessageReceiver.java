package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK's receiver base class: the app declares its subclass for RECEIVE_MESSAGE, and the
 * message of a clicked notification that the push service sends there goes to onNotificationMessageClicked.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        onNotificationMessageClicked(context, (MiPushMessage) intent.getSerializableExtra(MESSAGE));
    }

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);
}
