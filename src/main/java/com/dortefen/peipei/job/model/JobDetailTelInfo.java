/*
 * Serializable bean of three strings for a job's contact phone entry, each stored as given.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 职位详情：联系电话
 */
public class JobDetailTelInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	/**
	 * len is a string, not a number; nothing here parses or checks it, and it has both accessors
	 * while title is set-only.
	 */
	private String len;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLen() {
		return len;
	}

	public void setLen(String len) {
		this.len = len;
	}
}
