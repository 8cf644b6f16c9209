/*
 * Reads the reply to a recharge order status query for RechargeActivity, fills rechargeResult and
 * shows the outcome dialog. The body is decrypted with Des3 and parsed as JSON, and res_code must
 * be 0. Then orderinfo.status decides the result: success gives 0, and any other status, or no
 * orderinfo, gives -1. Each failing stage shows a message dialog with the HTTP status.
 */
package com.telnetor.sdk;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telnetor.sdk.utils.Des3;
import com.telnetor.sdk.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class RechargeOrderStatusHandler extends AsyncHttpResponseHandler {
	final RechargeActivity activity;

	RechargeOrderStatusHandler(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int i, Header aheader[], byte abyte0[],
			Throwable throwable) {
		activity.dismissLoadingDialog();
		activity.showSimpleDialog(activity, (new StringBuilder(
				String.valueOf(activity.getResources().getString(
						R.string.request_fail)))).append(i).toString());
	}

	@Override
	public void onSuccess(int i, Header aheader[], byte abyte0[]) {
		String s = activity.getResponseMessage(abyte0);
		if (s == null) {
			activity.dismissLoadingDialog();
			activity.showSimpleDialog(activity, (new StringBuilder(
					String.valueOf(activity.getResources().getString(
							R.string.request_error)))).append(i).toString());
		} else {
			String s1 = null;
			try {
				s1 = Des3.decode(s);
			} catch (Exception exception) {
				exception.printStackTrace();
				activity.dismissLoadingDialog();
			}
			if (s1 == null || s1.equals("")) {
				activity.dismissLoadingDialog();
				activity.showSimpleDialog(activity, (new StringBuilder(
						String.valueOf(activity.getResources().getString(
								R.string.request_error)))).append(i)
						.toString());
			} else {
				// The loading dialog is closed before parsing, so each result branch only shows
				// its own dialog.
				activity.dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(s1);
					if (Integer.parseInt(obj.getString("res_code")) == 0) {
						if (obj.has("orderinfo")) {
							JSONObject jsonobject1 = obj
									.getJSONObject("orderinfo");
							String s3 = jsonobject1.getString("status");
							if (s3.equals("success")) {
								activity.rechargeResult.result = 0;
								activity.rechargeResult.message = Utils
										.successMessage(RechargeActivity.mTopActivity);
								// cashmoney is optional: when present, its int value is stored as
								// text, so 50 becomes "50"; otherwise the earlier cashMoney value
								// stays.
								if (jsonobject1.has("cashmoney"))
									activity.rechargeResult.cashMoney = (new StringBuilder())
											.append(jsonobject1
													.getInt("cashmoney"))
											.toString();
								activity.showPaySuccessDialog(activity,
										R.string.dialog_pay_success);
							} else {
								// Any status text other than success is reported as -1 with the
								// pay_loading dialog, not a final failure dialog.
								activity.rechargeResult.result = -1;
								activity.rechargeResult.message = Utils
										.failMessage(RechargeActivity.mTopActivity);
								activity.showPaySuccessDialog(activity,
										R.string.dialog_pay_loading);
							}
						} else {
							// Without orderinfo, the server's res_msg becomes the message; if that
							// key is also missing, control goes to the catch.
							activity.rechargeResult.result = -1;
							String s2 = obj.getString("res_msg");
							activity.rechargeResult.message = s2;
							activity.showPaySuccessDialog(activity,
									R.string.dialog_pay_loading);
						}
					} else {
						// A non-zero res_code sets no rechargeResult field and only shows the
						// request_error text with the status.
						activity.showSimpleDialog(activity, (new StringBuilder(
								String.valueOf(activity.getResources()
										.getString(R.string.request_error))))
								.append(i).toString());
					}
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
					activity.dismissLoadingDialog();
					activity.showSimpleDialog(activity, (new StringBuilder(
							String.valueOf(activity.getResources()
									.getString(R.string.request_error))))
							.append(i).toString());
				}

			}
		}

	}

}
