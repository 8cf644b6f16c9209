/*
 * Serializable job description with a title, which can only be set, and text, which can be both
 * read and set.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 职位详情：职位描述
 */
public class JobDetailDescAreaJobDescItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String text;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
