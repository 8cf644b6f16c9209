/*
 * Fetches a per-device push switch from the server and registers or unregisters MiPush to match. A
 * single shared instance comes from a lazily loaded holder class. init simply forwards to
 * switchPushConfig, which sends an asynchronous GET carrying the device model and handles the
 * reply in a callback. A reply with respCode "0" has its respData parsed as a second JSON object
 * whose "mi" flag decides registration, while a failed request registers MiPush anyway.
 */
package com.dortefen.peipei.common.push;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.mipush.MiPushProxy;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PushProxy {
	public static final String TAG = "PushProxy";

	/**
	 * The holder is initialised on the first getInstance call, and JVM class initialisation
	 * creates the instance once.
	 */
	private static class PushProxyHolder {
		private static PushProxy INSTANCE = new PushProxy();

	}

	public static PushProxy getInstance() {
		return PushProxyHolder.INSTANCE;
	}

	public void init(Context context) {
		switchPushConfig(context);
	}


	public void switchPushConfig(final Context context) {
		Log.d(TAG, "switch push Config");

		HttpClient httpClient = new HttpClient();
		final String url = PushConfig.BASE_URL + "pushswitch";
		RequestParams params = new RequestParams();
		params.put("model", Build.MODEL);

		Log.d(TAG, "http request url:" + url);

		httpClient.get(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int resqCode, Header[] header, byte[] content) {
				String response;
				try {
					response = new String(content, "utf-8");
				} catch (UnsupportedEncodingException e) {
					return;
				}
				try {
					JSONObject root = new JSONObject(response);
					Logger.d(TAG, "Data:", root);
					// getString throws JSONException when respCode is absent, which the catch
					// below only logs; any code other than "0" leaves registration as it was.
					if (root.getString("respCode").equals("0")) {
						Logger.d(TAG, "get push config success !");
						JSONObject data = new JSONObject(root.getString("respData"));

						if(data.has("mi")) {
							String sMi = data.getString("mi");
							Logger.d(TAG, "mi:" + sMi);
							// A missing "mi" key skips this block; any value other than "1"
							// unregisters.
							if("1".equals(sMi)) {
								MiPushProxy.register(context);
							}
							else  {
								MiPushProxy.unregister(context);
							}
						}

						if(data.has("xg")) {
							String sXg = data.getString("xg");
							Logger.d(TAG, "xg:" + sXg);
							if("1".equals(sXg)) {
							}
							else {
							}
						}

					} else {
						Logger.d(TAG, "get push config failed !");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "parse json failed! case:", e);
				}
			}


			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				Logger.e(TAG, "switch config failed case:", error);

				// When the request itself fails, the fallback is to register.
				MiPushProxy.register(context);
			}
		});


	}
}
