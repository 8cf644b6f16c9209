/*
 * Gathers the parsed sections of a job detail page into one serializable object, one field per
 * section type plus a highlights list, a base-info list and a JobSidDict. Each section is set and
 * read on its own through plain accessors with no validation or defaults, so any of them may be
 * null.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JobDetailResultData implements Serializable {
	/**
	 * Java serialization of this object succeeds only if every non-null section it holds is itself
	 * serializable.
	 */
	private static final long serialVersionUID = -8768039393167326371L;
	private JobDetailBangBangInfoItem bangbangInfoItem;	
	private JobDetailTelInfo jobTelInfoItem;
	private JobDetailDescAreaJobDescItem jobDescItem;
	private JobDetailQyAreaQyDescItem qyDescItem;
	/**
	 * Kept apart from mapAddressItem although both share the JobDetailMapAddressItem type, so the
	 * two map addresses can hold different values.
	 */
	private JobDetailMapAddressItem qy_areaMapAddressItem;
	private JobDetailQyAreaQyInfoItem qyInfoItem;
	private ArrayList<JobDetailHighLightsItem> highlights;	
	private ArrayList<JobDetailBaseInfoItem> baseinfo;	
	private JobDetailMapAddressItem mapAddressItem;
	private JobSidDict sidDict;
	private JobDetailTitleItem title_area; 
	
	public JobDetailBangBangInfoItem getBangbangInfoItem() {
		return bangbangInfoItem;
	}
	
	public void setBangbangInfoItem(JobDetailBangBangInfoItem bangbangInfoItem) {
		this.bangbangInfoItem = bangbangInfoItem;
	}
	
	public JobDetailTelInfo getJobTelInfoItem() {
		return jobTelInfoItem;
	}
	
	public void setJobTelInfoItem(JobDetailTelInfo jobTelInfoItem) {
		this.jobTelInfoItem = jobTelInfoItem;
	}
	
	public JobDetailDescAreaJobDescItem getJobDescItem() {
		return jobDescItem;
	}
	
	public void setJobDescItem(JobDetailDescAreaJobDescItem jobDescItem) {
		this.jobDescItem = jobDescItem;
	}
	
	public JobDetailQyAreaQyDescItem getQyDescItem() {
		return qyDescItem;
	}
	
	public void setQyDescItem(JobDetailQyAreaQyDescItem qyDescItem) {
		this.qyDescItem = qyDescItem;
	}
	
	public JobDetailMapAddressItem getQy_areaMapAddressItem() {
		return qy_areaMapAddressItem;
	}
	
	public void setQy_areaMapAddressItem(
			JobDetailMapAddressItem qy_areaMapAddressItem) {
		this.qy_areaMapAddressItem = qy_areaMapAddressItem;
	}
	
	public JobDetailQyAreaQyInfoItem getQyInfoItem() {
		return qyInfoItem;
	}
	
	public void setQyInfoItem(JobDetailQyAreaQyInfoItem qyInfoItem) {
		this.qyInfoItem = qyInfoItem;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show up in this object;
	 * getBaseinfo behaves the same way.
	 */
	public ArrayList<JobDetailHighLightsItem> getHighlights() {
		return highlights;
	}
	
	public void setHighlights(ArrayList<JobDetailHighLightsItem> highlights) {
		this.highlights = highlights;
	}
	
	public ArrayList<JobDetailBaseInfoItem> getBaseinfo() {
		return baseinfo;
	}
	
	public void setBaseinfo(ArrayList<JobDetailBaseInfoItem> baseinfo) {
		this.baseinfo = baseinfo;
	}
	
	public JobDetailMapAddressItem getMapAddressItem() {
		return mapAddressItem;
	}
	
	public void setMapAddressItem(JobDetailMapAddressItem mapAddressItem) {
		this.mapAddressItem = mapAddressItem;
	}
	
	public JobSidDict getSidDict() {
		return sidDict;
	}
	
	public void setSidDict(JobSidDict sidDict) {
		this.sidDict = sidDict;
	}
	
	public JobDetailTitleItem getTitle_area() {
		return title_area;
	}
	
	public void setTitle_area(JobDetailTitleItem title_area) {
		this.title_area = title_area;
	}    
}
