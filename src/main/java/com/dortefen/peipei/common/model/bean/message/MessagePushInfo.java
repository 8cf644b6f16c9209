/*
 * Push message holder with sender-side IDs cid and pid, a message ID and type, a data string and a
 * time. Only msgData, msgid and msgType can be read back.
 */
package com.dortefen.peipei.common.model.bean.message;

/**
 * 推送消息(系统消息、点评)：由NMsg从IM的msg/push_notify包体(CPushMsgPBContent)填充
 */
public class MessagePushInfo {
	private long cid;
	private String msgData;
	private long msgid;
	private int msgType;
	private long pid;
	private long time;

	public void setCid(long cid) {
		this.cid = cid;
	}

	public String getMsgData() {
		return msgData;
	}

	public void setMsgData(String msgData) {
		this.msgData = msgData;
	}

	public long getMsgid() {
		return msgid;
	}

	public void setMsgid(long msgid) {
		this.msgid = msgid;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
