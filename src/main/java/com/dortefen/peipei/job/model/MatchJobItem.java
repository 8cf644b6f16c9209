/*
 * Holds one card of the job match list: type picks between an ordinary job card (100) and the
 * guide card for changing the function table (101), and the other fields carry what the card shows
 * about the job, its company and the poster. It implements Parcelable so cards can travel between
 * Android components. The Parcel constructor and writeToParcel are two halves of one format and
 * must list the same fields in the same order.
 */
package com.dortefen.peipei.job.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 职位匹配列表的item
 * 
 */
public class MatchJobItem implements Parcelable {
	/**
	 * 普通职位卡片
	 */
	public static final int JOB_TYPE_NOMAL = 100;
	/**
	 * 引导修改職能表的卡片
	 */
	public static final int JOB_SETTING_GUIDE = 101;

	// 对应页面上的Item类型
	private int type = JOB_TYPE_NOMAL;

	/**
	 * Returns JOB_TYPE_NOMAL unless setType was called, because the field starts with that value.
	 * setType accepts any int without checking it against the two constants.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	// 区域
	private String TradeArea;

	public String getTradeArea() {
		return TradeArea;
	}

	public void setTradeArea(String tradeArea) {
		TradeArea = tradeArea;
	}

	/**
	 * Android looks this field up by name when unparcelling, so it must stay public, static and
	 * named CREATOR. createFromParcel hands the Parcel to the protected constructor.
	 */
	public static final Creator<MatchJobItem> CREATOR = new Creator<MatchJobItem>() {
		@Override
		public MatchJobItem createFromParcel(Parcel in) {
			return new MatchJobItem(in);
		}

		@Override
		public MatchJobItem[] newArray(int size) {
			return new MatchJobItem[size];
		}
	};

	public static Creator<MatchJobItem> getCREATOR() {
		return CREATOR;
	}

	public MatchJobItem() {
	}

	/**
	 * A Parcel keeps no field names, only order. Values are read back exactly as writeToParcel
	 * wrote them, Uid first and type last, with online and type as ints. A new field must go at
	 * the same spot in both methods, or every later value lands in the wrong field.
	 */
	protected MatchJobItem(Parcel in) {
		Uid = in.readString();
		distance = in.readString();
		time = in.readString();
		salary = in.readString();
		iconUrl = in.readString();
		walfare = in.readString();
		position = in.readString();
		Name = in.readString();
		InfoId = in.readString();
		CateId = in.readString();
		Companyname = in.readString();
		online = in.readInt();
		RespCode = in.readString();
		TradeArea = in.readString();
		type = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Uid);
		dest.writeString(distance);
		dest.writeString(time);
		dest.writeString(salary);
		dest.writeString(iconUrl);
		dest.writeString(walfare);
		dest.writeString(position);
		dest.writeString(Name);
		dest.writeString(InfoId);
		dest.writeString(CateId);
		dest.writeString(Companyname);
		dest.writeInt(online);
		dest.writeString(RespCode);
		dest.writeString(TradeArea);
		dest.writeInt(type);
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	// 信息ID
	private String InfoId;
	// 标题
	private String Name;
	// 城区
	private String distance;
	// 更新时间
	private String time;
	// 月薪
	private String salary;
	// 头像url
	private String iconUrl;
	// 福利
	private String walfare;
	// 分类ID
	private String CateId;
	// 在线人数
	private int online;
	// 公司名
	private String Companyname;
	// 用户id，聊天的时候用到
	private String Uid;

	public void setUid(String uid) {
		Uid = uid;
	}

	public String getUid() {
		return Uid;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDistance() {
		return distance;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	private String position;

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition() {
		return position;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSalary() {
		return salary;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setWalfare(String walfare) {
		this.walfare = walfare;
	}

	public String getWalfare() {
		return walfare;
	}

	public String getInfoId() {
		return InfoId;
	}

	public void setInfoId(String infoId) {
		InfoId = infoId;
	}

	public void setCateId(String cateId) {
		CateId = cateId;
	}

	public String getCateId() {
		return CateId;
	}

	/**
	 * Gives 0 when setOnline was never called, since an int field defaults to 0.
	 */
	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public void setCompanyname(String companyname) {
		Companyname = companyname;
	}

	public String getCompanyname() {
		return Companyname;
	}

	// 消息状态码
	private String RespCode;

	public String getRespCode() {
		return RespCode;
	}

	public void setRespCode(String respCode) {
		RespCode = respCode;
	}
}
