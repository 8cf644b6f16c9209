/*
 * Plain holder for one entry in a contact list, covering who the contact is and the last message
 * exchanged, with every field public and mutable.
 */
package com.belnotec.bean.user;

/**
 * 联系人数据
 */
public class ContactInfo {

	//用户uid
	public long mUid;
	
	//用户在线状态
	public int mStauts;
	
	//手机号
	public String mAccount;
	
	//用户昵称
	public String mNickName;
	
	//消息最后一条发送用户uid
	public long mFromUid;
	
	//消息最后一条发送时间
	public long mMsgTimestamp;
	
	//消息最后一条id
	public long mMsgId;
	
	//消息内容
	public String mMsgContent;
	
	//是否好友
	public boolean friend;
	
	//是否老板
	public boolean boss;
	
	//头像
	public String icon;
	
	//性别
	public int sex;
	
	//是否有牛人有脸
	public String hasFlower;
	
	/**
	 * Sets only the identity and last-message fields; friend, boss, icon, sex and hasFlower keep
	 * Java defaults (false, null, 0) until assigned directly.
	 */
	public ContactInfo(long uid, int stauts, String account, String nickName,
			long fromUid, long msgTimestamp, long msgId, String msgContent){
		this.mUid = uid;
		this.mStauts = stauts;
		this.mAccount = account;
		this.mNickName = nickName;
		this.mFromUid = fromUid;
		this.mMsgTimestamp = msgTimestamp;
		this.mMsgId = msgId;
		this.mMsgContent = msgContent;
	}
	public ContactInfo(){}
	@Override
	public String toString() {
		// Lists every field; string fields other than hasFlower are wrapped in single quotes, so a
		// null one prints as 'null'.
		return "ContactInfo{" +
				"mUid=" + mUid +
				", mStauts=" + mStauts +
				", mAccount='" + mAccount + '\'' +
				", mNickName='" + mNickName + '\'' +
				", mFromUid=" + mFromUid +
				", mMsgTimestamp=" + mMsgTimestamp +
				", mMsgId=" + mMsgId +
				", mMsgContent='" + mMsgContent + '\'' +
				", friend=" + friend +
				", boss=" + boss +
				", icon='" + icon + '\'' +
				", sex=" + sex +
				", hasFlower=" + hasFlower +
				'}';
	}
}
