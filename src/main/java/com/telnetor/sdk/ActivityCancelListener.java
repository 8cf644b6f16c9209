package com.telnetor.sdk;

import android.content.DialogInterface;

final class ActivityCancelListener
		implements DialogInterface.OnCancelListener {
	final ParentActivity activity;

	ActivityCancelListener(ParentActivity paramParentActivity) {
		this.activity = paramParentActivity;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {
		// A cancel also refreshes the pay view, matching ActivityClickListener.
		ParentActivity.refreshPayView(this.activity);
	}
}
