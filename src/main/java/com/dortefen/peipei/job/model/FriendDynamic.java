/*
 * Serializable set of public fields for a friend's dynamic, read and written directly with no
 * accessors; publishDate is a string.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 好友动态卡片：动态id、发布者和图片
 */
public class FriendDynamic implements Serializable {
	private static final long serialVersionUID = 1L;

	public long dynamicId;
	public long uid;
	public String name;
	public String headUrl;
	public String imageUrl;
	public String publishDate;
}
