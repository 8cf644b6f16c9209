/*
 * Plain bean of six strings recording a received rose and its sender.
 */
package com.dortefen.peipei.job.model;

/**
 * 收到玫瑰的一条记录
 */
public class RoseReceiveData {
	/**
	 * mProductId is set-only here; the other five fields have getters as well.
	 */
	private String mProductId;
	private String mProductName;
	private String mFromUid;
	private String mFromName;
	private String mFromIcon;
	/**
	 * Time is kept as text; no parsing or formatting happens in this class.
	 */
	private String mTime;

	public void setmProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	public String getmProductName() {
		return mProductName;
	}

	public void setmProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public String getmFromUid() {
		return mFromUid;
	}

	public void setmFromUid(String mFromUid) {
		this.mFromUid = mFromUid;
	}

	public String getmFromName() {
		return mFromName;
	}

	public void setmFromName(String mFromName) {
		this.mFromName = mFromName;
	}

	public String getmFromIcon() {
		return mFromIcon;
	}

	public void setmFromIcon(String mFromIcon) {
		this.mFromIcon = mFromIcon;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}
}
