/*
 * Write-only holder for a message acknowledgement notification: the acknowledged message ID, the
 * sender UID, and the recipient's UID and source type.
 */
package com.dortefen.peipei.common.model.bean.message;

/**
 * 消息ACK通知：由NMsg从IM的msg/ack_tmp_notify包体(CMsgAckContent)填充
 */
public class MessageAckInfo {
	private long ackMsgid;
	private long fromUid;
	private int toSourceType;
	private long toUid;

	public void setAckMsgid(long ackMsgid) {
		this.ackMsgid = ackMsgid;
	}

	public void setFromUid(long fromUid) {
		this.fromUid = fromUid;
	}

	public void setToSourceType(int toSourceType) {
		this.toSourceType = toSourceType;
	}

	public void setToUid(long toUid) {
		this.toUid = toUid;
	}
}
