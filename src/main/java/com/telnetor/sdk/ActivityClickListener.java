/*
 * Click callback that passes its stored ParentActivity to ParentActivity.refreshPayView whenever
 * the view is clicked.
 */
package com.telnetor.sdk;

import android.view.View;

final class ActivityClickListener
		implements android.view.View.OnClickListener {
	final ParentActivity activity;

	ActivityClickListener(ParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ParentActivity.refreshPayView(this.activity);
	}
}
