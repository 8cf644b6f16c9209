/*
 * Supplies the job-side steps of the SpecialProxy login flow. initUserVipInfo fetches the user's
 * job profile, stores it and its numeric user type as the VIP level on the shared User singleton,
 * and reports through an optional SpecialProxyCallback. httpLoginSuccess opens
 * JobMainInterfaceActivity and forwards a push message's target and url to it.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.special.SpecialProxy;
import com.dortefen.peipei.common.login.special.SpecialProxyCallback;
import com.dortefen.peipei.common.mipush.PushMessage;
import com.dortefen.peipei.common.model.bean.user.JobUserInfo;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;
import com.dortefen.peipei.job.model.JobInterfaceConfig;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JobSpecialProxy extends SpecialProxy{

	public JobSpecialProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}
	/**
	 * The query combines fixed source and platform values with the uid and the device densityDpi,
	 * for example dpi=480 on an xxhdpi screen. A non-null callback gets onSuccess with an empty
	 * action string, or onFailure with a message.
	 */
	@Override
	public void initUserVipInfo(final SpecialProxyCallback callback){
		final User user = User.getInstance();
		HttpClient httpClient = new HttpClient();
		String urlString = JobInterfaceConfig.GET_USER_INFO + "?source=7&uid=";
		urlString += user.getUid();
		urlString += "&platformType=android";
		urlString += "&dpi="
				+ mContext.getApplicationContext().getResources()
						.getDisplayMetrics().densityDpi;
		Logger.d(getTag(), "initUserVipInfo", urlString);
		httpClient.get(urlString, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String action="";
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// Both envelope codes are compared as strings, and respData and result each
					// arrive as JSON strings that are parsed again.
					if (jsonObject.getString("respCode").equals("0")) {
						String respDataString = jsonObject
								.getString("respData");
						JSONObject respJsonObject = new JSONObject(
								respDataString);
						if (respJsonObject.getString("resultcode").equals("0")) {
							String resultString = respJsonObject
									.getString("result");
							JSONObject resultJsonObject = new JSONObject(
									resultString);
							
							// The profile is stored on the User before its type is parsed.
							JobUserInfo zpInfo = new JobUserInfo(
									resultJsonObject);
							user.setJobUserInfo(zpInfo);
							// userType must parse as a decimal integer; for example, "2" sets VIP
							// level 2.
							int type = Integer.parseInt(user.getJobUserInfo().getUserType());
							user.setVip(type);
							if (type >= 0) {
								SharedPreferencesUtil.getInstance(mContext)
										.getBoolean(user.getUid() + "job_remind", true);
							}
							
							
							
						}else {
							Logger.e(JobSpecialProxy.this.getTag(), "解析VIP信息体异常");
							// The return sits inside the null check, so with no callback the code
							// falls through to the success call below, which is then skipped as
							// well.
							if(callback != null){
								callback.onFailure("解析VIP信息体异常");
								return;
							}
						}
						
					}else {
						if(callback != null){
							callback.onFailure("解析VIP信息体异常");
							return;
						}
					}
					// Reached only when both codes were 0; the action passed is always the empty
					// string set above.
					if(callback != null){
						callback.onSuccess(action);
					}
						
					
					
				} catch (JSONException e) {
					Logger.e(JobSpecialProxy.this.getTag(), "解析VIP信息体异常" + e.getLocalizedMessage());
					if(callback != null){
						callback.onFailure(e.getMessage());
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The error body is only logged; the callback gets the localized fail_login_error
				// string.
				String msg = "";
				if (responseBody != null) {
					msg = new String(responseBody);
				}
				Logger.e(JobSpecialProxy.this.getTag(), "获取VIP信息失败：" + msg);
				if(callback != null){
					callback.onFailure(mContext.getString(R.string.fail_login_error));
				}
			}
		});
	}
	@Override
	public void httpLoginSuccess(PushMessage pushMessage) {
		// The activity starts first. The push target and url go to a static setter only when a
		// push message is present.
		mContext.startActivity(new Intent(mContext,JobMainInterfaceActivity.class));
		if (pushMessage != null) {
			JobMainInterfaceActivity.setMiPushKey(pushMessage.getTarget(),pushMessage.getUrl());
		}
	}
}
