/*
 * Decodes user notifications. Only the "kickout" sub-command is handled: it stamps the entity with
 * command and sub-command, parses a CUserKickoutNotifyReq from the payload and stores a
 * KickoutNotifyInfo built from the reason and the source type that caused the kick.
 */
package com.dortefen.peipei.common.model.notify;

import com.belnotec.protocol.User;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dortefen.peipei.common.model.bean.user.KickoutNotifyInfo;
import com.dortefen.peipei.common.utils.log.Logger;

class NUser {
	/**
	 * 日志调试接口
	 */
	private static final String mTag = "NUser.class";
	
	/**
	 * 用户相关通知处理入口
	 * @param cmd
	 * @param subCmd
	 * @param protocolContent
	 * @param notifyEntity
	 */
	public static void dispatch(String cmd, String subCmd, ByteString protocolContent, NotifyEntity notifyEntity) {
		try {
			// Other sub-commands leave the entity empty, so its null category matches no listener.
			if ("kickout".equals(subCmd)) {
				// Set before parsing, so a malformed payload still produces an entity with
				// category "user" and a null object.
				notifyEntity.setNotifyCategory(cmd);
				notifyEntity.setNotifyType(subCmd);
				kickout(protocolContent, notifyEntity);
			}
		} catch (Exception e) {
			Logger.e(mTag, e.getMessage());
		}
	}
	
	/**
	 * 用户挤线通知
	 * @param protocolContent
	 * @param notifyEntity
	 * @throws InvalidProtocolBufferException
	 */
	private static void kickout(ByteString protocolContent, NotifyEntity notifyEntity) throws InvalidProtocolBufferException {
		User.CUserKickoutNotifyReq kickoutNotifyReq = User.CUserKickoutNotifyReq.parseFrom(protocolContent);
		// Only the reason and the source type are kept from the request.
		KickoutNotifyInfo kickoutNotifyInfo = new KickoutNotifyInfo(kickoutNotifyReq.getReason(), kickoutNotifyReq.getFromSourceType());
		notifyEntity.setObject(kickoutNotifyInfo);
	}
}
