/*
 * Message handler for RechargeActivity, bound to the looper of the thread that creates it; what 17
 * triggers queryOrderStatus and other codes are ignored.
 */
package com.telnetor.sdk;

import android.os.Handler;
import android.os.Message;

final class RechargeHandler extends Handler {
	final RechargeActivity activity;

	RechargeHandler(RechargeActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 17:
			activity.queryOrderStatus();
			break;
		}
	}
}
