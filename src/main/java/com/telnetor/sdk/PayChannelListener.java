/*
 * Reacts to a change of payment channel in the nested radio group: it enables submit and stores
 * the channel code for the chosen button in mChannelId.
 */
package com.telnetor.sdk;

import com.telnetor.sdk.view.NestRadioGroup;

final class PayChannelListener implements NestRadioGroup.OnCheckedChangeListener {
	final RechargeActivity activity;

	PayChannelListener(RechargeActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onCheckedChanged(NestRadioGroup group, int checkedId)
    {
        // Submit is enabled for any checked id; an id that matches none of the three buttons
        // leaves mChannelId unchanged.
        activity.submitButton.setEnabled(true);
        if (checkedId == R.id.radio_alipay)
        {
        	activity.mChannelId = "119";
        } else
        if (checkedId == R.id.radio_wechat)
        {
        	activity.mChannelId = "117";
        } else
        if (checkedId == R.id.radio_webpay)
        {
        	activity.mChannelId = "101";
        }
    }
}
