/*
 * Plain data for one dynamic: id, time, image address, text and like count, all set through
 * setters. Only the id, image address and count have getters, and the count is kept as a string.
 */
package com.dortefen.peipei.job.model;

/**
 * 个人主页动态列表的一条动态
 */
public class DynamicListItemData {
	private String dynid;
	private long dyntime;
	private String imageurl;
	private String text;
	private String count;

	public String getDynid() {
		return dynid;
	}

	public void setDynid(String dynid) {
		this.dynid = dynid;
	}

	public void setDyntime(long dyntime) {
		this.dyntime = dyntime;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
