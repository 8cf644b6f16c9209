/*
 * Cancel listener for the recharge dialog: cancelling it, for example with back, runs the same
 * hideRechargeDialog as the dismiss button.
 */
package com.telnetor.sdk;

import android.content.DialogInterface;

final class RechargeCancelListener implements DialogInterface.OnCancelListener {
	final RechargeActivity activity;
	RechargeCancelListener(RechargeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.hideRechargeDialog();
	}
}
