/*
 * Reacts to the boot-completed broadcast by registering a ScreenOffBroadcastReceiver for
 * screen-off events. A null intent or context returns early, and other actions are only logged.
 */
package com.dortefen.peipei.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dortefen.peipei.common.utils.log.Logger;

public class BootBroadcastReceiver extends BroadcastReceiver {

	private final String TAG = "BootBroadcastReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null || context == null){
			return;
		}
		Logger.d(TAG, "收到开机启动通知",intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			IntentFilter mScreenOffFilter = new IntentFilter();
			mScreenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
			// Registration goes through the application context, because a manifest receiver's own
			// context may not register receivers.
			context.getApplicationContext().registerReceiver(new ScreenOffBroadcastReceiver(), mScreenOffFilter);
		}
	}

}
