package com.dortefen.peipei.common.share.model;

import java.io.Serializable;

/**
 * 一次分享的内容：标题、正文、链接、图片、来源站点，以及分享到的渠道。
 */
public class ShareInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String text;
	private String url;
	private String imageUrl;
	private String site;
	private String siteUrl;
	private SharePlatform sharePlatform;
	/** 为 true 时标题前不加应用名前缀 */
	private boolean notNeedTittlePrex;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setContent(String text) {
		setText(text);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSite() {
		return site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public SharePlatform getSharePlatform() {
		return sharePlatform;
	}

	public void setSharePlatform(SharePlatform sharePlatform) {
		this.sharePlatform = sharePlatform;
	}

	public boolean isNotNeedTittlePrex() {
		return notNeedTittlePrex;
	}

	public void setNotNeedTittlePrex(boolean notNeedTittlePrex) {
		this.notNeedTittlePrex = notNeedTittlePrex;
	}

	@Override
	public ShareInfo clone() {
		try {
			return (ShareInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
