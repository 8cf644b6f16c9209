/*
 * Public-field record of one friend's profile with no behavior beyond toString. sex starts at -1
 * instead of the int default 0.
 */
package com.dortefen.peipei.common.model.bean.user;

import java.io.Serializable;

/**
 * 
 * 好友信息
 *
 */
public class FriendData implements Serializable{
	
	/**
	 * 好友的uid
	 */
	public long uid;
	/**
	 * 好友的nick
	 */
	public String name;
	/**
	 * 生日
	 */
	public String birthday;
	/**
	 * 头像
	 */
	public String icon;
	/**
	 * 性别
	 */
	public int sex = -1;
	/**
	 * 年龄
	 */
	public int age;
	/**
	 * 家乡
	 */
	public String hometown;
	/**
	 * 状态
	 */
	public int status;
	/**
	 * 职业
	 */
	public long job;
	/**
	 * 行业
	 */
	public long business;

    /**
     * Lists every field in declaration order and quotes the String fields. A null String prints as
     * null inside the quotes.
     */
    @Override
    public String toString() {
        return "FriendData{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", birthday='" + birthday + '\'' +
                ", icon='" + icon + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", hometown='" + hometown + '\'' +
                ", status=" + status +
                ", job=" + job +
                ", business=" + business +
                '}';
    }
}
