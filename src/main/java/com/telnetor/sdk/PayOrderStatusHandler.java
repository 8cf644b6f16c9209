/*
 * Reads the reply to a payment order status query for PayActivity, fills its payResult and shows
 * the outcome dialog. The body goes through getResponseMessage, Des3 decryption and JSON parsing.
 * A res_code of 0 with an orderinfo whose status is success counts as paid; any other status, or
 * no orderinfo, gives result -1. A transport error, null body, empty or undecryptable text,
 * non-zero res_code or bad JSON each end in a message dialog carrying the HTTP status.
 */
package com.telnetor.sdk;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telnetor.sdk.utils.Des3;
import com.telnetor.sdk.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class PayOrderStatusHandler extends AsyncHttpResponseHandler {
	final PayActivity activity;

	PayOrderStatusHandler(PayActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable)
    {
        activity.dismissLoadingDialog();
        activity.showSimpleDialog(activity, (new StringBuilder(String.valueOf(activity.getResources().getString(R.string.request_fail)))).append(i).toString());
    }

    @Override
    public void onSuccess(int i, Header aheader[], byte abyte0[])
    {
        // The loading dialog is closed first, so each branch below only has to show its own
        // dialog.
        activity.dismissLoadingDialog();
        String s = activity.getResponseMessage(abyte0);
        if (s == null)
        {
            activity.showSimpleDialog(activity, (new StringBuilder(String.valueOf(activity.getResources().getString(R.string.request_error)))).append(i).toString());
        } else
        {
            String s1;
            // s1 starts as null so that a decrypt exception falls through to the empty-result
            // check below.
            s1 = null;
            try
            {
                s1 = Des3.decode(s);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            if (s1 == null || s1.equals(""))
            {
            	activity.showSimpleDialog(activity, (new StringBuilder(String.valueOf(activity.getResources().getString(R.string.request_error)))).append(i).toString());
            } else
            {
                try
                {
                    JSONObject obj = new JSONObject(s1);
                    // res_code is compared as a parsed integer, so "0" and "00" both count as
                    // success.
                    if (Integer.parseInt(obj.getString("res_code")) == 0)
                    {
                        if (obj.has("orderinfo"))
                        {
                            JSONObject jsonobject1 = obj.getJSONObject("orderinfo");
                            String s3 = jsonobject1.getString("status");
                            if (s3.equals("success"))
                            {
                            	activity.payResult.result = 0;
                            	activity.payResult.message = Utils.successMessage(PayActivity.mTopActivity);
                                if (jsonobject1.has("cashmoney"))
                                	activity.payResult.cashMoney = (new StringBuilder()).append(jsonobject1.getInt("cashmoney")).toString();
                                activity.showPaySuccessDialog(activity, R.string.dialog_pay_success);
                            } else
                            {
                            	// Any status other than the exact string success is reported as -1
                            	// with the pay_loading dialog rather than a final failure dialog.
                            	activity.payResult.result = -1;
                            	activity.payResult.message = Utils.failMessage(PayActivity.mTopActivity);
                            	activity.showPaySuccessDialog(activity, R.string.dialog_pay_loading);
                            }
                        } else
                        {
                        	activity.payResult.result = -1;
                            // Without orderinfo, the server's res_msg becomes the message; a
                            // missing res_msg sends control to the catch.
                            String s2 = obj.getString("res_msg");
                            activity.payResult.message = s2;
                            activity.showPaySuccessDialog(activity, R.string.dialog_pay_loading);
                        }
                    } else
                    {
                    	activity.showSimpleDialog(activity, (new StringBuilder(String.valueOf(activity.getResources().getString(R.string.request_error)))).append(i).toString());
                    }
                }
                catch (JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                    activity.showSimpleDialog(activity, (new StringBuilder(String.valueOf(activity.getResources().getString(R.string.request_error)))).append(i).toString());
                }
            }
        }
    }
}
