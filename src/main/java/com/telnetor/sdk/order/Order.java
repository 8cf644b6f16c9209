/*
 * Collects order fields as string key/value pairs and turns subsets of them into HTTP request
 * parameters for the business-info, offer-info, pay, order-query and recharge requests. Values
 * enter only through setParameter and are read by getParameter or by the builders, which look each
 * one up by its key constant. Every builder emits all of its keys and turns a missing value into
 * an empty string, and some send a stored value under a different parameter name. The class is
 * Serializable, so a whole order can travel as an Intent extra.
 */
package com.telnetor.sdk.order;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 订单对象， 该对象用于开发者调用支付和充值接口使用 注意：该类的成员变量都禁止对外使用
 */
public class Order implements Serializable {

	/**
	 * A fixed ID keeps serialized orders compatible across the Intent hand-off to the payment
	 * screens.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	/**
	 * Maps key constants to String values; only setParameter fills it here, and it never holds
	 * empty keys or empty values.
	 */
	protected HashMap mOrder = null;

	protected static final String AND = "&";
	// 用户在平台注册的用户Id
	public static final String USER_ID = "userid";
	// 用户购买商品的Id，可以是平台注册的用户Id，也可以是其他一些非平台注册用户的Id，用户只需保证该Id的唯一性就行
	public static final String BUY_ACCOUNT_ID = "buyAccountId";
	public static final String ACCOUNT_PAY = "accountpay";
	public static final String APP_ID = "appid";
	public static final String MER_ID = "merid";
	public static final String ACCOUNT_TYPE = "account_type";
	public static final String COOKIE = "cookie";
	public static final String END_TIME = "endtime";
	public static final String EXTENSION_INFO = "extensionInfo";
	public static final String NOTIFY_URL = "notifyUrl";
	public static final String PAY_FROM = "payfrom";
	public static final String PAY_ID = "payid";
	public static final String CHANNEL_ID = "channelId";
	public static final String PLAT_FROM = "platfrom";
	public static final String START_TIME = "starttime";
	public static final String VALID_PAY_TIME = "validPayTime";
	public static final String RECHARGE_TYPE = "rechargeType";
	public static final String TRANS_TYPE = "transType";
	public static final String ORDER_ID = "orderId";
	public static final String PRODUCT_DESC = "productDesc";
	public static final String PRODUCT_NAME = "productName";
	public static final String ORDER_MONEY = "orderMoney";
	public static final String SIGN = "sign";

	/**
	 * 构造函数
	 */
	public Order() {
		mOrder = new HashMap();
	}

	/**
	 * Turns both null (key never set) and "" into "", so every builder puts each of its keys with
	 * a non-null value.
	 */
	private static String getValue(String value) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		return value;
	}

	public RequestParams getBusinessInfoReqParams() {
		RequestParams params = new RequestParams();
		params.put(MER_ID, getValue((String) mOrder.get(MER_ID)));
		params.put(PLAT_FROM, getValue((String) mOrder.get(PLAT_FROM)));
		// The buyer ID is sent under the "userid" name: an order with buyAccountId "u1" yields
		// userid=u1, whatever USER_ID holds.
		params.put(USER_ID, getValue((String) mOrder.get(BUY_ACCOUNT_ID)));
		return params;
	}

	public RequestParams getOfferInfoReqParams() {
		RequestParams params = new RequestParams();
		params.put(PLAT_FROM, getValue((String) mOrder.get(PLAT_FROM)));
		params.put(USER_ID, getValue((String) mOrder.get(BUY_ACCOUNT_ID)));
		params.put(ORDER_MONEY, getValue((String) mOrder.get(ORDER_MONEY)));
		return params;
	}

	/**
	 * @param key
	 *            键
	 * @return value 值
	 */
	public String getParameter(String key) {
		// Unlike the builders, this returns null for a key that was never set rather than "".
		return mOrder != null ? (String) mOrder.get(key) : null;
	}

	public RequestParams getPayReqParams() {
		RequestParams params = new RequestParams();
		params.put(SIGN, getValue((String) mOrder.get(SIGN)));
		params.put(APP_ID, getValue((String) mOrder.get(APP_ID)));
		// The merchant ID is stored under "merid" but sent here under "merId";
		// getRechargeReqParams does the same.
		params.put("merId", getValue((String) mOrder.get(MER_ID)));
		params.put(PAY_FROM, getValue((String) mOrder.get(PAY_FROM)));
		params.put(END_TIME, getValue((String) mOrder.get(END_TIME)));
		params.put(ORDER_ID, getValue((String) mOrder.get(ORDER_ID)));
		params.put(PLAT_FROM, getValue((String) mOrder.get(PLAT_FROM)));
		params.put(START_TIME, getValue((String) mOrder.get(START_TIME)));
		params.put(NOTIFY_URL, getValue((String) mOrder.get(NOTIFY_URL)));
		params.put(CHANNEL_ID, getValue((String) mOrder.get(CHANNEL_ID)));
		params.put(ORDER_MONEY, getValue((String) mOrder.get(ORDER_MONEY)));
		params.put(PRODUCT_NAME, getValue((String) mOrder.get(PRODUCT_NAME)));
		params.put(PRODUCT_DESC, getValue((String) mOrder.get(PRODUCT_DESC)));
		params.put(BUY_ACCOUNT_ID, getValue((String) mOrder.get(BUY_ACCOUNT_ID)));
		params.put(VALID_PAY_TIME, getValue((String) mOrder.get(VALID_PAY_TIME)));
		params.put(EXTENSION_INFO, getValue((String) mOrder.get(EXTENSION_INFO)));

		return params;
	}

	public RequestParams getQueryOrderReqParams() {
		RequestParams params = new RequestParams();
		params.put(PAY_ID, getValue((String) mOrder.get(PAY_ID)));
		params.put(PLAT_FROM, getValue((String) mOrder.get(PLAT_FROM)));
		params.put(USER_ID, getValue((String) mOrder.get(BUY_ACCOUNT_ID)));
		return params;
	}

	public RequestParams getRechargeReqParams() {
		RequestParams params = new RequestParams();
		params.put(APP_ID, getValue((String) mOrder.get(APP_ID)));
		params.put("merId", getValue((String) mOrder.get(MER_ID)));
		params.put(PAY_FROM, getValue((String) mOrder.get(PAY_FROM)));
		params.put(ORDER_ID, getValue((String) mOrder.get(ORDER_ID)));
		params.put(PLAT_FROM, getValue((String) mOrder.get(PLAT_FROM)));
		params.put(NOTIFY_URL, getValue((String) mOrder.get(NOTIFY_URL)));
		params.put(ORDER_MONEY, getValue((String) mOrder.get(ORDER_MONEY)));
		// The recharge type is stored under "rechargeType" but sent under the "transType" name.
		params.put(TRANS_TYPE, getValue((String) mOrder.get(RECHARGE_TYPE)));
		params.put(PRODUCT_NAME, getValue((String) mOrder.get(PRODUCT_NAME)));
		params.put(PRODUCT_DESC, getValue((String) mOrder.get(PRODUCT_DESC)));
		params.put(BUY_ACCOUNT_ID, getValue((String) mOrder.get(BUY_ACCOUNT_ID)));
		params.put(EXTENSION_INFO, getValue((String) mOrder.get(EXTENSION_INFO)));

		return params;
	}
	
	/**
	 * @param key
	 *            键
	 * @param value 值
	 */
	public void setParameter(String key, String value) {
		// A null or empty key or value is silently ignored, so an existing entry can be
		// overwritten but never cleared through this method.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			mOrder.put(key, value);
		}
	}
}
