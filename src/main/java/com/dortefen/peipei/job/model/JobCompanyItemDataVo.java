/*
 * One option in a multi-select list: an id and display text as strings, plus a selected flag that
 * starts false and changes only through setSelected.
 */
package com.dortefen.peipei.job.model;

/**
 * 企业行业等多选项的一项：id、显示文字和是否选中
 */
public class JobCompanyItemDataVo {
	private String id;
	private String data;
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
