/*
 * Decodes web reminder notifications. For "remind" or "remind_notify", it parses a
 * CWebRemindContent, copies its fields into a RemindNotifyInfo, and then stamps the caller's
 * entity with command, sub-command and that object.
 */
package com.dortefen.peipei.common.model.notify;

import com.belnotec.protocol.Web;
import com.google.protobuf.ByteString;
import com.dortefen.peipei.common.model.bean.web.RemindNotifyInfo;
import com.dortefen.peipei.common.utils.log.Logger;

class NWeb {
	/**
	 * 日志调试接口
	 */
	private static final String mTag = "NWeb.class";
	
	/**
	 * web提醒通知
	 * @param cmd
	 * @param subCmd
	 * @param protocolContent
	 * @param notifyEntity
	 */
	public static void dispatch(String cmd, String subCmd, ByteString protocolContent, NotifyEntity notifyEntity) {		
		try {
			// Both sub-command names use the same payload layout; the entity's type keeps
			// whichever name arrived, so listeners can tell them apart.
			if ("remind".equals(subCmd) || "remind_notify".equals(subCmd)) {
				Web.CWebRemindContent webRemindContent = Web.CWebRemindContent.parseFrom(protocolContent);
				RemindNotifyInfo remindNotifyInfo = new RemindNotifyInfo();
				remindNotifyInfo.setCateInfo(webRemindContent.getCateInfo());
				remindNotifyInfo.setFromUid(webRemindContent.getFromUid());
				remindNotifyInfo.setRemindData(webRemindContent.getRemindData());
				remindNotifyInfo.setRemindType(webRemindContent.getRemindType());
				remindNotifyInfo.setTime(webRemindContent.getTime());
				remindNotifyInfo.setToUid(webRemindContent.getToUid());
				
				// Written only after a successful parse; if parsing throws, the entity stays empty
				// and no listener is reached.
				notifyEntity.setNotifyCategory(cmd);
				notifyEntity.setNotifyType(subCmd);
				notifyEntity.setObject(remindNotifyInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(mTag, e.getMessage());
		}
	}
}
