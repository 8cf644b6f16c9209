/*
 * Plain bean of seven strings recording a sent rose and its recipient, the counterpart of the
 * received-rose record.
 */
package com.dortefen.peipei.job.model;

/**
 * 送出玫瑰的一条记录
 */
public class RoseSendData {
	/**
	 * mProductId and mSource are set-only here; product name, the recipient fields and time have
	 * getters too.
	 */
	private String mProductId;
	private String mProductName;
	private String mToUid;
	private String mToName;
	private String mToIcon;
	/**
	 * mTime stays text and is never parsed here.
	 */
	private String mTime;
	private String mSource;

	public void setmProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	public String getmProductName() {
		return mProductName;
	}

	public void setmProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public String getmToUid() {
		return mToUid;
	}

	public void setmToUid(String mToUid) {
		this.mToUid = mToUid;
	}

	public String getmToName() {
		return mToName;
	}

	public void setmToName(String mToName) {
		this.mToName = mToName;
	}

	public String getmToIcon() {
		return mToIcon;
	}

	public void setmToIcon(String mToIcon) {
		this.mToIcon = mToIcon;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public void setmSource(String mSource) {
		this.mSource = mSource;
	}
}
