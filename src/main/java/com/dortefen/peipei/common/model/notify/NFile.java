/*
 * Decodes file notifications. For the sub-command "notify", it parses the payload as a protobuf
 * CFileSendContent, copies its fields into a FileNotifyInfo, and stores that object in the
 * caller's entity together with the command and sub-command.
 */
package com.dortefen.peipei.common.model.notify;

import com.belnotec.protocol.File;
import com.google.protobuf.ByteString;
import com.dortefen.peipei.common.model.bean.file.FileNotifyInfo;
import com.dortefen.peipei.common.utils.log.Logger;

/**
 * 文件相关通知解析
 */
class NFile {
	/**
	 * 日志调试接口
	 */
	private static final String mTag = "NFile.class";
	
	/**
	 * 文件发送消息通知
	 * @param cmd
	 * @param subCmd
	 * @param protocolContent
	 * @param notifyEntity
	 */
	public static void dispatch(String cmd, String subCmd, ByteString protocolContent, NotifyEntity notifyEntity) {		
		try {
			// Any other sub-command leaves the entity untouched, so its category stays null and
			// the dispatcher finds no listener for it.
			if ("notify".equals(subCmd)) {
				File.CFileSendContent fileContent = File.CFileSendContent.parseFrom(protocolContent);
				FileNotifyInfo notifyInfo = new FileNotifyInfo();
				notifyInfo.setFileMd5(fileContent.getFileMd5());
				notifyInfo.setFileName(fileContent.getFileName());
				notifyInfo.setFileSize(fileContent.getFileSize());
				notifyInfo.setFileType(fileContent.getFileType());
				notifyInfo.setFromSourceType(fileContent.getFromSourceType());
				notifyInfo.setFromUid(fileContent.getFromUid());
				notifyInfo.setSendType(fileContent.getSendType());
				notifyInfo.setTime(fileContent.getTime());
				notifyInfo.setToUid(fileContent.getToUid());
				
				// Category and type are set only after parsing succeeds; a malformed payload
				// throws before this point, so the entity stays empty and the error is only
				// logged.
				notifyEntity.setNotifyCategory(cmd);
				notifyEntity.setNotifyType(subCmd);
				notifyEntity.setObject(notifyInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(mTag, e.getMessage());
		}
	}
}
