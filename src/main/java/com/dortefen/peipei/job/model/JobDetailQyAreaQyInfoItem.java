/*
 * Serializable bean of ten string fields for a company shown with a job, each stored exactly as
 * set with no parsing or checks.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 职位详情：企业信息
 */
public class JobDetailQyAreaQyInfoItem implements Serializable {
	/**
	 * Pinned at 1 so Java serialization uses this ID instead of one computed from the class shape;
	 * field changes must stay compatible with already serialized data.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id, company, address and logo have setters only; nothing in this class reads them back.
	 */
	private String id;
	private String name;
	private String company;
	private String label;
	private String size;
	private String nature;
	private String trade;
	private String address;
	private String logo;
	private String alias;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
