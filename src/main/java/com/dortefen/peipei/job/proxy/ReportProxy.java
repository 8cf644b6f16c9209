/*
 * Posts a user report and reports USER_REPORT_SUCCESS only when the response's respCode is "0". A
 * different code, a body that does not parse or lacks respCode, or an HTTP failure each report
 * USER_REPORT_FAIL, and every path calls BaseProxy.callback once with no data attached.
 */
package com.dortefen.peipei.job.proxy;

import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReportProxy extends BaseProxy{
	private static final String USER_REPORT = "http://api.example/peipei/report/user";
	public static final String USER_REPORT_SUCCESS="USER_REPORT_SUCCESS";
	public static final String USER_REPORT_FAIL="USER_REPORT_FAIL";
	public ReportProxy(Handler proxyExternalCallback) {
		super(proxyExternalCallback);
	}

	/**
	 * reportType, repUid and repCaseType are sent as type, id and case with no checks here.
	 */
	public void report(final int reportType, final long repUid, final int repCaseType) {
		final ProxyEntity proxyEntity = new ProxyEntity();
		HttpClient httpClient = new HttpClient();
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", reportType);
		requestParams.put("id", repUid);
		requestParams.put("case", repCaseType);
		Log.d("zhangsan", "url=" + USER_REPORT);
		httpClient.post(USER_REPORT, requestParams, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				try {
					JSONObject jsonObject = new JSONObject(new String(binaryData, "UTF-8"));
					Log.d("zhangsan", USER_REPORT + " onSuccess:" + jsonObject);
					// getString, unlike optString, throws when respCode is missing, which sends
					// that case to the catch and the failure action.
					if ("0".equals(jsonObject.getString("respCode"))) {
						proxyEntity.setAction(USER_REPORT_SUCCESS);
					}else {
						proxyEntity.setAction(USER_REPORT_FAIL);
					}
				} catch (Exception e) {
					proxyEntity.setAction(USER_REPORT_FAIL);
					Log.e("zhangsan", "Exception", e);
				}
				callback(proxyEntity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				proxyEntity.setAction(USER_REPORT_FAIL);
				callback(proxyEntity);
				Log.e("zhangsan", "Exception", error);
			}
		});
	}
}
