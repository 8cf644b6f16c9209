/*
 * Sends chat messages and acknowledgements, and fetches offline and recent chat messages. Each
 * call builds a protobuf payload, wraps it with getProtocolClientReq under the "msg" command and a
 * subcommand, and passes it to mControl.sendCommon with a fresh sequence number from GenerateSeq.
 * sendMessage records the message id and listener under that number in two SparseArrays and
 * registers this object as the callback, and responseCallback looks them up to build the result.
 * The ack and fetch calls use one-off anonymous callbacks that capture their listener, so they
 * keep no state in the class.
 */
package com.belnotec.imview;

import android.util.Log;
import android.util.SparseArray;

import com.belnotec.bean.message.GetAllOfflineMessagesRequest;
import com.belnotec.bean.message.GetAllOfflineMessagesResponed;
import com.belnotec.bean.message.MessageType;
import com.belnotec.bean.message.MsgGetOnlineNewRequest;
import com.belnotec.bean.message.MsgGetOnlineNewResponse;
import com.belnotec.bean.message.OnlineMsgDataNew;
import com.belnotec.bean.message.SendMessageRequest;
import com.belnotec.bean.message.SendMessageResponse;
import com.belnotec.imcontrol.IControlCallbackLinstener;
import com.belnotec.imcontrol.IMControl;
import com.belnotec.imsocket.CSHeader;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.Msg;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送消息的实现
 */
public class MessageLogic extends BaseLogic implements IControlCallbackLinstener {

	/**
	 * Maps a sequence number to the message id of its send, so the id can be put into the
	 * SendMessageResponse.
	 */
	private final SparseArray<Long> mSeqMap = new SparseArray<Long>();

	private IMLogicCallbackListener mAckListener;
	/**
	 * Maps a sequence number to the listener waiting for that send; the entry is removed when the
	 * reply or its failure arrives.
	 */
	private final SparseArray<IMLogicCallbackListener> mSendListeners = new SparseArray<IMLogicCallbackListener>();

	public void sendMessage(final SendMessageRequest sendMessageRequest, IMLogicCallbackListener listener) {
		sendMessage(sendMessageRequest, listener, 0);
	}

	/**
	 * A msgType of 0 is sent as 1. The listener given here gets the result of this call.
	 */
	public void sendMessage(final SendMessageRequest sendMessageRequest, IMLogicCallbackListener listener, int msgType) {
		// Both maps are filled before sendCommon is called, so a reply that arrives at once still
		// finds its id and listener.
		int seq = GenerateSeq.getSeq();
		mSeqMap.put(seq, sendMessageRequest.getMessageID());
		mSendListeners.put(seq, listener);
		Msg.CMsgPBContent.Builder builder = Msg.CMsgPBContent.newBuilder();
		// Protobuf setters reject null, so a missing recipient name leaves the field unset instead
		// of throwing.
		if(sendMessageRequest.mToName != null)
		builder.setToName(sendMessageRequest.mToName);
		if (msgType == 0) {
			msgType = MessageType.MESSAGE_TYPE_TEXT;
		}
		// The request time is divided by 1000 before sending, e.g. 1700000 becomes 1700, and the
		// source type is always the mobile client.
		Msg.CMsgPBContent sendMessageReq = builder
				.setMsgid(sendMessageRequest.getMessageID())
				.setTime(sendMessageRequest.getTime() / 1000)
				.setMsgType(msgType)
				.setFromSourceType(ImBase.EConstSourceTypes.CLIENT_TYPE_MOBILE_VALUE)
				.setFromUid(sendMessageRequest.getFromUID())
				.setToUid(sendMessageRequest.getToUID())
				.setMsgData(sendMessageRequest.getMessage())
				.build();
		ImBase.CProtocolClientReq cProtocolClientReq = getProtocolClientReq(sendMessageReq.toByteString(), "msg", "send_tmp", seq);
		mControl.sendCommon(cProtocolClientReq, seq, 3, this);
	}

