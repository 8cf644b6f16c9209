/*
 * Serializable bean for one hot-position listing. It holds ids, company, list and local names, the
 * position's address title and address, time, salary, page type and distance. Values are stored
 * exactly as given through getters and setters. Strings start null and numbers start 0, with no
 * checks.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

public class JobHotPositionData implements Serializable{
	/**
	 * Fixed stream version id; changing it stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 5706486500931958246L;
	private String cateid;
	private String local_name;
	/**
	 * Stays 0 until setInfoSize is called.
	 */
	private int infoSize;
	/**
	 * userID and infoID are long while cateid is a String, so callers convert each id to its
	 * field's type.
	 */
	private long userID;
	private long infoID;
	private String companyname;
	private String list_name;
	private String position_name; //地址标题
	private String locals;//地址
	private String time;//时间
	private String salary; //薪资
    private String pagetype;
	private String distance; //距离
	
	public String getCateid() {
		return cateid;
	}
	public void setCateid(String cateid) {
		this.cateid = cateid;
	}
	public String getLocal_name() {
		return local_name;
	}
	public void setLocal_name(String local_name) {
		this.local_name = local_name;
	}
	public int getInfoSize() {
		return infoSize;
	}
	public void setInfoSize(int infoSize) {
		this.infoSize = infoSize;
	}
	public long getUserID() {
		return userID;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}
	public long getInfoID() {
		return infoID;
	}
	public void setInfoID(long infoID) {
		this.infoID = infoID;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getList_name() {
		return list_name;
	}
	public void setList_name(String list_name) {
		this.list_name = list_name;
	}
	public String getPosition_name() {
		return position_name;
	}
	public void setPosition_name(String position_name) {
		this.position_name = position_name;
	}
	public String getLocals() {
		return locals;
	}
	public void setLocals(String locals) {
		this.locals = locals;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }
}
