/*
 * Write-only holder filled field by field from a file-send notification packet. It carries the
 * file's MD5 digest, name, size and type, the sender's UID and source type, the recipient UID, the
 * send type and a timestamp.
 */
package com.dortefen.peipei.common.model.bean.file;

/**
 * 文件发送通知：由NFile从IM的file/notify包体(CFileSendContent)填充
 */
public class FileNotifyInfo {
	private String fileMd5;
	private String fileName;
	/**
	 * A long, so sizes beyond the int range fit.
	 */
	private long fileSize;
	private int fileType;
	private int fromSourceType;
	private long fromUid;
	private int sendType;
	private long time;
	/**
	 * Sender and recipient UIDs are both longs, matching the message beans.
	 */
	private long toUid;

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setFromSourceType(int fromSourceType) {
		this.fromSourceType = fromSourceType;
	}

	public void setFromUid(long fromUid) {
		this.fromUid = fromUid;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setToUid(long toUid) {
		this.toUid = toUid;
	}
}
