/*
 * Shows a pay order, lets the user cover it with account balance, a pay channel or both, creates
 * the pay order on the server and then queries its status. onCreate reads the order and channel
 * list from the intent and checks the amount, then requests merchant and balance info. The balance
 * checkbox and the channel group both lead to updateAccountBalanceView, which decides whether a
 * channel is still needed and whether the pay button is enabled. pay and queryOrderStatus both
 * post through the shared mHttpClient, and goBack reports payResult to the static resultListener.
 */
package com.telnetor.sdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.telnetor.sdk.utils.Utils;
import com.telnetor.sdk.view.NestRadioGroup;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 普通支付页面（Pay58.pay58 打开）：显示订单金额、商户和账户余额，选择支付通道后向支付服务器创建支付订单并调起支付，
 * 支付返回后查询订单状态，关闭时把支付结果回调给开发者
 */
public class PayActivity extends ParentActivity {

	Order mPayOrder;
	/**
	 * Starts with result -1, and onCreate gives it the failure text, so closing before a success
	 * reports not paid.
	 */
	PayResult payResult = new PayResult();
	boolean accountBalanceEnabled;
	/**
	 * Subtracted from the order money only while the balance is in use; at 0 the full amount stays
	 * due.
	 */
	double mAccountBalance;
	TextView merchantNameView;
	TextView accountBalanceText;
	CheckBox accountBalanceCheckBox;
	Button payButton;
	// 订单有效时可用，无效订单不能支付
	View payEnableView;
	private TextView needToPayView;

	/**
	 * resultListener is static and RechargeActivity's setter writes it too, so the last call wins;
	 * set it before starting the page.
	 */
	public static void setResultListener(Pay58ResultCallback callback) {
		resultListener = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_layout);
		mTopActivity = this;
		mHandler = new PayHandler(this);
		mPayOrder = (Order) getIntent().getSerializableExtra("order");
		if (mPayOrder == null) {
			mPayOrder = new Order();
		}
		currentOrder = mPayOrder;
		accountBalanceEnabled = getIntent().getBooleanExtra("AccountInformationAvailable", true);
		payResult.message = Utils.failMessage(this);

		merchantNameView = (TextView) findViewById(R.id.textView1);
		accountBalanceText = (TextView) findViewById(R.id.tv_account_balance);
		accountBalanceCheckBox = (CheckBox) findViewById(R.id.chx_account_balance);
		payButton = (Button) findViewById(R.id.btn_pay_immediately);
		payEnableView = findViewById(R.id.order_details);
		needToPayView = (TextView) findViewById(R.id.tv_need_to_pay);
		payChannelGroup = (NestRadioGroup) findViewById(R.id.pay_way_group);

		initHttpClient(mPayOrder);
		applyCustomBackgrounds(R.id.pay_title_layout, R.id.btn_pay_close);
		showPayEnables((HashMap) getIntent().getSerializableExtra("payenable"));
		((TextView) findViewById(R.id.tv_amount)).setText("\uffe5" + getValue(Order.ORDER_MONEY));
		((TextView) findViewById(R.id.tv_order_title)).setText(getValue(Order.PRODUCT_NAME));
		((TextView) findViewById(R.id.tv_order_details)).setText(getValue(Order.PRODUCT_DESC));

