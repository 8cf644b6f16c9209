/*
 * Delivers replies to the web page by building a javascript: URL that calls onBangBangMAppResponse
 * with the session id and the Base64-encoded data. It then loads that URL in the WebView on the
 * Handler's thread. The activity, WebView and Handler are set through setters. A Handler must be
 * set before sendCmdToWebPage is called, and a WebView that is null when the task runs drops the
 * reply.
 */
package com.dortefen.peipei.common.utils.javascript;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.log.Logger;

public class JavaScriptUtils {
	private String mTag = getClass().getSimpleName();
	private Activity activity;
	private WebView webView;
	private Handler handler;
	
	
	public JavaScriptUtils() {
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	

	public void sendCmdToWebPage(String sessionId, String data) {
			final String enc = AndroidUtil.getBase64EncodeStr(data);
			// The session id is escaped so its characters stay inside the single-quoted JavaScript
			// argument.
			final String resp = "javascript:onBangBangMAppResponse('" + toJsStringContent(sessionId) + "','" + enc + "')";
			Logger.d(mTag, "sending to webpage:", sessionId, data);
			System.out.println(resp);
			// The WebView is touched only inside the posted task, so the Handler should belong to
			// the thread that owns the WebView.
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					if (webView != null) {
						try {
							webView.loadUrl(resp);
						} catch (Exception e) {
							Logger.e(mTag, resp + "     " + e.getMessage());
						}
					}
				}
			});
	}

	private static String toJsStringContent(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '_' || c == '.') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
