/*
 * Static entry points that register or unregister this app with the Mi push client, logging each
 * call. Both hand the SDK the application context.
 */
package com.dortefen.peipei.common.mipush;

import android.content.Context;

import com.dortefen.peipei.common.utils.log.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送的注册与注销，由推送开关（PushProxy）决定调用哪个。
 */
public class MiPushProxy {

	private static final String TAG = "MiPushProxy";
	private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
	private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

	public static void register(Context context) {
		Logger.d(TAG, "注册小米推送");
		// Using the application context keeps the push client from holding on to a short-lived
		// Activity.
		MiPushClient.registerPush(context.getApplicationContext(), APP_ID, APP_KEY);
	}

	public static void unregister(Context context) {
		Logger.d(TAG, "注销小米推送");
		MiPushClient.unregisterPush(context.getApplicationContext());
	}
}
