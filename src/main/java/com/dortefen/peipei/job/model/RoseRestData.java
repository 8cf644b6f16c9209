/*
 * Plain bean of five strings for one pending rose order.
 */
package com.dortefen.peipei.job.model;

/**
 * 已购买未送出的一笔玫瑰订单
 */
public class RoseRestData {
	private String mProductId;
	private String mOrderId;
	private String source;
	/**
	 * state and mTime are set-only here; only product id, order id and source can be read back.
	 */
	private String state;
	private String mTime;

	public String getmProductId() {
		return mProductId;
	}

	public void setmProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	public String getmOrderId() {
		return mOrderId;
	}

	public void setmOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}
}
