/*
 * Mutable industry option used in a selectable list: a display title, the numeric industry value
 * and a checked flag.
 */
package com.dortefen.peipei.common.model.bean.common;

/**
 * 行业选项：显示名、行业值(招聘4、房产0、汽车1、生活2、其他3)和是否选中
 */
public class IndustryEntity {
	private String title;
	/**
	 * The numeric industry value, the same kind of ID that SpecialProxyFactory switches on.
	 */
	private int value;
	private boolean checked;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
