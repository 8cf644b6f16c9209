/*
 * Receives WeChat payment callbacks. onCreate and onNewIntent both pass the incoming intent to the
 * WeChat API, which calls onResp with the result. onResp packs the response into a Bundle, sends
 * it to RoseActivity under PAY_RESULT, and finishes this activity. Requests from WeChat are
 * ignored.
 */
package com.dortefen.peipei.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.peipei.job.activity.RoseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果的回调页：把支付结果交回发起支付的送玫瑰页（RoseActivity.onNewIntent），自身随即关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		mApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current with the latest callback.
		setIntent(intent);
		mApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Bundle result = new Bundle();
		resp.toBundle(result);
		Intent intent = new Intent(this, RoseActivity.class);
		intent.putExtra(RoseActivity.PAY_RESULT, result);
		// If a RoseActivity is already in the task, the activities above it are closed and it gets
		// the result in onNewIntent; otherwise a new one is started.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
