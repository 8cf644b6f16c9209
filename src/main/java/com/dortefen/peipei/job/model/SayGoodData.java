/*
 * Plain bean of five strings for one user's like on a post.
 */
package com.dortefen.peipei.job.model;

/**
 * 给动态点赞的一个用户
 */
public class SayGoodData {
	private String userid;
	private String username;
	private String icon;
	/**
	 * time and text are set-only here; user id, name and icon have getters too.
	 */
	private String time;
	private String text;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setText(String text) {
		this.text = text;
	}
}
