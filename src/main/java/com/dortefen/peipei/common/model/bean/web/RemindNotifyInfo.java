/*
 * Write-only holder for a web reminder notification: the sender and recipient UIDs, the reminder
 * type, its data string, category info and a timestamp.
 */
package com.dortefen.peipei.common.model.bean.web;

/**
 * web提醒通知：由NWeb从IM的web/remind包体(CWebRemindContent)填充
 */
public class RemindNotifyInfo {
	private String cateInfo;
	private long fromUid;
	private String remindData;
	private int remindType;
	private long time;
	private long toUid;

	public void setCateInfo(String cateInfo) {
		this.cateInfo = cateInfo;
	}

	public void setFromUid(long fromUid) {
		this.fromUid = fromUid;
	}

	public void setRemindData(String remindData) {
		this.remindData = remindData;
	}

	public void setRemindType(int remindType) {
		this.remindType = remindType;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setToUid(long toUid) {
		this.toUid = toUid;
	}
}
