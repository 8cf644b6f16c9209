/*
 * Serializable record of a saved job posting. Each field is a private String with a plain getter
 * and setter, stored as given without parsing, validation or defaults, so unset fields read as
 * null. toMatchJobItem builds a MatchJobItem from a subset of the fields, and toString prints all
 * of them.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

public class FavoritePosition implements Serializable{

	/**
	 * Objects serialized earlier only deserialize while this value and a compatible field set stay
	 * the same; changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -34989347223269771L;

	/**
	 * Counts and flags such as mReqNumber, mPicNumber and mIsFamousCompany are Strings too, so
	 * their format is whatever callers set.
	 */
	private String mCateId;
	private String mUserId;// 用户ID
	private String mInfoId;// 信息Id

	private String mTime;// 发布时间
	private String mDistance;// 距离
	private String mUserName;// 发布人姓名
	private String mSalary;// 工资
	private String mWalfare;// 福利
	private String mCompanyName;
	private String mPositionName;
	private String mTradeArea;// 商圈
	private String mEducation;// 学历
	private String mExperience;// 经验
	private String mReqNumber;// 人数
	private String mPicNumber;// 图片数量
	private String mIsFamousCompany;// 是否是名企
	private String mHasBusinessLisence;// 是否有营业证
	private String mCateName;// 类别
	private String mIsFullTime;// 全职 or 兼职（工作性质）
	private String mPhone;// phone

	public String getmCateId() {
		return mCateId;
	}

	public void setmCateId(String mCateId) {
		this.mCateId = mCateId;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getmInfoId() {
		return mInfoId;
	}

	public void setmInfoId(String mInfoId) {
		this.mInfoId = mInfoId;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public String getmDistance() {
		return mDistance;
	}

	public void setmDistance(String mDistance) {
		this.mDistance = mDistance;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmSalary() {
		return mSalary;
	}

	public void setmSalary(String mSalary) {
		this.mSalary = mSalary;
	}

	public String getmWalfare() {
		return mWalfare;
	}

	public void setmWalfare(String mWalfare) {
		this.mWalfare = mWalfare;
	}

	public String getmCompanyName() {
		return mCompanyName;
	}

	public void setmCompanyName(String mCompanyName) {
		this.mCompanyName = mCompanyName;
	}

	public String getmPositionName() {
		return mPositionName;
	}

	public void setmPositionName(String mPositionName) {
		this.mPositionName = mPositionName;
	}

	public String getmTradeArea() {
		return mTradeArea;
	}

	public void setmTradeArea(String mTradeArea) {
		this.mTradeArea = mTradeArea;
	}

	public String getmEducation() {
		return mEducation;
	}

	public void setmEducation(String mEducation) {
		this.mEducation = mEducation;
	}

	public String getmExperience() {
		return mExperience;
	}

	public void setmExperience(String mExperience) {
		this.mExperience = mExperience;
	}

	public String getmReqNumber() {
		return mReqNumber;
	}

	public void setmReqNumber(String mReqNumber) {
		this.mReqNumber = mReqNumber;
	}

	public String getmPicNumber() {
		return mPicNumber;
	}

	public void setmPicNumber(String mPicNumber) {
		this.mPicNumber = mPicNumber;
	}

	public String getmIsFamousCompany() {
		return mIsFamousCompany;
	}

	public void setmIsFamousCompany(String mIsFamousCompany) {
		this.mIsFamousCompany = mIsFamousCompany;
	}

	public String getmHasBusinessLisence() {
		return mHasBusinessLisence;
	}

	public void setmHasBusinessLisence(String mHasBusinessLisence) {
		this.mHasBusinessLisence = mHasBusinessLisence;
	}

	public String getmCateName() {
		return mCateName;
	}

	public void setmCateName(String mCateName) {
		this.mCateName = mCateName;
	}

	public String getmIsFullTime() {
		return mIsFullTime;
	}

	public void setmIsFullTime(String mIsFullTime) {
		this.mIsFullTime = mIsFullTime;
	}

	public String getmPhone() {
		return mPhone;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	/**
	 * Copies seven fields, some under other names: mUserId goes to setUid, mPositionName to
	 * setPosition, mUserName to setName and mCompanyName to setCompanyname. Category, time,
	 * distance, trade area, education, experience, counts, flags, full-time and phone are not
	 * carried over.
	 */
	public MatchJobItem toMatchJobItem() {
		MatchJobItem item = new MatchJobItem();
		item.setInfoId(mInfoId);
		item.setUid(mUserId);
		item.setPosition(mPositionName);
		item.setCompanyname(mCompanyName);
		item.setSalary(mSalary);
		item.setName(mUserName);
		item.setWalfare(mWalfare);
		return item;
	}

	/**
	 * Null fields print as null; mTime is the only value printed without quotes, so a time of abc
	 * shows as mTime=abc while a salary of 5000 shows as mSalary='5000'.
	 */
	@Override
	public String toString() {
		return "FavoritePosition{" +
				"mCateId='" + mCateId + '\'' +
				", mUserId='" + mUserId + '\'' +
				", mInfoId='" + mInfoId + '\'' +
				", mTime=" + mTime +
				", mDistance='" + mDistance + '\'' +
				", mUserName='" + mUserName + '\'' +
				", mSalary='" + mSalary + '\'' +
				", mWalfare='" + mWalfare + '\'' +
				", mCompanyName='" + mCompanyName + '\'' +
				", mPositionName='" + mPositionName + '\'' +
				", mTradeArea='" + mTradeArea + '\'' +
				", mEducation='" + mEducation + '\'' +
				", mExperience='" + mExperience + '\'' +
				", mReqNumber='" + mReqNumber + '\'' +
				", mPicNumber='" + mPicNumber + '\'' +
				", mIsFamousCompany='" + mIsFamousCompany + '\'' +
				", mHasBusinessLisence='" + mHasBusinessLisence + '\'' +
				", mCateName='" + mCateName + '\'' +
				", mIsFullTime='" + mIsFullTime + '\'' +
				", mPhone='" + mPhone + '\'' +
				'}';
	}
}
