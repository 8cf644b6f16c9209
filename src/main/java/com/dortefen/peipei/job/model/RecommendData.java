/*
 * Serializable profile of one recommended user held as twelve strings, filled either field by
 * field through setters or all at once through the full constructor.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 缘分推荐的一个用户
 */
public class RecommendData implements Serializable {
	/**
	 * Fixed serial ID, so serialized forms keep matching this class as long as its fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String icon;
	private String name;
	/**
	 * age is text and sits next to birthday; nothing here derives one from the other or keeps the
	 * two consistent.
	 */
	private String age;
	private String sex;
	private String hometown;
	private String business;
	private String job;
	private String recommendtext;
	private String sendtext;
	/**
	 * status and birthday are set-only in this class.
	 */
	private String status;
	private String birthday;

	public RecommendData() {
	}

	/**
	 * Assigns the arguments in declaration order without checks; since all twelve are strings,
	 * swapped arguments such as age and sex still compile, so call sites must follow this exact
	 * order.
	 */
	public RecommendData(String uid, String icon, String name, String age, String sex, String hometown, String business, String job, String recommendtext, String sendtext, String status, String birthday) {
		this.uid = uid;
		this.icon = icon;
		this.name = name;
		this.age = age;
		this.sex = sex;
		this.hometown = hometown;
		this.business = business;
		this.job = job;
		this.recommendtext = recommendtext;
		this.sendtext = sendtext;
		this.status = status;
		this.birthday = birthday;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getRecommendtext() {
		return recommendtext;
	}

	public void setRecommendtext(String recommendtext) {
		this.recommendtext = recommendtext;
	}

	public String getSendtext() {
		return sendtext;
	}

	public void setSendtext(String sendtext) {
		this.sendtext = sendtext;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
