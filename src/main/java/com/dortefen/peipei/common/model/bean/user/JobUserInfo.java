/*
 * Holds a company name, job type, phone, contact, image URL and several flag strings, filled from
 * a JSONObject or through setters. The no-argument constructor applies the defaults from init. The
 * JSON constructor starts from null fields and calls init only if parsing throws. getLogo and
 * getCompanyper turn stored strings into a boolean and a non-null string.
 */
package com.dortefen.peipei.common.model.bean.user;

import org.json.JSONException;
import org.json.JSONObject;

public class JobUserInfo {
	
	private String jobType;// (jobtype)
	private String imageUrl;
	private String companyname;
	/**
	 * init never touches this field, so it keeps "-1" unless isvip is read or the setter changes
	 * it.
	 */
	private String userType = "-1";// (isvip)
	private String phone;
	private String contact;
	private String createdJob;// (hasPost)
	private String createqy;
	private String islogo;
	private String companyper;

	public JobUserInfo() {
		init();
	}

	/**
	 * A null data, or any absent key, leaves the matching field null rather than at its init
	 * default.
	 */
	public JobUserInfo(JSONObject data) {
		if (data != null) {
			try {
				if (data.has("companyname"))
					this.companyname = data.getString("companyname");
				if (data.has("jobtype"))
					this.jobType = data.getString("jobtype");
				if (data.has("isvip"))
					this.userType = data.getString("isvip");
				if (data.has("phone"))
					this.phone = data.getString("phone");
				if (data.has("contact"))
					this.contact = data.getString("contact");
				if (data.has("createqy"))
					this.createqy = data.getString("createqy");
				if (data.has("hasPost"))
					this.createdJob = data.getString("hasPost");
				// Replaces every /big/ and /small/ path segment with /tiny/. For example,
				// a/big/x.jpg becomes a/tiny/x.jpg, and a URL with neither segment is kept
				// unchanged.
				if (data.has("imageUrl")) {
					String imageUrl = data.getString("imageUrl");
					imageUrl = imageUrl.replace("/big/", "/tiny/");
					imageUrl = imageUrl.replace("/small/", "/tiny/");
					this.imageUrl = imageUrl;
				}
				if (data.has("islogo"))
					this.islogo = data.getString("islogo");
			} catch (JSONException e) {
				// Resets the defaults over any fields already parsed. userType is the exception,
				// so an isvip value read before the failure survives.
				init();
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化 设置默认值
	 */
	private void init() {
		jobType = "0";
		imageUrl = "";
		companyname = "";
		phone = "";
		contact = "";
		createdJob = "0";
		createqy = "0";
		islogo = "0";
		companyper = "100";
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCreateqy() {
		return createqy;
	}

	public void setCreateqy(String createqy) {
		this.createqy = createqy;
	}

	public String getCreatedJob() {
		return createdJob;
	}

	public void setCreatedJob(String createdJob) {
		this.createdJob = createdJob;
	}

	public boolean getLogo() {
		// Only the exact string "1" counts as true. null, "0" and "true" all give false.
		return "1".equals(islogo);
	}

	public String getCompanyper() {
		// The JSON constructor never sets companyper, so for such objects this returns "0", while
		// the no-argument constructor yields "100".
		return companyper == null ? "0" : companyper;
	}

	public void setCompanyper(String companyper) {
		this.companyper = companyper;
	}
}
