/*
 * Base activity for the payment SDK's screens. It holds an HTTP client, the last request it
 * started and five dialogs, each shown through a show method that first dismisses its previous
 * instance. startPay reads the server's reply to an order and starts one payment route. Routes
 * that end in this activity post MSG_QUERY_ORDER_STATUS to mHandler, and web pay does so when its
 * page returns. The developer's result callback is a static field shared by all screens.
 * pay58ResultCallback takes it and clears it, then finishes the screen.
 */
package com.telnetor.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.telnetor.sdk.pay.Alipay;
import com.telnetor.sdk.view.NestRadioGroup;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 支付 SDK 各页面的基类：加载、提示、支付结果等对话框，与支付服务器的请求，按服务器返回的支付数据调起支付宝、
 * 微信或网页支付，以及把支付结果交给开发者的回调
 */
public abstract class ParentActivity extends Activity {
	// 支付返回后查询订单状态的消息
	static final int MSG_QUERY_ORDER_STATUS = 17;
	/**
	 * Matches the web pay page's result in onActivityResult.
	 */
	private static final int REQUEST_WEB_PAY = 1;

	// 支付服务器
	static final String BUSINESS_INFO_URL = "https://paycenter.example/sdk/businessinfo";
	static final String OFFER_INFO_URL = "https://paycenter.example/sdk/offerinfo";
	static final String PAY_URL = "http://checkout.example/payservice/apppay";
	static final String RECHARGE_URL = "http://checkout.example/payservice/apprecharge";
	static final String QUERY_ORDER_URL = "http://checkout.example/payservice/queryorder";

	// 当前的支付页面，微信支付结果回来时由它回调开发者
	static ParentActivity mTopActivity;
	/**
	 * Static, so every screen sees the same listener; cleared as soon as a result is delivered.
	 */
	static Pay58ResultCallback resultListener;

	NestRadioGroup payChannelGroup;
	String mChannelId;
	// 正在支付的订单
	Order currentOrder;
	/**
	 * startPay uses it without a null check, so it must be set before startPay runs;
	 * onActivityResult skips its work while it is null.
	 */
	Handler mHandler;
	AsyncHttpClient mHttpClient;
	/**
	 * Only the latest request from getHttpRequest is kept. A later request replaces the reference,
	 * so dismissPayDialogs cancels only the newest.
	 */
	private AsyncHttpRequest mRequest;

	private Dialog loadingDialog;
	private Dialog simpleDialog;
	private Dialog alertDialog;
	private Dialog paySuccessDialog;
	private Dialog tipDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHttpClient = new ParentHttpClient(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps a dialog from outliving its activity's window.
		dismissPayDialogs();
		// Cleared only if this is still the current screen, so a newer screen registered in its
		// place keeps the slot.
		if (mTopActivity == this) {
			mTopActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The back key also cancels the pending request before goBack, which subclasses may
		// override.
		dismissPayDialogs();
		goBack();
	}

	public static ParentActivity getTopActivity() {
		return mTopActivity;
	}

	/**
	 * 把支付结果交给开发者（只交一次）并关闭支付页面
	 */
	public void pay58ResultCallback(PayResult result) {
		dismissPayDialogs();
		// The listener is read and cleared before the call, so a second call, or one made from
		// inside the listener, finds null and the developer hears only once.
		Pay58ResultCallback listener = resultListener;
		resultListener = null;
		if (listener != null) {
			listener.pay58ResultCallback(result);
		}
		// Finishes even when no listener was set.
		finish();
	}

	/**
	 * 离开当前页面
	 */
	void goBack() {
		finish();
	}

	/**
	 * 请求由本页面创建并记下，关闭页面时取消还没回来的请求
	 */
	AsyncHttpRequest getHttpRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
			String contentType, ResponseHandlerInterface handler, Context ctx) {
		mRequest = new AsyncHttpRequest(client, context, request, handler);
		return mRequest;
	}

	/**
	 * 请求都带上订单里开发者给的 cookie
	 */
	void initHttpClient(Order order) {
		String cookie = order.getParameter(Order.COOKIE);
		if (!TextUtils.isEmpty(cookie)) {
			mHttpClient.addHeader("Cookie", cookie);
		}
	}

