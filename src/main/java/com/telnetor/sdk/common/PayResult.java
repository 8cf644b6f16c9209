/*
 * Serializable result handed to developers and put into result intents as "payresult".
 */
package com.telnetor.sdk.common;

import java.io.Serializable;

/**
 * 支付结果：result 为 0 表示已支付成功，其他值表示未支付（失败、取消或结果待确认）
 */
public class PayResult implements Serializable {
	private static final long serialVersionUID = 1L;

	public int result = -1;
	public String message;
	// 实际支付的现金金额，订单状态查询返回时才有
	public String cashMoney;
}
