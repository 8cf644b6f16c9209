package com.telnetor.sdk;

import android.view.View;

final class ActivityClickListener
		implements android.view.View.OnClickListener {
	final ParentActivity activity;

	ActivityClickListener(ParentActivity paramParentActivity) {
		this.activity = paramParentActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// A click rebuilds the pay view rather than closing anything.
		ParentActivity.refreshPayView(this.activity);
	}
}
