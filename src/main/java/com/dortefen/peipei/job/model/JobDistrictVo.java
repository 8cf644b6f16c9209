/*
 * Serializable street-level area entry that also acts as a selectable card. getCardText shows the
 * business-group name when one is set and otherwise the district name. clone copies all nine
 * fields through the setters into a fresh instance.
 */
package com.dortefen.peipei.job.model;

import com.dortefen.peipei.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 二级街道vo
 *
 */
public class JobDistrictVo implements Serializable, JobSelectCard{
	
	private static final long serialVersionUID = -2256159921713379276L;
	private int level;
	/**
	 * -1 and the empty name are the "no group" defaults; with an empty name the card text falls
	 * back to districtName.
	 */
	private int commerialGroupId = -1;
	private String commerialGroupName = "";
	private double longitude;
	private double latitude;
	private int districtId;
	/**
	 * False until a caller sets it; nothing in this class derives it from other fields.
	 */
	private boolean hasChildren = false;
	private int cityId;
	private String districtName;
	public int getCommerialGroupId() {
		return commerialGroupId;
	}
	public void setCommerialGroupId(int commerialGroupId) {
		this.commerialGroupId = commerialGroupId;
	}
	public String getCommerialGroupName() {
		return commerialGroupName;
	}
	public void setCommerialGroupName(String commerialGroupName) {
		this.commerialGroupName = commerialGroupName;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public int getDistrictId() {
		return districtId;
	}
	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}
	public boolean isHasChildren() {
		return hasChildren;
	}
	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	@Override
	public String toString() {
		return "JobDistrictVo{" +
				"level=" + level +
				", commerialGroupId=" + commerialGroupId +
				", commerialGroupName='" + commerialGroupName + '\'' +
				", longitude=" + longitude +
				", latitude=" + latitude +
				", districtId=" + districtId +
				", hasChildren=" + hasChildren +
				", cityId=" + cityId +
				", districtName='" + districtName + '\'' +
				'}';
	}
	@Override
	public JobDistrictVo clone(){
		JobDistrictVo vo=new JobDistrictVo();
		vo.setLevel(level);
		vo.setCommerialGroupId(commerialGroupId);
		vo.setCommerialGroupName(commerialGroupName);
		vo.setLongitude(longitude);
		vo.setLatitude(latitude);
		vo.setDistrictId(districtId);
		vo.setHasChildren(hasChildren);
		vo.setCityId(cityId);
		vo.setDistrictName(districtName);
		return  vo;
	}

	@Override
	public String getCardText() {
		// Example: an empty group name with district "A" gives "A"; a group name "B" gives "B"
		// whatever the district.
		return StringUtils.isEmpty(commerialGroupName) ? districtName : commerialGroupName;
	}
}
