/*
 * Row model for the reminder settings list, holding a title, a checked flag for switch rows and an
 * extra text string.
 */
package com.dortefen.peipei.common.model.bean.common;

/**
 * 提醒设置列表的一行：带开关的设置项，或只有一行说明文字的提示行
 */
public class RemindEntity {
	private String title;
	private boolean checked;
	private String jobIntorString;

	public RemindEntity() {
	}

	/**
	 * 提示行，只显示文字
	 */
	public RemindEntity(String title) {
		// This constructor leaves checked at false and jobIntorString at null.
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * The value can be set but has no getter in this class.
	 */
	public void setJobIntorString(String jobIntorString) {
		this.jobIntorString = jobIntorString;
	}
}
