/*
 * Target user of a rose, carried to another screen as a Parcelable. It is filled by setters or
 * copied from a circle list item or a circle detail, and both copy constructors set only uid,
 * name, icon and sex. writeToParcel and the private Parcel constructor handle all seven fields in
 * one shared order.
 */
package com.dortefen.peipei.job.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.dortefen.peipei.common.model.vo.CircleData;
import com.dortefen.peipei.common.model.vo.FriendCircleDetailData;

/**
 * 送玫瑰的对象用户，作为Parcel传给送玫瑰页
 */
public class RoseUserParcel implements Parcelable {
	private String uid;
	private String name;
	private String icon;
	/**
	 * sex is -1 when copied from circle data; age then stays 0, and birthday and hometown stay
	 * null.
	 */
	private int sex;
	private int age;
	private String birthday;
	private String hometown;

	public RoseUserParcel() {
	}

	/**
	 * 动态列表中的发布者；性别未知(-1)
	 */
	public RoseUserParcel(CircleData circle) {
		// String.valueOf turns whatever getUid returns into text; a null circle throws
		// NullPointerException here.
		this.uid = String.valueOf(circle.getUid());
		this.name = circle.getUserName();
		this.icon = circle.getUserImgUrl();
		this.sex = -1;
	}

	/**
	 * 动态详情的发布者；性别未知(-1)
	 */
	public RoseUserParcel(FriendCircleDetailData detail) {
		this.uid = String.valueOf(detail.getUid());
		this.name = detail.getUserName();
		this.icon = detail.getUserImgUrl();
		this.sex = -1;
	}

	/**
	 * Order must match writeToParcel: three strings, then sex and age as ints, then two strings;
	 * any change on one side misaligns every later field.
	 */
	private RoseUserParcel(Parcel in) {
		uid = in.readString();
		name = in.readString();
		icon = in.readString();
		sex = in.readInt();
		age = in.readInt();
		birthday = in.readString();
		hometown = in.readString();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(name);
		dest.writeString(icon);
		dest.writeInt(sex);
		dest.writeInt(age);
		dest.writeString(birthday);
		dest.writeString(hometown);
	}

	public static final Parcelable.Creator<RoseUserParcel> CREATOR = new Parcelable.Creator<RoseUserParcel>() {
		@Override
		public RoseUserParcel createFromParcel(Parcel source) {
			return new RoseUserParcel(source);
		}

		@Override
		public RoseUserParcel[] newArray(int size) {
			return new RoseUserParcel[size];
		}
	};
}
