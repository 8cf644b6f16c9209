/*
 * When the pay-success dialog is cancelled, it calls dismissPaySuccessDialog and then the
 * activity's goBack.
 */
package com.telnetor.sdk;

import android.content.DialogInterface;

final class PaySuccessCancelListener
		implements DialogInterface.OnCancelListener {
	final ParentActivity activity;

	PaySuccessCancelListener(ParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.dismissPaySuccessDialog();
		this.activity.goBack();
	}
}
