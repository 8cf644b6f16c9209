/*
 * Turns the reply to a balance request into PayActivity state: the body is read with
 * getResponseMessage, decrypted with Des3 and parsed as JSON. The merchant name, account type and
 * balance are then pushed into the activity's views and order. A transport failure, an empty body,
 * a decrypt error or an empty decrypted text each dismiss the loading dialog and show a message
 * dialog.
 */
package com.telnetor.sdk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telnetor.sdk.utils.Des3;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountBalanceHandler extends AsyncHttpResponseHandler {
	final PayActivity activity;

	AccountBalanceHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable) {
		// On a transport failure the status code i is appended to the request_fail text, so status
		// 500 shows that text followed by 500.
		activity.dismissLoadingDialog();
		activity.showSimpleDialog(activity, (new StringBuilder(String.valueOf(activity.getResources().getString(R.string.request_fail)))).append(i).toString());
	}

	@Override
	public void onSuccess(int i, Header aheader[], byte abyte0[]) {
		String data = activity.getResponseMessage(abyte0);
		if (data != null && !data.equals("")) {
			JSONObject obj;
			String decodeData;
			try {
				// A decrypt exception ends the callback after closing the loading dialog, so no
				// field or view is touched.
				decodeData = Des3.decode(data);
			} catch (Exception exception) {
				exception.printStackTrace();
				activity.dismissLoadingDialog();
				activity.showSimpleDialog(activity, activity.getResources().getString(R.string.parse_error));
				return;
			}
			if (decodeData != null && !decodeData.equals("")) {
				activity.dismissLoadingDialog();
				try {
					obj = new JSONObject(decodeData);
					JSONObject account_info = obj.getJSONObject("accountinfo");
					String account_name = account_info.getString("account_name");
					String money = account_info.getString("money");
					int accout_type = account_info.getInt("account_type");

					JSONObject meraccount_info = obj.getJSONObject("info");
					String mer_name = meraccount_info.getString("mer_name");
					// The integer account_type is stored on the order as its decimal string, so 2
					// becomes "2".
					activity.mPayOrder.setParameter("account_type",
							(new StringBuilder(String.valueOf(accout_type)))
									.toString());

					activity.merchantNameView.setText(mer_name);
					// When the balance option is disabled, the money field is read but not stored,
					// and updateAccountBalanceView(false) sets up the view instead.
					if (activity.accountBalanceEnabled) {
						// The balance is kept on the activity as a double; an exact zero, such as
						// money "0.00", takes the hide branch.
						activity.mAccountBalance = Double.parseDouble(money);
						if (activity.mAccountBalance == 0) {
							// No balance: hide the balance option entirely
							activity.accountBalanceCheckBox.setChecked(false);
							((ImageView) activity
									.findViewById(R.id.img_account_balance_line))
									.setVisibility(View.GONE);
							((LinearLayout) activity
									.findViewById(R.id.ly_account_balance))
									.setVisibility(View.GONE);
						} else {
							// A non-zero balance is shown as the currency sign followed by the
							// double's text, so 12.5 shows as the sign and 12.5; the option is
							// labelled with account_name and preselected.
							activity.accountBalanceText.setText((new StringBuilder("\uffe5"))
									.append(activity.mAccountBalance)
									.toString());
							activity.accountBalanceCheckBox
									.setText(account_name);
							activity.accountBalanceCheckBox.setChecked(true);
						}
					} else {
						activity.updateAccountBalanceView(false);
					}
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			} else {
				activity.dismissLoadingDialog();
				activity.showSimpleDialog(activity,
						(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.request_error)))).append(i).toString());
			}
		} else {
			activity.dismissLoadingDialog();
			activity.showSimpleDialog(activity,
					(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.request_error)))).append(i).toString());
		}
	}
}
