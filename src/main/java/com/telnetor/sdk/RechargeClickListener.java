/*
 * Confirm listener for the recharge dialog: it hides the dialog first, then starts the recharge
 * through doRecharge.
 */
package com.telnetor.sdk;

import android.view.View;

final class RechargeClickListener implements View.OnClickListener {
	final RechargeActivity activity;

	RechargeClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideRechargeDialog();
		activity.doRecharge();
	}
}
