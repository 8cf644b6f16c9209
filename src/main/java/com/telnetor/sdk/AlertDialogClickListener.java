/*
 * Click callback that calls dismissAlertDialog on the ParentActivity given to its constructor,
 * whichever view was clicked.
 */
package com.telnetor.sdk;

import android.view.View;

final class AlertDialogClickListener
		implements android.view.View.OnClickListener {

	final ParentActivity activity;

	AlertDialogClickListener(ParentActivity parentActivity) {
		activity = parentActivity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.dismissAlertDialog();
	}
}
