/*
 * Turns every broadcast into one of two callbacks: the offline-login action means disconnected,
 * and any other action means connected.
 */
package com.dortefen.peipei.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

	private NetworkChangeResponser mResponser;
	private final String TAG = "NetworkStateContext";
	
	public static interface NetworkChangeResponser{
		void networkConnect();
		void networkDisConnect();
	}
	
	/**
	 * onReceive calls the responser without a null check, so a non-null one is required.
	 */
	public NetworkBroadcastReceiver(NetworkChangeResponser responser){
		mResponser = responser;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("com.dortefen.bangbang.common.login.offline")){
			mResponser.networkDisConnect();
		}else{
			mResponser.networkConnect();
		}
	}
	

}