		findViewById(R.id.btn_pay_close).setOnClickListener(new BackClickListener(this));
		payChannelGroup.setOnCheckedChangeListener(new ChannelCheckedListener(this));
		accountBalanceCheckBox.setOnCheckedChangeListener(new ToggleCheckedListener(this));
		// Stays disabled until updateAccountBalanceView finds either nothing left to pay or a
		// checked channel.
		payButton.setEnabled(false);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});

		// Stops here for a missing, zero, negative or non-numeric amount, so later code,
		// updateAccountBalanceView included, can rely on orderMoney() not being null.
		if (orderMoney() == null) {
			payEnableView.setEnabled(false);
			showAlertDialog(getResources().getString(R.string.order_error));
			return;
		}
		if (!accountBalanceEnabled) {
			findViewById(R.id.ly_account_balance).setVisibility(View.GONE);
			findViewById(R.id.img_account_balance_line).setVisibility(View.GONE);
		}
		updateAccountBalanceView(false);
		showLoadingDialog(R.string.loading_check_order_info);
		mHttpClient.post(BUSINESS_INFO_URL, mPayOrder.getBusinessInfoReqParams(), new AccountBalanceHandler(this));
	}

	private String getValue(String key) {
		String value = mPayOrder.getParameter(key);
		return value == null ? "" : value;
	}

	// 订单金额，没有或不是正数时为 null
	private BigDecimal orderMoney() {
		try {
			// Example: "" or "abc" throws and gives null; "0" and "-5" have signum of at most 0
			// and give null; "12.50" is returned.
			BigDecimal money = new BigDecimal(getValue(Order.ORDER_MONEY));
			return money.signum() > 0 ? money : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 显示还需支付的金额：账户余额够付时不用再选支付通道
	 */
	void updateAccountBalanceView(boolean useBalance) {
		// Example: an order of 10.50 with a balance of 3 in use leaves 7.50, so the channels stay
		// visible and the button needs a checked channel. With a balance of 20 it comes to -9.50,
		// is clamped to zero, the channels hide and the button is enabled.
		BigDecimal rest = orderMoney();
		if (useBalance) {
			rest = rest.subtract(BigDecimal.valueOf(mAccountBalance));
		}
		if (rest.signum() <= 0) {
			rest = BigDecimal.ZERO;
			payChannelGroup.setVisibility(View.GONE);
			payButton.setEnabled(true);
		} else {
			payChannelGroup.setVisibility(View.VISIBLE);
			payButton.setEnabled(payChannelGroup.getCheckedRadioButtonId() != -1);
		}
		// stripTrailingZeros and then toPlainString show 7.50 as 7.5 and 10.00 as 10 rather than
		// 1E+1.
		needToPayView.setText(getResources().getString(R.string.need_to_pay) + "\uffe5"
				+ rest.stripTrailingZeros().toPlainString());
	}

	private void useAccountBalance(boolean use) {
		// Stored on the order as "1" or "0" so that pay() sends it; it stays unset until the
		// checkbox first changes.
		mPayOrder.setParameter(Order.ACCOUNT_PAY, use ? "1" : "0");
		updateAccountBalanceView(use);
	}

	static void updateAccountBalance(PayActivity activity, boolean use) {
		activity.useAccountBalance(use);
	}

	private void pay() {
		if (mChannelId != null) {
			mPayOrder.setParameter(Order.CHANNEL_ID, mChannelId);
		}
		RequestParams params = mPayOrder.getPayReqParams();
		// getValue turns a missing value into an empty string, so both keys are always in the
		// request.
		params.put(Order.ACCOUNT_PAY, getValue(Order.ACCOUNT_PAY));
		params.put(Order.ACCOUNT_TYPE, getValue(Order.ACCOUNT_TYPE));
		showLoadingDialog(R.string.loading_create_pay_order);
		mHttpClient.post(PAY_URL, params, new PayResponseHandler(this));
	}

	void checkResCode(String data) {
		startPay(data);
	}

	private void queryOrderStatus() {
		// Without a PAY_ID no pay order exists yet, so nothing is queried and no loading dialog
		// appears.
		if (TextUtils.isEmpty(mPayOrder.getParameter(Order.PAY_ID))) {
			return;
		}
		showLoadingDialog(R.string.loading_check_order_status);
		mHttpClient.post(QUERY_ORDER_URL, mPayOrder.getQueryOrderReqParams(), new PayOrderStatusHandler(this));
	}

	static void handlePayMessage(PayActivity activity) {
		activity.queryOrderStatus();
	}

	@Override
	void goBack() {
		pay58ResultCallback(payResult);
	}
}
