package com.telnetor.sdk;

import android.content.DialogInterface;

final class PaySuccessCancelListener
		implements DialogInterface.OnCancelListener {
	final ParentActivity activity;

	PaySuccessCancelListener(ParentActivity paramParentActivity) {
		this.activity = paramParentActivity;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {
		// A cancel closes and leaves exactly as a click does.
		this.activity.dismissPaySuccessDialog();
		this.activity.goBack();
	}
}
