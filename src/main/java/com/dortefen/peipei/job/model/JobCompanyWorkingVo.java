/*
 * Serializable holder for one job posting's id, name, salary, page type, list name and local name,
 * with plain getters and setters and no validation; every field starts null.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

public class JobCompanyWorkingVo implements Serializable{
	/**
	 * Fixed stream version id; changing it stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 797202930167206668L;
	
	private String infoid;//职位id
	private String jobName;//职位名称
	private String jobSalary;//工作薪资
	private String pagetype;//page的type
	private String listname;
	private String localname;

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobSalary() {
		return jobSalary;
	}

	public void setJobSalary(String jobSalary) {
		this.jobSalary = jobSalary;
	}

	public String getPagetype() {
		return pagetype;
	}

	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
	}

	public String getListname() {
		return listname;
	}

	public void setListname(String listname) {
		this.listname = listname;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getLocalname() {
		return localname;
	}

	public void setLocalname(String localname) {
		this.localname = localname;
	}
}
