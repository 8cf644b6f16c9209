/*
 * Holds an order-status query result: response code, order ID and trade state, each a public
 * string that starts empty rather than null.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 查询订单状态的实体类
 */
public class QueryOrderData implements Serializable{
	private static final long serialVersionUID = -4745227224489962607L;
	public String respCode = "";
	public String orderid = "";
	public String trade_state = "";

	@Override
	public String toString() {
		return "QueryOrderData{" +
				"respCode='" + respCode + '\'' +
				", orderid='" + orderid + '\'' +
				", trade_state='" + trade_state + '\'' +
				'}';
	}
}
