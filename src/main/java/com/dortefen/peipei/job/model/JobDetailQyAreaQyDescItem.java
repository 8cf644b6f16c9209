/*
 * Serializable label-and-content pair for a piece of company description text; content has a
 * getter, label only a setter.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 职位详情：企业介绍
 */
public class JobDetailQyAreaQyDescItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String label;
	private String content;

	public void setLabel(String label) {
		this.label = label;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
