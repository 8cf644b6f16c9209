/*
 * Decodes message notifications into the shared NotifyEntity. dispatch first stamps the entity
 * with the command and sub-command, then picks one of three protobuf parsers by sub-command; each
 * parser builds one bean (MessageInfo, MessageAckInfo or MessagePushInfo) and sets it as the
 * entity's object. Parse errors from the helpers propagate up to dispatch, which only logs them.
 */
package com.dortefen.peipei.common.model.notify;

import com.belnotec.protocol.Msg;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dortefen.peipei.common.model.bean.message.MessageAckInfo;
import com.dortefen.peipei.common.model.bean.message.MessageInfo;
import com.dortefen.peipei.common.model.bean.message.MessagePushInfo;
import com.dortefen.peipei.common.utils.log.Logger;

/**
 * notify中关于msg的类型
 */
public final class NMsg {
	/**
	 * 调试相关
	 */
	private static final String TAG = "NMsg.class";
	
	/**
	 * The private constructor keeps the class static-only.
	 */
	private NMsg() {
	}
	
	/**
	 * 根据分发出来的命令字和内容，填充notify数据并解析
	 * @param cmd
	 * @param subCmd
	 * @param protocolContent
	 * @param notifyEntity
	 */
	public static void dispatch(String cmd, String subCmd, ByteString protocolContent, NotifyEntity notifyEntity) {
		try {
			// Category and type are written before branching, so an unknown sub-command or a
			// failed parse still yields an entity with category "msg" and a null object, which the
			// dispatcher then delivers to any msg listener.
			notifyEntity.setNotifyCategory(cmd);
			notifyEntity.setNotifyType(subCmd);
			
			// 普通消息
			if ("tmp_notify".equals(subCmd)) {
				tmpNotify(protocolContent, notifyEntity);
			} else if ("notify".equals(subCmd)) {
				tmpNotify(protocolContent, notifyEntity);
			} else if ("ack_tmp_notify".equals(subCmd)) {
				ackTmpNotify(protocolContent, notifyEntity);
 			} else if ("push_notify".equals(subCmd)) {
 				pushNotify(protocolContent, notifyEntity);
 			}
		} catch (Exception e) {
			// Only the message is logged; the entity keeps whatever was set before the failure.
			Logger.e(TAG, e.getMessage());
		}

	}
	
	/**
	 * 消息通知
	 * @param protocolContent
	 * @param notifyEntity
	 * @throws InvalidProtocolBufferException
	 */
	private static void tmpNotify(ByteString protocolContent, NotifyEntity notifyEntity) throws InvalidProtocolBufferException {
		// parseFrom throws InvalidProtocolBufferException on a malformed payload, and this method
		// lets it propagate to dispatch's catch, so no object is set in that case.
		Msg.CMsgPBContent msgContent = Msg.CMsgPBContent.parseFrom(protocolContent);
		MessageInfo msgInfo = new MessageInfo();
		msgInfo.setFromSource_type(msgContent.getFromSourceType());
		msgInfo.setFromUid(msgContent.getFromUid());
		msgInfo.setMsgData(msgContent.getMsgData());
		msgInfo.setMsgid(msgContent.getMsgid());
		msgInfo.setMsgType(msgContent.getMsgType());
		msgInfo.setNoticeMsg(msgContent.getNoticeMsg());
		msgInfo.setTime(msgContent.getTime());
		msgInfo.setTime32(msgContent.getTime32());
		msgInfo.setToUid(msgContent.getToUid());
		msgInfo.setVcodeSession(msgContent.getVcodeSession());
		msgInfo.setVcodeUstring(msgContent.getVcodeUstring());
		notifyEntity.setObject(msgInfo);
	}
	
	/**
	 * ACK消息通知
	 * @param protocolContent
	 * @param notifyEntity
	 * @throws InvalidProtocolBufferException
	 */
	private static void ackTmpNotify(ByteString protocolContent, NotifyEntity notifyEntity) throws InvalidProtocolBufferException {
		// Acknowledgement payloads use their own protobuf type, CMsgAckContent, and carry only the
		// acknowledged message id, the two user ids and the target source type.
		Msg.CMsgAckContent msgAckContent = Msg.CMsgAckContent.parseFrom(protocolContent);
		MessageAckInfo msgAckInfo = new MessageAckInfo();
		msgAckInfo.setAckMsgid(msgAckContent.getAckMsgid());
		msgAckInfo.setFromUid(msgAckContent.getFromUid());
		msgAckInfo.setToSourceType(msgAckContent.getToSourceType());
		msgAckInfo.setToUid(msgAckContent.getToUid());
		notifyEntity.setObject(msgAckInfo);
	}
	
	/**
	 * push消息通知
	 * @param protocolContent
	 * @param notifyEntity
	 * @throws InvalidProtocolBufferException
	 */
	private static void pushNotify(ByteString protocolContent, NotifyEntity notifyEntity) throws InvalidProtocolBufferException {
		// Push payloads carry cid and pid instead of user ids, and fill a MessagePushInfo.
		Msg.CPushMsgPBContent pushMsgPBContent = Msg.CPushMsgPBContent.parseFrom(protocolContent);
		MessagePushInfo messagePushInfo = new MessagePushInfo();
		messagePushInfo.setCid(pushMsgPBContent.getCid());
		messagePushInfo.setMsgData(pushMsgPBContent.getMsgData());
		messagePushInfo.setMsgid(pushMsgPBContent.getMsgid());
		messagePushInfo.setMsgType(pushMsgPBContent.getMsgType());
		messagePushInfo.setPid(pushMsgPBContent.getPid());
		messagePushInfo.setTime(pushMsgPBContent.getTime());
		notifyEntity.setObject(messagePushInfo);
	}
}
