/*
 * Runs the Alipay PayTask off the main thread, then tells the payment page's handler to query the
 * order status.
 */
package com.telnetor.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝客户端支付：在后台线程里调起支付宝，支付宝返回后（无论它说成功、失败还是取消）都让支付页面向支付服务器
 * 查询订单状态（消息 17），是否已支付只以服务器为准
 */
public class Alipay {
	private static final String TAG = "Alipay";
	private static final int MSG_QUERY_ORDER_STATUS = 17;

	private final Activity activity;
	private final Handler payHandler;
	private final AlipayHandler handler = new AlipayHandler(this);

	public Alipay(Activity activity, Handler payHandler) {
		this.activity = activity;
		this.payHandler = payHandler;
	}

	public void pay(final String payInfo) {
		new Thread() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay app returns, hence the worker thread; the
				// result comes back through handler.
				String result = new PayTask(activity).pay(payInfo);
				Message msg = handler.obtainMessage(1, result);
				handler.sendMessage(msg);
			}
		}.start();
	}

	void handleResult(String result) {
		Log.d(TAG, "alipay result: " + result);
		// The result string is only logged; 17 must match the code that payHandler treats as a
		// status query.
		payHandler.sendEmptyMessage(MSG_QUERY_ORDER_STATUS);
	}
}
