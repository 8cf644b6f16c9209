/*
 * Receiver that BootBroadcastReceiver registers for screen-off events; its onReceive ignores each
 * broadcast.
 */
package com.dortefen.peipei.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenOffBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
