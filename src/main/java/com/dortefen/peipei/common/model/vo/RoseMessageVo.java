/*
 * Serializable value object for one message: its id, sender id and sender name, a time value, four
 * p-prefixed strings and an unread flag. It has only get/set pairs, with no logic or validation.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

public class RoseMessageVo implements Serializable {
	/**
	 * Kept fixed so that serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 3116956603097994279L;
	/**
	 * Every field is a boxed type, so each getter returns null until its setter has been called.
	 */
	private Long msgid;
	private Long fromuid;
	private Long time;
	private String fromName;
	private String pId;
	private String pName;
	private String pImage;
	private String pDes;
	private Boolean unread; // 是否未读

	public Long getMsgid() {
		return msgid;
	}

	public void setMsgid(Long msgid) {
		this.msgid = msgid;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public Long getFromuid() {
		return fromuid;
	}

	public void setFromuid(Long fromuid) {
		this.fromuid = fromuid;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getPId() {
		return pId;
	}

	public void setPId(String pId) {
		this.pId = pId;
	}

	public String getPName() {
		return pName;
	}

	public void setPName(String pName) {
		this.pName = pName;
	}

	public String getPImage() {
		return pImage;
	}

	public void setPImage(String pImage) {
		this.pImage = pImage;
	}

	public String getPDes() {
		return pDes;
	}

	public void setPDes(String pDes) {
		this.pDes = pDes;
	}

	public Boolean getUnread() {
		return unread;
	}

	public void setUnread(Boolean unread) {
		this.unread = unread;
	}

}
