/*
 * Reacts to a radio selection on the pay screen by enabling the pay button and recording a channel
 * id string on PayActivity.
 */
package com.telnetor.sdk;

import com.telnetor.sdk.view.NestRadioGroup;

/**
 * 选择支付方式
 * 1.选择对应的支付方式
 * 2.激活支付按钮
 */
final class ChannelCheckedListener implements
		NestRadioGroup.OnCheckedChangeListener {
	final PayActivity activity;

	ChannelCheckedListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(NestRadioGroup group, int checkedId) {
		// The pay button is switched on only while payEnableView is enabled; otherwise its state
		// is left as it was.
		if(activity.payEnableView.isEnabled()) {
			activity.payButton.setEnabled(true);
		}
		// For example, checking radio_wechat sets mChannelId to "117". An id that matches none of
		// the three radios leaves mChannelId unchanged.
		if (checkedId == R.id.radio_alipay) {
			// 支付宝
			activity.mChannelId = "119";
		} else if (checkedId == R.id.radio_wechat) {
			// 微信
			activity.mChannelId = "117";
		} else if (checkedId == R.id.radio_webpay) {
			// 网页支付
			activity.mChannelId = "101";
		}
	}
}
