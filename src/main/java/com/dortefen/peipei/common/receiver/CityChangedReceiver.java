/*
 * Forwards broadcasts whose action is "notify_city_changed" to an optional listener; null intents
 * and other actions are ignored.
 */
package com.dortefen.peipei.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.peipei.common.utils.log.Logger;

public class CityChangedReceiver extends BroadcastReceiver {

	private String TAG = "CityChangedReceiver";
	private IOnCityChangedListener mListener ;

	public interface IOnCityChangedListener {
		void onCityChanged();
	}

	/**
	 * With no listener, matching broadcasts are only logged.
	 */
	public CityChangedReceiver() {
	}

	public CityChangedReceiver(IOnCityChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent)
			return;

		String action = intent.getAction();
		// Comparing from the constant side lets a null action fall through to the return.
		if (!"notify_city_changed".equals(action))
			return;

		Logger.d(TAG,"city changed!");

		if (null != mListener)
			mListener.onCityChanged();
	}
}
