/*
 * Dialog cancel callback that holds a ParentActivity and, on any cancel, passes it to the static
 * refreshPayView.
 */
package com.telnetor.sdk;

import android.content.DialogInterface;

final class ActivityCancelListener
		implements DialogInterface.OnCancelListener {
	final ParentActivity activity;

	ActivityCancelListener(ParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		ParentActivity.refreshPayView(this.activity);
	}
}
