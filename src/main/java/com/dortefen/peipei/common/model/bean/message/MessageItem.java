/*
 * Read-only view of one chat message: sender and recipient UIDs, message ID, type and status,
 * text, timestamp, and for media a local path, MD5 digest and audio duration.
 */
package com.dortefen.peipei.common.model.bean.message;

/**
 * 一条聊天消息，MessageModel把它存成数据库中的Message行
 */
public class MessageItem {
	private int audioTime;
	private long fromUid;
	private String localPath;
	private String md5;
	private String message;
	private long msgid;
	private int status;
	private long time;
	private long toUid;
	private int type;
	/**
	 * The receiver flag records whether this side received the message rather than sent it.
	 */
	private boolean receiver;

	public int getAudioTime() {
		return audioTime;
	}

	public long getFromUid() {
		return fromUid;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getMd5() {
		return md5;
	}

	public String getMessage() {
		return message;
	}

	public long getMsgid() {
		return msgid;
	}

	public int getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}

	public long getToUid() {
		return toUid;
	}

	public int getType() {
		return type;
	}

	public boolean isReceiver() {
		return receiver;
	}
}
