/*
 * Click listener that closes the recharge dialog through hideRechargeDialog and does nothing else.
 */
package com.telnetor.sdk;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final RechargeActivity activity;
	DismissClickListener(RechargeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideRechargeDialog();
	}
}
