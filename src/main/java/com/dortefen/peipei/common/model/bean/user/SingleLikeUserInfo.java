/*
 * Mutable profile row for a user in the like list: UID, name, icon, sex, age, hometown and a date
 * value. All of it has getters and setters except birthday, which can only be set.
 */
package com.dortefen.peipei.common.model.bean.user;

/**
 * 单向喜欢我的用户(SingleLikeProxy从喜欢列表接口填充)
 */
public class SingleLikeUserInfo {
	private long uid;
	private String birthday;
	private String icon;
	private int sex;
	private String hometown;
	private int age;
	private String name;
	/**
	 * A long date value set from the list data; this class does not convert it.
	 */
	private long date;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
