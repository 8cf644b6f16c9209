/*
 * Passes each non-null intent to the shared PhoneStatusObserver, doing nothing when that instance
 * is null. Any Exception the observer throws is logged at debug level and does not escape
 * onReceive.
 */
package com.dortefen.peipei.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dortefen.peipei.common.model.model.PhoneStatusObserver;
import com.dortefen.peipei.common.utils.log.Logger;

public class PhoneStateReceiver extends BroadcastReceiver {

	private final String TAG = "PhoneStateReceiver";
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent == null){
			return;
		}
		
		if(PhoneStatusObserver.getInstance()==null){
			return;
		}
		
		try{
			PhoneStatusObserver.getInstance().onPhoneStatChange(intent);
		}catch(Exception e){
			Logger.d(TAG, Log.getStackTraceString(e));
		}
	}
	

}
