/*
 * Serializable highlight with title text and iconList. iconList holds one string, which the
 * highlights adapter parses as the icon's uri.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 职位详情：职位亮点
 */
public class JobDetailHighLightsItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String iconList;

	public String getTitle() {
		return title;
	}

	public String getIconList() {
		return iconList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIconList(String iconList) {
		this.iconList = iconList;
	}
}
