/*
 * Serializable bean of eight strings for a job's title area, each stored and returned as given.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 职位详情：标题区(职位名、日期、薪资等)
 */
public class JobDetailTitleItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	/**
	 * date stays a string; no date parsing or format check happens here.
	 */
	private String date;
	/**
	 * text and user_type can be set but have no getters in this class.
	 */
	private String text;
	private String user_type;
	private String licence;
	private String browered;
	/**
	 * price and unit are kept apart as text; nothing here combines, parses or formats them, so any
	 * display string is built by the reader.
	 */
	private String price;
	private String unit;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getLicence() {
		return licence;
	}

	public void setLicence(String licence) {
		this.licence = licence;
	}

	public String getBrowered() {
		return browered;
	}

	public void setBrowered(String browered) {
		this.browered = browered;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
