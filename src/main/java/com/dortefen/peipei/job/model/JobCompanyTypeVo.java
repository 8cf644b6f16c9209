/*
 * Company type option with an int id and a name, both written through setters only.
 */
package com.dortefen.peipei.job.model;

/**
 * 企业类型选项
 */
public class JobCompanyTypeVo {
	private int id;
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
