/*
 * Handles the reply to a recharge submission for RechargeActivity. Decrypted text goes to
 * checkResCode. An empty or undecryptable reply is loaded as web pay content when the web pay
 * channel is checked; otherwise it is reported with the request_error text and the HTTP status.
 */
package com.telnetor.sdk;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telnetor.sdk.utils.Des3;

import org.apache.http.Header;

final class RechargeResponseHandler extends AsyncHttpResponseHandler {
final RechargeActivity activity;
	RechargeResponseHandler(RechargeActivity activity){
		this.activity=activity;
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
				// On a decrypt exception s1 stays null, so the raw body s can still reach webPay
				// below.
				s1 = Des3.decode(s);
			} catch (Exception exception) {
				exception.printStackTrace();
				activity.dismissLoadingDialog();
			}
			if (s1 == null || s1.equals("")){
				activity.dismissLoadingDialog();
				// The fallback depends on the radio button checked when the reply arrives, not on
				// mChannelId.
				if (activity.payChannelGroup.getCheckedRadioButtonId() == R.id.radio_webpay)
					activity.webPay(s, true);
				else
					activity.showSimpleDialog(activity, (new StringBuilder(
							String.valueOf(activity.getResources().getString(
									R.string.request_error)))).append(i)
							.toString());
			}

			else {
				activity.checkResCode(s1);
				activity.dismissLoadingDialog();
			}
		}
	}
}
