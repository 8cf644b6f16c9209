/*
 * Collects a recharge amount, validates it, asks the server for the gift that goes with it, and
 * after confirmation creates the recharge order and starts payment. submit checks the amount and
 * requests the offer, and showRechargeDialog reads the offer reply and builds the confirm dialog.
 * doRecharge sends the order with the chosen channel, and queryOrderStatus runs only once a PAY_ID
 * exists. Each server step posts through the shared mHttpClient with its own handler, and the
 * dialog is held in rechargeDialog so hideRechargeDialog and dismissPayDialogs can close it.
 */
package com.telnetor.sdk;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.telnetor.sdk.utils.Utils;
import com.telnetor.sdk.view.NestRadioGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 充值页面（Pay58.pay58Recharge 打开）：输入充值金额（订单里有金额时预先填好，开发者可设为不可改）并选择支付通道，
 * 先向支付服务器查询充值优惠并确认，再创建充值订单、调起支付，支付返回后查询订单状态，关闭时把结果回调给开发者
 */
public class RechargeActivity extends ParentActivity {
	// 单次充值的最大金额（元）
	private static final BigDecimal MAX_RECHARGE_MONEY = new BigDecimal(50000);

	Order mRechargeOrder;
	PayResult rechargeResult = new PayResult();
	Button submitButton;
	private EditText moneyEdit;
	private Dialog rechargeDialog;

	/**
	 * Writes the same static resultListener as PayActivity's setter, so the last call wins.
	 */
	public static void setResultListener(Pay58ResultCallback callback) {
		resultListener = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_layout);
		mTopActivity = this;
		mHandler = new RechargeHandler(this);
		mRechargeOrder = (Order) getIntent().getSerializableExtra("order");
		if (mRechargeOrder == null) {
			mRechargeOrder = new Order();
		}
		currentOrder = mRechargeOrder;
		rechargeResult.message = Utils.failMessage(this);

		moneyEdit = (EditText) findViewById(R.id.edt_recharge_money);
		submitButton = (Button) findViewById(R.id.btn_recharge_immediately);
		payChannelGroup = (NestRadioGroup) findViewById(R.id.pay_way_group);

		initHttpClient(mRechargeOrder);
		applyCustomBackgrounds(R.id.recharge_title_layout, R.id.btn_recharge_close);
		showPayEnables((HashMap) getIntent().getSerializableExtra("payenable"));
		// A preset amount is shown but is not checked until submit; with rechargeeditable false
		// the user cannot change it.
		String money = mRechargeOrder.getParameter(Order.ORDER_MONEY);
		if (money != null) {
			moneyEdit.setText(money);
		}
		moneyEdit.setEnabled(getIntent().getBooleanExtra("rechargeeditable", true));

		findViewById(R.id.btn_recharge_close).setOnClickListener(new BackClickListener(this));
		payChannelGroup.setOnCheckedChangeListener(new PayChannelListener(this));
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * 检查充值金额，再查询这笔金额的充值优惠
	 */
	private void submit() {
		// Example: " 100.5 " is trimmed and accepted; "abc" becomes zero and gets the same error
		// as "0" or "-3"; 50000 passes because compareTo returns 0, while 50000.01 is rejected.
		String money = moneyEdit.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			showSimpleDialog(this, getResources().getString(R.string.recharge_money_null));
			return;
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(money);
		} catch (NumberFormatException e) {
			amount = BigDecimal.ZERO;
		}
		if (amount.signum() <= 0) {
			showSimpleDialog(this, getResources().getString(R.string.recharge_money_error));
			return;
		}
		if (amount.compareTo(MAX_RECHARGE_MONEY) > 0) {
			showSimpleDialog(this, getResources().getString(R.string.recharge_money_beyond));
			return;
		}
		// toPlainString normalises the stored text, so an entry of "1e2" is kept as "100".
		mRechargeOrder.setParameter(Order.ORDER_MONEY, amount.toPlainString());
		showLoadingDialog(R.string.loading_check_order_info);
		mHttpClient.post(OFFER_INFO_URL, mRechargeOrder.getOfferInfoReqParams(), new RechargeBalanceHandler(this));
	}

	/**
	 * 充值优惠对话框：充值金额和赠送金额，确认后创建充值订单
	 */
	void showRechargeDialog(String data) {
		String gift;
		try {
			JSONObject obj = new JSONObject(data);
			// A missing res_code counts as -1, so any reply without an explicit 0 is shown as an
			// error, with res_msg when the reply has one.
			if (obj.optInt("res_code", -1) != 0) {
				showSimpleDialog(this, obj.optString("res_msg", getResources().getString(R.string.request_error)));
				return;
			}
			// getString throws when giftmoney is missing, which lands in the parse-error branch.
			gift = obj.getString("giftmoney");
		} catch (JSONException e) {
			showSimpleDialog(this, getResources().getString(R.string.parse_error));
			return;
		}
		// Closes any earlier offer dialog first, so rechargeDialog holds at most one.
		hideRechargeDialog();
		rechargeDialog = new Dialog(this, R.style.BaseDialog);
		rechargeDialog.setContentView(R.layout.recharge_preferential_dialog);
		((TextView) rechargeDialog.findViewById(R.id.tv_recharge_amount)).setText(getResources().getString(
				R.string.recharge_preferential_amount, mRechargeOrder.getParameter(Order.ORDER_MONEY)));
		((TextView) rechargeDialog.findViewById(R.id.tv_recharge_gift_amount)).setText(getResources().getString(
				R.string.recharge_preferential_gift_amount, gift));
		rechargeDialog.findViewById(R.id.btn_continue_recharge).setOnClickListener(new RechargeClickListener(this));
		rechargeDialog.findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener(this));
		// A back-press cancel gets its own listener, separate from the cancel button.
		rechargeDialog.setOnCancelListener(new RechargeCancelListener(this));
		rechargeDialog.show();
	}

	void hideRechargeDialog() {
		// The null check lets this run when no dialog is open, and clearing the field prevents a
		// second dismiss.
		if (rechargeDialog != null) {
			rechargeDialog.dismiss();
			rechargeDialog = null;
		}
	}

	void doRecharge() {
		RequestParams params = mRechargeOrder.getRechargeReqParams();
		// Added to the request after it is built, so the chosen channel is sent without being
		// stored on the order.
		params.put(Order.CHANNEL_ID, mChannelId);
		showLoadingDialog(R.string.loading_create_reacher_order);
		mHttpClient.post(RECHARGE_URL, params, new RechargeResponseHandler(this));
	}

	void checkResCode(String data) {
		startPay(data);
	}

	void queryOrderStatus() {
		// Returns quietly until a recharge order has a PAY_ID.
		if (TextUtils.isEmpty(mRechargeOrder.getParameter(Order.PAY_ID))) {
			return;
		}
		showLoadingDialog(R.string.loading_check_order_status);
		mHttpClient.post(QUERY_ORDER_URL, mRechargeOrder.getQueryOrderReqParams(), new RechargeOrderStatusHandler(this));
	}

	@Override
	void dismissPayDialogs() {
		// Closes the offer dialog before the parent's dialogs.
		hideRechargeDialog();
		super.dismissPayDialogs();
	}

	@Override
	void goBack() {
		// Reports rechargeResult, which holds result -1 and the failure text unless something
		// updates it.
		pay58ResultCallback(rechargeResult);
	}
}
