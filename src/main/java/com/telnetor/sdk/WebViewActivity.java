/*
 * Hosts the checkout page in a WebView and turns the return address it reaches into an activity
 * result. parseReturnParams and buildPayReturnData copy the return URL's query into Intent extras.
 * finishPay adds the PayResult and ends with RESULT_OK, while goBack ends with RESULT_CANCELED and
 * no data.
 */
package com.telnetor.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.telnetor.sdk.common.PayResult;

import java.util.HashMap;

/**
 * 网页支付页面：打开收银台网页（支付页面给的网页内容或地址），支付完成后收银台跳到返回地址，
 * PayReturnWebViewClient 截下它，带着返回参数结束本页面；关闭按钮则不带结果离开
 */
public class WebViewActivity extends ParentActivity {

	PayResult payResult = new PayResult();
	Intent payReturnData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_pay_layout);
		findViewById(R.id.btn_web_close).setOnClickListener(new BackClickListener(this));
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PayReturnWebViewClient(this, (byte) 0));
		String content = getIntent().getStringExtra("content");
		// When ishtml is true, content is page markup and relative links resolve against the fixed
		// base URL; otherwise content is the address to open.
		if (getIntent().getBooleanExtra("ishtml", false)) {
			webView.loadDataWithBaseURL("http://checkout.example/", content, "text/html", "utf-8", null);
		} else {
			webView.loadUrl(content);
		}
	}

	/**
	 * 返回地址的查询参数
	 */
	HashMap<String, String> parseReturnParams(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		Uri uri = Uri.parse(url);
		// Example: an address ending in "?a=1&b=2" gives {a=1, b=2}; for a repeated name
		// getQueryParameter returns the first value, decoded.
		for (String name : uri.getQueryParameterNames()) {
			params.put(name, uri.getQueryParameter(name));
		}
		return params;
	}

	Intent buildPayReturnData(HashMap<String, String> params) {
		Intent data = new Intent();
		for (String name : params.keySet()) {
			data.putExtra(name, params.get(name));
		}
		return data;
	}

	void finishPay(PayResult result, Intent data) {
		data.putExtra("payresult", result);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	void goBack() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
