/*
 * Receives broadcasts and hands every action except a time change to IMPushService as a
 * START_OTHER_RECEIVER start. Static helpers switch this receiver's component on or off.
 */
package com.dortefen.peipei.common.impush;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dortefen.peipei.common.utils.log.Logger;

public class IMPushReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		Logger.d("IMPushService", "onReceive action : " + action);
		
		// Time-change broadcasts are ignored; every other action goes through the same check of
		// schedule time and today's push.
		if (!Intent.ACTION_TIME_CHANGED.equals(action)) {
			IMPushService.startFromOtherReceiver(context);
		}
	}

	/**
	 * Called from IMPushService.stop. DONT_KILL_APP keeps the running process alive while the
	 * component state changes.
	 */
	public static final void disabled(Context context) {
		ComponentName cm = new ComponentName(context, IMPushReceive.class);
		context.getPackageManager().setComponentEnabledSetting(cm,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
	
	public static final void enabled(Context context) {
		ComponentName cm = new ComponentName(context, IMPushReceive.class);
		PackageManager pm = context.getPackageManager();

		pm.setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}
}
