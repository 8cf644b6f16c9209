/*
 * Serializable title and content pair for one line of a job detail's basic information, each with
 * a getter and a setter.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 职位详情：一条基本信息(标题和内容)
 */
public class JobDetailBaseInfoItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
