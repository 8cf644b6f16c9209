/*
 * Cancel callback that closes the simple dialog by calling dismissSimpleDialog on the
 * ParentActivity passed at construction.
 */
package com.telnetor.sdk;

import android.content.DialogInterface;

final class SimpleDialogCancelListener
		implements DialogInterface.OnCancelListener
{

	final ParentActivity activity;

	SimpleDialogCancelListener(ParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.dismissSimpleDialog();
	}
}
