package com.telnetor.sdk;

import com.telnetor.sdk.view.NestRadioGroup;

final class PayChannelListener implements NestRadioGroup.OnCheckedChangeListener {
	final RechargeActivity activity;

	PayChannelListener(RechargeActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onCheckedChanged(NestRadioGroup nestradiogroup, int i)
    {
        activity.submitButton.setEnabled(true);
        if (i == R.id.radio_alipay)
        {
        	activity.mChannelId = "119";
        } else
        if (i == R.id.radio_wechat)
        {
        	activity.mChannelId = "117";
        } else
        if (i == R.id.radio_webpay)
        {
        	activity.mChannelId = "101";
        }
    }
}
