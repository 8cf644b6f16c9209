/*
 * Serializable publisher record for a job detail, with string ids and names. Every field has a
 * setter, and every field except nickname has a getter.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 职位详情：发布者(帮帮)信息
 */
public class JobDetailBangBangInfoItem implements Serializable {
	/**
	 * Fixed, so Java serialization does not derive an id from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String infoid;
	private String nickname;
	private String uid;
	private String uname;
	private String cateid;

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getCateid() {
		return cateid;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}
}
