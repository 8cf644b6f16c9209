/*
 * Serializable address entry for a job detail: a title, content and type, plus a map latitude,
 * longitude and address, all kept as strings. Title and type can only be set; the other four
 * fields have both getters and setters. The coordinates must be parsed before they can be used as
 * numbers.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 职位详情：地址及地图坐标
 */
public class JobDetailMapAddressItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String type;
	private String mapLat;
	private String mapLon;
	private String mapAddress;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMapLat() {
		return mapLat;
	}

	public void setMapLat(String mapLat) {
		this.mapLat = mapLat;
	}

	public String getMapLon() {
		return mapLon;
	}

	public void setMapLon(String mapLon) {
		this.mapLon = mapLon;
	}

	public String getMapAddress() {
		return mapAddress;
	}

	public void setMapAddress(String mapAddress) {
		this.mapAddress = mapAddress;
	}
}
