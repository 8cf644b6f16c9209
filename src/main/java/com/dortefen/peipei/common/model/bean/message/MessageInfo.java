/*
 * Write-only holder for an incoming chat message notification, with sender and recipient, message
 * ID and type, text payload, notice text, timestamps and verification-code data. Each field has a
 * setter only.
 */
package com.dortefen.peipei.common.model.bean.message;

import com.google.protobuf.ByteString;

/**
 * 聊天消息通知：由NMsg从IM的msg/notify、msg/tmp_notify包体(CMsgPBContent)填充
 */
public class MessageInfo {
	private int fromSource_type;
	private long fromUid;
	private String msgData;
	private long msgid;
	private int msgType;
	private String noticeMsg;
	private long time;
	/**
	 * A separate 32-bit timestamp field is set alongside the long time; neither is derived from
	 * the other here.
	 */
	private int time32;
	private long toUid;
	/**
	 * Kept as a protobuf ByteString, so the raw bytes stay as received and are not decoded to
	 * text.
	 */
	private ByteString vcodeSession;
	private String vcodeUstring;

	public void setFromSource_type(int fromSource_type) {
		this.fromSource_type = fromSource_type;
	}

	public void setFromUid(long fromUid) {
		this.fromUid = fromUid;
	}

	public void setMsgData(String msgData) {
		this.msgData = msgData;
	}

	public void setMsgid(long msgid) {
		this.msgid = msgid;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setNoticeMsg(String noticeMsg) {
		this.noticeMsg = noticeMsg;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTime32(int time32) {
		this.time32 = time32;
	}

	public void setToUid(long toUid) {
		this.toUid = toUid;
	}

	public void setVcodeSession(ByteString vcodeSession) {
		this.vcodeSession = vcodeSession;
	}

	public void setVcodeUstring(String vcodeUstring) {
		this.vcodeUstring = vcodeUstring;
	}
}
