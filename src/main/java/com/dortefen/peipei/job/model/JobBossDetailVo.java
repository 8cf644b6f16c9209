/*
 * A plain serializable bean for a boss detail view. It combines the latest dynamic, contact
 * details, the company location, and the company's job list and welfare tags. It has no parsing of
 * its own, so callers fill it through the setters.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JobBossDetailVo implements Serializable{
	/**
	 * getSerialVersionUID below exposes this constant.
	 */
	private static final long serialVersionUID = 3474899780651095607L;
	/**
	 * The formatted time text is stored separately from dynamicTime, and setting one does not
	 * update the other.
	 */
	private String  dynamicTimeFormat;
	private String phoneNum;
	private String userName;
	private String userId;
	/**
	 * The list fields have no initializer, so their getters return null until a setter runs. This
	 * differs from the empty-list defaults used by the Vo classes that parse JSON.
	 */
	private ArrayList<String>  userIcons;
	private String dynamicContent;
	private String dynamicImges;
	private long dynamicTime;
	private int dynamicCount;
	
	private String companyName;
	private String companyDetailUrl;
	/**
	 * lat and lon are 0.0 when never set.
	 */
	private double lat;
	private double lon;
	private String companyAdd;
	private ArrayList<JobCompanyWorkingVo> jobList;
	private ArrayList<String> companyWelfare;
	
	/**
	 * A static method that returns the fixed serial version.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getDynamicTimeFormat() {
		return dynamicTimeFormat;
	}
	public void setDynamicTimeFormat(String dynamicTimeFormat) {
		this.dynamicTimeFormat = dynamicTimeFormat;
	}
	public int getDynamicCount() {
		return dynamicCount;
	}
	public void setDynamicCount(int dynamicCount) {
		this.dynamicCount = dynamicCount;
	}
	public long getDynamicTime() {
		return dynamicTime;
	}
	public void setDynamicTime(long dynamicTime) {
		this.dynamicTime = dynamicTime;
	}
	public String getDynamicImges() {
		return dynamicImges;
	}
	public void setDynamicImges(String dynamicImges) {
		this.dynamicImges = dynamicImges;
	}
	public String getDynamicContent() {
		return dynamicContent;
	}
	public void setDynamicContent(String dynamicContent) {
		this.dynamicContent = dynamicContent;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * The getters return the stored list itself, so changes a caller makes to it show up in this
	 * object.
	 */
	public ArrayList<String> getUserIcons() {
		return userIcons;
	}
	public void setUserIcons(ArrayList<String> userIcons) {
		this.userIcons = userIcons;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	public String getCompanyDetailUrl() {
		return companyDetailUrl;
	}
	public void setCompanyDetailUrl(String companyDetailUrl) {
		this.companyDetailUrl = companyDetailUrl;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public String getCompanyAdd() {
		return companyAdd;
	}
	public void setCompanyAdd(String companyAdd) {
		this.companyAdd = companyAdd;
	}
	
	public ArrayList<JobCompanyWorkingVo> getJobList() {
		return jobList;
	}
	public void setJobList(ArrayList<JobCompanyWorkingVo> jobList) {
		this.jobList = jobList;
	}
	public ArrayList<String> getCompanyWelfare() {
		return companyWelfare;
	}
	public void setCompanyWelfare(ArrayList<String> companyWelfare) {
		this.companyWelfare = companyWelfare;
	}
	
	
}
