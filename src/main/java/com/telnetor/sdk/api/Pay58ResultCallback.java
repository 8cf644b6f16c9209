/*
 * Implemented by the developer to receive the final PayResult.
 */
package com.telnetor.sdk.api;

import com.telnetor.sdk.common.PayResult;

/**
 * 支付结果回调：支付页面关闭时把支付结果交给开发者
 */
public interface Pay58ResultCallback {
	void pay58ResultCallback(PayResult result);
}