	String getResponseMessage(byte[] data) {
		// Null for a missing or empty body, and for the case where decoding fails.
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			return new String(data, "UTF-8").trim();
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 开发者通过 Pay58 设置的标题栏背景和返回按钮图标
	 */
	void applyCustomBackgrounds(int titleLayoutId, int returnButtonId) {
		// -1 means the developer set no background, so the layout's own one stays.
		if (Pay58.getInstance().getTitleBackground() != -1) {
			findViewById(titleLayoutId).setBackgroundResource(Pay58.getInstance().getTitleBackground());
		}
		if (Pay58.getInstance().getReturnBackground() != -1) {
			findViewById(returnButtonId).setBackgroundResource(Pay58.getInstance().getReturnBackground());
		}
	}

	/**
	 * 隐藏开发者关闭的支付通道
	 */
	void showPayEnables(HashMap payEnables) {
		// A null map keeps every channel. Only an explicit Boolean.FALSE hides a channel; a
		// missing key or any other value keeps it.
		if (payEnables == null) {
			return;
		}
		if (Boolean.FALSE.equals(payEnables.get("wechat"))) {
			hideViews(R.id.imageView1, R.id.radio_wechat, R.id.textView3);
		}
		if (Boolean.FALSE.equals(payEnables.get("alipay"))) {
			hideViews(R.id.imageView2, R.id.radio_alipay, R.id.textView4);
		}
		if (Boolean.FALSE.equals(payEnables.get("webpay"))) {
			hideViews(R.id.radio_webpay, R.id.textView5);
		}
	}

	private void hideViews(int... ids) {
		for (int id : ids) {
			findViewById(id).setVisibility(View.GONE);
		}
	}

	/**
	 * 支付服务器对创建订单的应答：res_code 为 0 时记下支付号，按应答里的支付数据调起支付宝（payinfo）、
	 * 微信（wxpay）或网页支付（payurl）；没有支付数据（账户余额已够）时直接查询订单状态
	 */
	void startPay(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			// A missing res_code defaults to -1 and is treated as a refusal; the message falls
			// back to the order_error string.
			if (obj.optInt("res_code", -1) != 0) {
				showAlertDialog(obj.optString("res_msg", getResources().getString(R.string.order_error)));
				return;
			}
			// The pay id is stored before any route starts, so a later status query has it. A
			// missing payid throws and shows the parse error dialog.
			currentOrder.setParameter(Order.PAY_ID, obj.getString("payid"));
			// The first key present wins: payinfo, then wxpay, then payurl.
			if (obj.has("payinfo")) {
				new Alipay(this, mHandler).pay(obj.getString("payinfo"));
			} else if (obj.has("wxpay")) {
				wechatPay(obj.getJSONObject("wxpay"));
			} else if (obj.has("payurl")) {
				webPay(obj.getString("payurl"), false);
			} else {
				mHandler.sendEmptyMessage(MSG_QUERY_ORDER_STATUS);
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing required field, including any WeChat request field, ends
			// with the parse error dialog.
			e.printStackTrace();
			showSimpleDialog(this, getResources().getString(R.string.parse_error));
		}
	}

	/**
	 * 调起微信支付，结果由微信回到开发者的 WXPayEntryActivity，再经 Pay58.onWXAPIEventHandler 回调
	 */
	private void wechatPay(JSONObject wx) throws JSONException {
		String appId = wx.getString("appid");
		IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
		// Both checks run before registering. A failure shows the tip dialog and leaves the user
		// on this screen to choose another channel.
		if (!api.isWXAppInstalled()) {
			showTipDialog(R.string.WXApp_not_install);
			return;
		}
		if (!api.isWXAppSupportAPI()) {
			showTipDialog(R.string.WXApp_not_supported_pay);
			return;
		}
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = wx.getString("partnerid");
		req.prepayId = wx.getString("prepayid");
		req.nonceStr = wx.getString("noncestr");
		req.timeStamp = wx.getString("timestamp");
		req.packageValue = wx.getString("package");
		req.sign = wx.getString("sign");
		api.sendReq(req);
	}

	/**
	 * 网页支付：content 是收银台网页（isHtml）或其地址
	 */
	void webPay(String content, boolean isHtml) {
		// The page reads the content and ishtml extras.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("ishtml", isHtml);
		startActivityForResult(intent, REQUEST_WEB_PAY);
	}

	// 网页支付页面关闭后，是否已支付以服务器的订单状态为准（收银台的返回地址带着支付号）
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_WEB_PAY && mHandler != null) {
			// A pay id returned by the page replaces the stored one. The query is sent whatever
			// resultCode is, including after a cancel.
			if (data != null && data.hasExtra(Order.PAY_ID)) {
				currentOrder.setParameter(Order.PAY_ID, data.getStringExtra(Order.PAY_ID));
			}
			mHandler.sendEmptyMessage(MSG_QUERY_ORDER_STATUS);
		}
	}

	private Dialog buildDialog(int layout) {
		// All dialogs share the BaseDialog style and differ only in layout and listeners.
		Dialog dialog = new Dialog(this, R.style.BaseDialog);
		dialog.setContentView(layout);
		return dialog;
	}

	void showLoadingDialog(int messageId) {
		// Dismissing first keeps repeated calls from stacking windows whose references would be
		// lost.
		dismissLoadingDialog();
		loadingDialog = buildDialog(R.layout.loading_dialog);
		((TextView) loadingDialog.findViewById(R.id.loading_message)).setText(messageId);
		loadingDialog.setOnCancelListener(new BackCancelListener(this));
		loadingDialog.show();
	}

	void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	void showSimpleDialog(Context context, String message) {
		dismissSimpleDialog();
		// Uses the same layout as the pay result and tip dialogs; they differ in title and
		// listeners.
		simpleDialog = buildDialog(R.layout.request_fail_dialog);
		((TextView) simpleDialog.findViewById(R.id.tv_simple_message)).setText(message);
		simpleDialog.findViewById(R.id.btn_simple_cancel).setOnClickListener(new SimpleDialogClickListener(this));
		simpleDialog.setOnCancelListener(new SimpleDialogCancelListener(this));
		simpleDialog.show();
	}

	void dismissSimpleDialog() {
		if (simpleDialog != null) {
			simpleDialog.dismiss();
			simpleDialog = null;
		}
	}

	/**
	 * 支付服务器拒绝订单时的提示
	 */
	void showAlertDialog(String message) {
		dismissAlertDialog();
		alertDialog = buildDialog(R.layout.agents_pay_dialog);
		((TextView) alertDialog.findViewById(R.id.tv_message)).setText(message);
		// Hides the agent detail views so only the message and the cancel button remain.
		int[] agentViews = { R.id.tv_agents_name, R.id.tv_contacts, R.id.tv_landlines, R.id.tv_cell_phone };
		for (int id : agentViews) {
			alertDialog.findViewById(id).setVisibility(View.GONE);
		}
		alertDialog.findViewById(R.id.btn_cancel).setOnClickListener(new AlertDialogClickListener(this));
		alertDialog.setOnCancelListener(new AlertDialogCancelListener(this));
		alertDialog.show();
	}

	void dismissAlertDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * 支付结果对话框，关闭后离开支付页面
	 */
	void showPaySuccessDialog(Context context, int messageId) {
		dismissPaySuccessDialog();
		paySuccessDialog = buildDialog(R.layout.request_fail_dialog);
		((TextView) paySuccessDialog.findViewById(R.id.tv_simple_title)).setText(R.string.app_tip);
		((TextView) paySuccessDialog.findViewById(R.id.tv_simple_message)).setText(messageId);
		paySuccessDialog.findViewById(R.id.btn_simple_cancel).setOnClickListener(new PaySuccessClickListener(this));
		paySuccessDialog.setOnCancelListener(new PaySuccessCancelListener(this));
		paySuccessDialog.show();
	}

	void dismissPaySuccessDialog() {
		if (paySuccessDialog != null) {
			paySuccessDialog.dismiss();
			paySuccessDialog = null;
		}
	}

	/**
	 * 所选支付通道用不了时的提示，关闭后回到支付页面另选通道
	 */
	private void showTipDialog(int messageId) {
		// refreshPayView only dismisses the tip dialog, so calling it first keeps at most one tip
		// dialog.
		refreshPayView();
		tipDialog = buildDialog(R.layout.request_fail_dialog);
		((TextView) tipDialog.findViewById(R.id.tv_simple_title)).setText(R.string.app_tip);
		((TextView) tipDialog.findViewById(R.id.tv_simple_message)).setText(messageId);
		tipDialog.findViewById(R.id.btn_simple_cancel).setOnClickListener(new ActivityClickListener(this));
		tipDialog.setOnCancelListener(new ActivityCancelListener(this));
		tipDialog.show();
	}

	private void refreshPayView() {
		if (tipDialog != null) {
			tipDialog.dismiss();
			tipDialog = null;
		}
	}

	/**
	 * Static wrappers let listener classes elsewhere in the package reach the private methods
	 * through the activity.
	 */
	static void refreshPayView(ParentActivity activity) {
		activity.refreshPayView();
	}

	/**
	 * 关掉所有对话框，并取消还在进行的请求
	 */
	void dismissPayDialogs() {
		dismissLoadingDialog();
		dismissSimpleDialog();
		dismissAlertDialog();
		dismissPaySuccessDialog();
		refreshPayView();
		// cancel(true) may interrupt the running request. The reference is cleared so a later call
		// does not cancel it again.
		if (mRequest != null) {
			mRequest.cancel(true);
			mRequest = null;
		}
	}

	static void dismissPayDialogs(ParentActivity activity) {
		activity.dismissPayDialogs();
	}
}
