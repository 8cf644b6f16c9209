/*
 * Holds one entry of a dynamic feed as plain string fields. Callers read and change it only
 * through the getters and setters, and toString prints every field. Being Serializable lets an
 * instance be passed or stored as a serialized object.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

public class AllDynamicData implements Serializable {

    /**
     * UNLIKE and LIKE are the two string flag values. Nothing in this class compares isThumbUp
     * with them, so setIsThumbUp accepts any string.
     */
    public static final String UNLIKE = "0";

    public static final String LIKE = "1";
	/**
	 * The fixed serial version lets serialized instances still match this class; changing it makes
	 * data serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -2448223054419962187L;
	private String mDynamicId;
    private String mDynamicUrl;
    private String mUserName;
    private String mUserIcon;
    private String mUid;
    private String mAge;
    private String mSex;
    /**
     * Unlike the other fields, this one has no m prefix, so its accessors are getIsThumbUp and
     * setIsThumbUp.
     */
    private String isThumbUp;
    /**
     * Age, count and the other values are kept as text, so no numeric check happens when they are
     * set.
     */
    private String mThumbUpCount;

    public String getmDynamicId() {
        return mDynamicId;
    }

    public void setmDynamicId(String mDynamicId) {
        this.mDynamicId = mDynamicId;
    }

    public String getmDynamicUrl() {
        return mDynamicUrl;
    }

    public void setmDynamicUrl(String mDynamicUrl) {
        this.mDynamicUrl = mDynamicUrl;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserIcon() {
        return mUserIcon;
    }

    public void setmUserIcon(String mUserIcon) {
        this.mUserIcon = mUserIcon;
    }

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public String getmAge() {
        return mAge;
    }

    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    public String getmSex() {
        return mSex;
    }

    public void setmSex(String mSex) {
        this.mSex = mSex;
    }

    public String getIsThumbUp() {
        return isThumbUp;
    }

    public void setIsThumbUp(String isThumbUp) {
        this.isThumbUp = isThumbUp;
    }

    public String getmThumbUpCount() {
        return mThumbUpCount;
    }

    public void setmThumbUpCount(String mThumbUpCount) {
        this.mThumbUpCount = mThumbUpCount;
    }

    /**
     * A field that was never set is printed as null.
     */
    @Override
    public String toString() {
        return "AllDynamicData{" +
                "mDynamicId='" + mDynamicId + '\'' +
                ", mDynamicUrl='" + mDynamicUrl + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", mUserIcon='" + mUserIcon + '\'' +
                ", mUid='" + mUid + '\'' +
                ", mAge='" + mAge + '\'' +
                ", mSex='" + mSex + '\'' +
                ", isThumbUp='" + isThumbUp + '\'' +
                ", mThumbUpCount='" + mThumbUpCount + '\'' +
                '}';
    }
}
