/*
 * Holds one message for display. Its id, type, received flag and timestamp are fixed at
 * construction. Text, audio length, play state, file path, post and recommendation details, and
 * three string maps are set afterwards. The formatted time is computed once from the timestamp
 * through DateUtil.formatDate and cached, so getTimeString never reformats. Setters store each map
 * by reference, so later changes to a passed map show through the getters.
 */
package com.dortefen.peipei.common.model.bean.common;

import com.dortefen.peipei.common.utils.DateUtil;

import java.util.Map;

public class NewMessageItem
{
	/* first line data */
	private final long mMessageID;
	private final int mType;
	private final boolean mIsRecrived;

	private Map<String,String> mJobInfo;
	private Map<String,String> mTruthInfo;
	private Map<String,String> parameter;
	/**
	 * Returns the map object last passed to setJobInfo, or null if the setter was never called.
	 */
	public Map<String, String> getJobInfo() {
		return mJobInfo;
	}
	public void setJobInfo(Map<String, String> jobInfo) {
		mJobInfo = jobInfo;
	}
	public Map<String, String> getTruthInfo() {
		return mTruthInfo;
	}
	public void setTruthInfo(Map<String, String> mTruthInfo) {
		this.mTruthInfo = mTruthInfo;
	}
	public Map<String, String> getParameter() {
		return parameter;
	}
	public void setParameter(Map<String, String> parameter) {
		this.parameter = parameter;
	}


	/* second line data */
	private final long mTime;
	
	/**
	 * Derived once in the constructor. Because both fields are final, it always matches mTime.
	 */
	private final String mTimeString;

	/* third line data */
	private String mText;
	
	/* fourth line data */
	private Integer mAudioTime;
	

	// play animation state
	private boolean mPlaying;

	private String mPath;
	
	private String mPostID;

	private String mPostType;

	private Map<String,String> mPostInfo;
	
	private boolean mIsSend;
	
	private String mCatentryName;
	
	private String mRecommendInfo;
	
	/**
	 * Stays 0 until setRecommendTime is called.
	 */
	private long mRecommendTime;
	
	public String getRecommendInfo() {
		return mRecommendInfo;
	}

	public void setRecommendInfo(String mRecommendInfo) {
		this.mRecommendInfo = mRecommendInfo;
	}

	public long getRecommendTime() {
		return mRecommendTime;
	}

	public void setRecommendTime(long mRecommendTime) {
		this.mRecommendTime = mRecommendTime;
	}

	/**
	 * The time feeds both getTime and the cached string, so DateUtil.formatDate runs exactly once
	 * per item.
	 */
	public NewMessageItem(long messageId, int type, boolean isRecrived, long time)
	{
		mMessageID = messageId;
		mType = type;
		mTime = time;
		mTimeString = DateUtil.formatDate(time);
		mIsRecrived = isRecrived;
	}

	public long getMessageID()
	{
		return mMessageID;
	}

	public int getType()
	{
		return mType;
	}

	public long getTime()
	{
		return mTime;
	}

	public String getTimeString()
	{
		return mTimeString;
	}

	public boolean getIsRecrived()
	{
		return mIsRecrived;
	}

	public String getText()
	{
		return mText;
	}
	
	public void setText(String text)
	{
		this.mText = text;
	}

	/**
	 * The value is boxed, so it is null until setAudioTime is called.
	 */
	public Integer getAudioTime()
	{
		return mAudioTime;
	}
	
	public void setAudioTime(Integer audioTime)
	{
		mAudioTime = audioTime;
	}
	
	public boolean isPlaying()
	{
		return mPlaying;
	}
	
	/**
	 * Only records the animation state. Nothing here starts or stops playback.
	 */
	public void setPlaying(boolean playing)
	{
		mPlaying = playing;
	}

	public String getPath()
	{
		return mPath;
	}
	
	public void setPath(String path)
	{
		this.mPath = path;
	}

	public String getPostID()
	{
		return mPostID;
	}

	public void setPostID(String postID)
	{
		this.mPostID = postID;
	}

	public String getPostType()
	{
		return mPostType;
	}

	public void setPostType(String postType)
	{
		this.mPostType = postType;
	}

	public Map<String, String> getPostInfo()
	{
		return mPostInfo;
	}

	public void setPostInfo(Map<String, String> postInfo)
	{
		this.mPostInfo = postInfo;
	}

	public boolean isSend()
	{
		return mIsSend;
	}

	/**
	 * Stays false until this is called.
	 */
	public void setSend(boolean isSend)
	{
		this.mIsSend = isSend;
	}

	public String getCatentryName()
	{
		return mCatentryName;
	}

	public void setCatentryName(String mCatentryName)
	{
		this.mCatentryName = mCatentryName;
	}
	
}
