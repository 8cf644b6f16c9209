/*
 * Reads the localized pay success and failure texts from resources.
 */
package com.telnetor.sdk.utils;

import android.content.Context;

import com.telnetor.sdk.R;

/**
 * 支付结果的提示文字
 */
public class Utils {

	public static String successMessage(Context context) {
		return context.getResources().getString(R.string.dialog_pay_success);
	}

	public static String failMessage(Context context) {
		// PayActivity and RechargeActivity use it as the default message for an unpaid result.
		return context.getResources().getString(R.string.dialog_pay_fail);
	}
}
