/*
 * Serializable summary of one user post (ID, title, link, time, state, VIP flag, category,
 * yesterday's visit count, discount), filled through setters. Only the ID and the discount can be
 * read back.
 */
package com.dortefen.peipei.common.model.bean.post;

import java.io.Serializable;

/**
 * 用户发布的帖子，聊天中可选一条发给对方(ChatPostlistProxy从帖子列表接口填充)
 */
public class PostInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private long time;
	private String postId;
	private String postUrl;
	private int yesterdayVisitCount;
	private int state;
	private int vipPost;
	private int cateId;
	/**
	 * 折扣，null为未设置，10为不打折
	 */
	private Integer discount;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

	public void setYesterdayVisitCount(int yesterdayVisitCount) {
		this.yesterdayVisitCount = yesterdayVisitCount;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setVipPost(int vipPost) {
		this.vipPost = vipPost;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public Integer getDiscount() {
		return discount;
	}
}
