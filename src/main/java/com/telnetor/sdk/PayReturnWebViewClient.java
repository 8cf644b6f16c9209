/*
 * WebView client for WebViewActivity that catches navigation to either payment return address and
 * completes the payment from that URL's parameters instead of loading the page.
 */
package com.telnetor.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

final class PayReturnWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	private PayReturnWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte parameter is ignored; this constructor only delegates to the private one.
	 */
	PayReturnWebViewClient(WebViewActivity activity, byte b) {
		this(activity);
	}

	// Intercepts the payment return page and finishes with its parameters
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		boolean flag = false;
		if (s != null && (s.startsWith("http://checkout.example/dowapresult")
				|| s.startsWith("http://checkout.example/payservice/apppayreturn"))) {
			// The parsed parameters become payReturnData and result is set to 0; returning true
			// keeps the WebView from loading the URL.
			HashMap hashmap = activity.parseReturnParams(s);
			activity.payReturnData = activity.buildPayReturnData(hashmap);
			activity.payResult.result = 0;
			activity.payResult.message = activity.getResources().getString(
					R.string.dialog_pay_success);
			activity.finishPay(activity.payResult, activity.payReturnData);
			flag = true;
		}
		return flag;
	}

}
