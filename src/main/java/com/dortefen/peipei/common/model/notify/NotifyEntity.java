/*
 * Holds one parsed notification as a main category (the server command), a sub-type (the
 * sub-command) and an untyped payload bean. Listeners cast the payload according to the category
 * and type.
 */
package com.dortefen.peipei.common.model.notify;

import java.io.Serializable;

/**
 * notify统一的数据结构
 */
public class NotifyEntity implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 6370207002143594020L;

	/**
	 * 名称不存在
	 */
	public static final int NAME_UNEXIST = 0;
	/**
	 * 名称存在
	 */
	public static final int NAME_EXIST = 1;
	/**
	 * notify主类型，例如msg notify；file notify; user notify; web notify
	 */
	private String mNotifyCategory;
	/**
	 * notify子类型，例如msg notify中有push_notify；tmp_notify
	 */
	private String mNotifyType;
	/**
	 * notify数据填充的pojo
	 */
	private Object mObject;
	
	/**
	 * Defaults to 0, which equals NAME_UNEXIST; the parsers never set it.
	 */
	private int mIsNameExist;
	
	public NotifyEntity() {
		
	}
	
	/**
	 * Leaves the name flag at its default of NAME_UNEXIST.
	 */
	public NotifyEntity(String notifyCategory, String notifyType, Object object) {
		this.mNotifyCategory = notifyCategory;
		this.mNotifyType = notifyType;
		this.mObject = object;
	}

	public String getNotifyCategory() {
		return mNotifyCategory;
	}

	public void setNotifyCategory(String notifyCategory) {
		this.mNotifyCategory = notifyCategory;
	}

	public String getNotifyType() {
		return mNotifyType;
	}

	public void setNotifyType(String notifyType) {
		this.mNotifyType = notifyType;
	}

	public Object getObject() {
		return mObject;
	}

	public void setObject(Object object) {
		this.mObject = object;
	}
	
	public int getmIsNameExist() {
		return mIsNameExist;
	}

	public void setmIsNameExist(int mIsNameExist) {
		this.mIsNameExist = mIsNameExist;
	}

	
}