	/**
	 * Handles replies to sendMessage only. A null header or response counts as a failure and is
	 * looked up by the seq argument, while a real reply is looked up by the seq inside the
	 * response.
	 */
	@Override
	public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp) {
		if(csHeader == null || resp == null){
			// On failure the response carries the stored message id, -1 as the timestamp and
			// RESULT_NO_ANSWER.
			SendMessageResponse sendResp = new SendMessageResponse(mSeqMap.get(seq), -1);
			sendResp.setResponseCode(IMControl.RESULT_NO_ANSWER);
			IMLogicCallbackListener listener = mSendListeners.get(seq);
			mSendListeners.remove(seq);
			listener.responseCallback(sendResp);
			return ;
		}
		IMLogicCallbackListener listener = mSendListeners.get(resp.getSeq());
		// The listener is removed before parsing, so it is dropped whether parsing succeeds or
		// not.
		mSendListeners.remove(resp.getSeq());
		try {
			Msg.CMsgSendResp pb = Msg.CMsgSendResp.parseFrom(resp.getProtocolContent());
			// Success pairs the stored message id with the server's timestamp; a payload that
			// fails to parse is reported through responseErrorCodeCallback with responseCode
			// instead.
			SendMessageResponse sendResp = new SendMessageResponse(mSeqMap.get(resp.getSeq()), pb.getMsgTimestamp());
			sendResp.setResponseCode(responseCode);
			listener.responseCallback(sendResp);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			listener.responseErrorCodeCallback(responseCode);
		}
	}

	public void sendMessageAck(final Msg.CMsgAckContent sendMessageAckRequest, final Boolean isTmp) {
		int seq = GenerateSeq.getSeq();
		String subcmd;
		// isTmp is unboxed here, so it must not be null; the subcommand is the only thing it
		// changes.
		if (isTmp) {
			subcmd = "ack_tmp";
		} else {
			subcmd = "ack";
		}
		ImBase.CProtocolClientReq cpClientReq = getProtocolClientReq(sendMessageAckRequest.toByteString(), "msg", subcmd, seq);
		mControl.sendCommon(cpClientReq, seq, 1, new IControlCallbackLinstener() {
			// The outcome is only logged, and the caller gets no result from an ack.
			@Override
			public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp) {
				if (csHeader == null || resp == null) {
					Log.d(mTag, "ack 失败");
					return;
				}
				Log.d(mTag, "ack 成功");
			}
		});
	}

	/**<br>
	 * 	功能描述	:	获取离线消息<br>
	 */
	public void getAllOfflineMessages(final GetAllOfflineMessagesRequest request, final IMLogicCallbackListener listener){
		int seq = GenerateSeq.getSeq();
		Msg.CMsgGetOfflineMsgReq.Builder offlineMsgBuilder = Msg.CMsgGetOfflineMsgReq.newBuilder();
		offlineMsgBuilder.setCount(request.getCount());//设置离线数量
		offlineMsgBuilder.setMsgType(request.getMsgType());//设置消息类型
		offlineMsgBuilder.setStartId(request.getStartID());//设置消息id
		offlineMsgBuilder.setStartTime(request.getStartTime());//设置开始时间
		Msg.CMsgGetOfflineMsgReq req = offlineMsgBuilder.build();
		ImBase.CProtocolClientReq cProtocolClientReq = getProtocolClientReq(req.toByteString(), "msg", "get_offline_msg", seq);
		mControl.sendCommon(cProtocolClientReq, seq, 1, new IControlCallbackLinstener() {
			@Override
			public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp) {
				if (csHeader == null || resp == null) {
					listener.responseErrorCodeCallback(responseCode);
					return;
				}
				// Any failure ends in responseErrorCodeCallback: a missing reply, a parse error,
				// or an exception thrown by onReceiveOfflineMessages or by
				// listener.responseCallback itself.
				try {
					Msg.CMsgGetOfflineMsgResp pb = Msg.CMsgGetOfflineMsgResp.parseFrom(resp.getProtocolContent());
					GetAllOfflineMessagesResponed respond = new GetAllOfflineMessagesResponed();
					// count is the number of messages in this reply, and the last message's time
					// and id are stored as the response's start time and id.
					respond.setCount(pb.getMsgsCount());
					respond.setStartTime(pb.getLastMsgTime());
					respond.setStartID(pb.getLastMsgId());
					// The messages go to mControl before the listener is told, and they are not
					// put in the response.
					mControl.onReceiveOfflineMessages(pb.getMsgsList());
					listener.responseCallback(respond);
				} catch (Exception e) {
					e.printStackTrace();
					listener.responseErrorCodeCallback(responseCode);
				}
			}
		});

	}
	
	/**
	 * 	功能描述	:	获取聊天消息<br>
	 * 
	 */
	public void getNewChatMsg(final MsgGetOnlineNewRequest msgReq ,final IMLogicCallbackListener listener){
		int seq = GenerateSeq.getSeq();
		Msg.CMsgGetOnlineNewReq.Builder newMsgBuilder = Msg.CMsgGetOnlineNewReq.newBuilder();
		newMsgBuilder.setMsgCount(msgReq.mMsgCount)
			.setToUid(msgReq.mToUid)
			.setStartTimestamp(msgReq.mStartTimestamp);		
		// The timestamp/message-id list is added only when it is non-empty, so a null list and an
		// empty list send the same request.
		if(msgReq.mMsgTimestampMsgId != null && msgReq.mMsgTimestampMsgId.size() > 0){
			newMsgBuilder.addAllMsgTimeMsgid(msgReq.mMsgTimestampMsgId);
		}
		Msg.CMsgGetOnlineNewReq newMsgReq = newMsgBuilder.build();
		ImBase.CProtocolClientReq cProtocolClientReq = getProtocolClientReq(newMsgReq.toByteString(), "msg", "get_online_msg_new", seq);
		mControl.sendCommon(cProtocolClientReq, seq, 1, new IControlCallbackLinstener() {
			@Override
			public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp) {
				if (csHeader == null || resp == null) {
					listener.responseErrorCodeCallback(responseCode);
					return;
				}
				try {
					Msg.CMsgGetOnlineNewResp pb = Msg.CMsgGetOnlineNewResp.parseFrom(resp.getProtocolContent());
					List<Msg.COnlineMsgDataNew> cMsgDatas = pb.getMsgDataList();
					MsgGetOnlineNewResponse respond = new MsgGetOnlineNewResponse();
					// With no messages the listener still gets responseCallback, but responseCode
					// is not set and chatDatas stays as constructed.
					if(cMsgDatas != null && cMsgDatas.size() > 0){
						respond.setResponseCode(responseCode);
						List<OnlineMsgDataNew> msgDatas = new ArrayList<OnlineMsgDataNew>();
						for(Msg.COnlineMsgDataNew cMsg : cMsgDatas){
							// Each protobuf entry is copied into an OnlineMsgDataNew with its id,
							// sender, content and timestamp, in the order received.
							OnlineMsgDataNew msg = new OnlineMsgDataNew(cMsg.getMsgId(), cMsg.getFromUid(), cMsg.getMsgContent(), cMsg.getTimestamp());				
							msgDatas.add(msg);
						}
						respond.chatDatas = msgDatas;
					}
					listener.responseCallback(respond);
				} catch (Exception e) {
					e.printStackTrace();
					listener.responseErrorCodeCallback(responseCode);
				}
			}
		});
	}
	
}
