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
	public void onFailure(int statusCode, Header headers[], byte responseBody[],
			Throwable throwable) {
		activity.dismissLoadingDialog();
		activity.showSimpleDialog(activity, (new StringBuilder(
				String.valueOf(activity.getResources().getString(
						R.string.request_fail)))).append(statusCode).toString());
	}

	@Override
	public void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
		String response = activity.getResponseMessage(responseBody);
		if (response == null) {
			activity.dismissLoadingDialog();
			activity.showSimpleDialog(activity, (new StringBuilder(
					String.valueOf(activity.getResources().getString(
							R.string.request_error)))).append(statusCode).toString());
		} else {
			String decoded = null;
			try {
				decoded = Des3.decode(response);
			} catch (Exception exception) {
				exception.printStackTrace();
				activity.dismissLoadingDialog();
			}
			if (decoded == null || decoded.equals("")){
				activity.dismissLoadingDialog();
				if (activity.payChannelGroup.getCheckedRadioButtonId() == R.id.radio_webpay)
					activity.webPay(response, true);
				else
					activity.showSimpleDialog(activity, (new StringBuilder(
							String.valueOf(activity.getResources().getString(
									R.string.request_error)))).append(statusCode)
							.toString());
			}

			else {
				activity.checkResCode(decoded);
				activity.dismissLoadingDialog();
			}
		}
	}
}
