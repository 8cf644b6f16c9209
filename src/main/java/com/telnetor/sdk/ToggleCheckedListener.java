/*
 * Forwards each checked-state change of a compound button to PayActivity.updateAccountBalance,
 * passing the activity together with the new checked value.
 */
package com.telnetor.sdk;

import android.widget.CompoundButton;

final class ToggleCheckedListener
		implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final PayActivity activity;

	ToggleCheckedListener(PayActivity payActivity)
	{
		this.activity = payActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		PayActivity.updateAccountBalance(this.activity, isChecked);
	}
}
