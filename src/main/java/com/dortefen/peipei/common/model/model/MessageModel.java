/*
 * Receives push and chat notifications and handles them on an AsyncTask so the caller does not
 * wait. Push messages of type 1 and 2 are stored as system messages, with a tid read from their
 * XML payload. Type 1 also fires the red-dot listeners kept by tid in mSystemMessageMap, which is
 * separate from BaseModel's per-type map. Chat notifications trigger a reminder and go to
 * saveMessage. saveMessageToDb separately persists chat items.
 */
package com.dortefen.peipei.common.model.model;

import android.os.AsyncTask;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.bean.message.MessageInfo;
import com.dortefen.peipei.common.model.bean.message.MessageItem;
import com.dortefen.peipei.common.model.bean.message.MessagePushInfo;
import com.dortefen.peipei.common.model.notify.INotify;
import com.dortefen.peipei.common.model.notify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.ConversationDao;
import com.dortefen.peipei.common.model.orm.Message;
import com.dortefen.peipei.common.model.orm.MessageDao;
import com.dortefen.peipei.common.model.orm.SystemMsg;
import com.dortefen.peipei.common.model.orm.SystemMsgDao;
import com.dortefen.peipei.common.proxy.RemindProxy;
import com.dortefen.peipei.common.utils.InputStreamUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 这个类主要处理收到消息后将消息保存入库以及通知对应的监听
 *
 */
public class MessageModel extends BaseModel {
	/**
	 * 系统消息的TID
	 */
	public static final String SYSTEM_MESSAGE = "001";
	/**
	 * 砖业点评的TID
	 */
	public static final String HUANGYE_COMMENT = "101";

	/**
	 * Synchronized on the map itself, which is independent of BaseModel's lock.
	 */
	private final Map<String, Vector<INotify>> mSystemMessageMap = new HashMap<String, Vector<INotify>>();// 用于在个人信息红点通知的集合

	private final SystemMsgDao mSystemMsgDao;

	private final MessageDao mMessageDao;

	private final ConversationDao mConversationDao;

	public MessageModel() {
		mSystemMsgDao = mUserDaoMgr.getmSystemMsgDao();
		mMessageDao = mUserDaoMgr.getmMessageDao();
		mConversationDao = mUserDaoMgr.getConversationDao();
	}

	/**
	 * 红点专用
	 * 
	 * @param tid
	 * @param entity
	 */
	private void systemMessageCallback(String tid, NotifyEntity entity) {

		// Listeners run while this lock is held, so other threads registering or unregistering
		// wait until every listener returns. A null or empty tid, or a tid with no registrations,
		// notifies nobody.
		synchronized (mSystemMessageMap) {
		if (!StringUtils.isNullOrEmpty(tid)
				&& mSystemMessageMap.containsKey(tid)) {
			Vector<INotify> vInotifies = mSystemMessageMap.get(tid);
			int size = vInotifies.size();
			for (int i = 0; i < size; i++) {
				INotify notify = vInotifies.get(i);
				notify.notify(entity);
			}
		}
		}
	}

	/**
	 * 在mSystemMessageMap中添加消息通知。
	 * 
	 * @param tid
	 * @param notify
	 */
	private void putSystemMessageNotify(String tid, INotify notify) {
		synchronized (mSystemMessageMap) {
		// No duplicate check, so registering one listener twice under a tid makes it fire twice.
		if (mSystemMessageMap.containsKey(tid)) {
			Vector<INotify> vInotifies = mSystemMessageMap.get(tid);
			vInotifies.add(notify);
		} else {
			Vector<INotify> vInotifies = new Vector<INotify>();
			vInotifies.add(notify);
			mSystemMessageMap.put(tid, vInotifies);
		}
		}
	}

	/**
	 * 移除MSg通知
	 * 
	 * @param tid
	 * @param notify
	 */
	private void removeSystemMessageNotify(String tid, INotify notify) {
		synchronized (mSystemMessageMap) {
		if (mSystemMessageMap.containsKey(tid)) {
			Vector<INotify> vInotifies = mSystemMessageMap.get(tid);
			// Only the first occurrence is removed, and an emptied vector stays in the map.
			int indexOf = vInotifies.indexOf(notify);
			if (indexOf >= 0) {
				vInotifies.remove(indexOf);
			}

		}
		}
	}

	/**
	 * 注册系统消息帖子的红点
	 * 
	 * @param tid
	 * @param notify
	 */
	public void registerSystemMessageNotify(String tid, INotify notify) {
		putSystemMessageNotify(tid, notify);
	}

	/**
	 * 取消注册系统消息帖子的红点
	 * 
	 * @param tid
	 * @param notify
	 */
	public void unRegisterSystemMessageNotify(String tid, INotify notify) {
		removeSystemMessageNotify(tid, notify);
	}

	/**
	 * 消息发送状态监听
	 * 
	 * @param notify
	 */
	public void registerMsgAckTmpNotify(INotify notify) {
		put("ack_tmp_notify", notify);
	}

	/**
	 * 解除消息发送状态监听
	 * 
	 * @param notify
	 */
	public void unregisterMsgAckTmpNotify(INotify notify) {
		remove("ack_tmp_notify", notify);
	}

	/**
	 * 消息展示以及聊天列表更新监听
	 * 
	 * @param notify
	 */
	public void registerTempNotify(INotify notify) {
		// The same listener goes under two keys, so unregisterTempNotify must remove it from both.
		put("tmp_notify", notify);
		put("notify", notify);
	}

	/**
	 * 解除消息展示以及聊天列表更新监听
	 * 
	 * @param notify
	 */
	public void unregisterTempNotify(INotify notify) {
		remove("tmp_notify", notify);
		remove("notify", notify);
	}

	/**
	 * 在后台线程中按NotifyEntity的类型保存推送消息或聊天消息
	 * 
	 * @see com.dortefen.peipei.common.model.notify.NotifyEntity
	 */
	@Override
	public void notify(final NotifyEntity entity) {
		// The caller returns before anything is saved. The final entity is captured by the task,
		// and the work below runs off the caller's thread.
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (entity.getNotifyType().equals("push_notify")) {// 来消息
					MessagePushInfo pushInfo = (MessagePushInfo) entity
							.getObject();
					// Type 1 is saved and fires red-dot listeners, type 2 is saved silently, and
					// other types are ignored.
					switch (pushInfo.getMsgType()) {
					case 1:
						saveSystemMessage(pushInfo, entity, true);// 保存系统消息
						break;
					case 2:
						saveSystemMessage(pushInfo, entity, false);// 保存砖业点评
						break;
					default:
						break;
				}
			} else if (entity.getNotifyType().equals(
					"tmp_notify")// 收到消息
					|| entity.getNotifyType().equals("notify")) {
					// 提醒
					RemindProxy.notifyStrategy(App.getApp().getApplicationContext());
					MessageInfo messageInfo = (MessageInfo) entity.getObject();
					saveMessage(messageInfo, entity);
				}
				return null;
			}
		};
		asyncTask.execute();

	}

	/**
	 * 保存系统消息
	 * 
	 * @param pushInfo
	 * @param entity
	 * @param isNeedNotify
	 */
	private void saveSystemMessage(MessagePushInfo pushInfo,
			NotifyEntity entity, Boolean isNeedNotify) {

		// 讲推送消息存入系统消息数据库
		SystemMsg systemMsg = new SystemMsg();
		// When the payload has no msg tag or fails to parse, the tid is an empty string.
		// systemMessageCallback then skips such rows because of its isNullOrEmpty check.
		systemMsg.setTid(getSystemMessageTID(entity));
		systemMsg.setContent(pushInfo.getMsgData());
		systemMsg.setType(pushInfo.getMsgType());
		systemMsg.setMsgid(pushInfo.getMsgid());

		// insertOrReplace overwrites an existing row with the same key instead of failing.
		mSystemMsgDao.insertOrReplace(systemMsg);

		if (isNeedNotify) {
			// This runs inside doInBackground, so listeners are called on the AsyncTask's
			// background thread.
			systemMessageCallback(systemMsg.getTid(), entity);
		}
	}

	/**
	 * 获取系统消息TID，取消息XML中第一个msg标签的tid属性
	 * 
	 * @param entity
	 * @return 未找到或解析失败时为空串
	 */
	private String getSystemMessageTID(NotifyEntity entity) {
		MessagePushInfo pushInfo = (MessagePushInfo) entity.getObject();

		String tid = "";
		if (pushInfo != null) {
			try {
				String msgData = pushInfo.getMsgData();
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser xmlPullParser = factory.newPullParser();
				// The string is turned into a stream and parsed as UTF-8.
				xmlPullParser.setInput(InputStreamUtils
						.StringTOInputStream(msgData), "utf-8");
				int eventType = xmlPullParser.getEventType();
				// Only the first start tag named msg counts, and its tid attribute is read with no
				// namespace. For example, <root><msg tid="101"/></root> yields "101". If that tag
				// has no tid attribute, XmlPullParser returns null.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (xmlPullParser.getName().equals("msg")) {
							tid = xmlPullParser.getAttributeValue("", "tid");
							return tid;
						}
						break;

					}
					eventType = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				// Parse errors only print a stack trace and fall through to the default empty tid.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tid;
	}

	private void saveMessage(final MessageInfo messageInfo,
			NotifyEntity entity) {
	}

	/**
	 * 保存聊天消息到本地数据库
	 * 
	 * @param message
	 */
	public void saveMessageToDb(MessageItem message) {
		Message msg = new Message();
		msg.setAudiotime(message.getAudioTime());
		msg.setContent(message.getMessage());
		msg.setIsrecrived(message.isReceiver());
		msg.setMd5(message.getMd5());
		msg.setMsgid(message.getMsgid());
		msg.setPath(message.getLocalPath());
		msg.setStatus(message.getStatus());
		msg.setTime(message.getTime());
		msg.setType(message.getType());
		msg.setFromuid(message.getFromUid());
		msg.setTouid(message.getToUid());
		try {
			// The catch treats any insert failure as an already stored msgid. Other failures are
			// also only logged.
			mMessageDao.insert(msg);
		} catch (Exception e) {
			// 消息已存在
			Logger.e("MessageModel", "message is exist msgid\uff1a" + msg.getMsgid() + "\n" + e.getMessage());
		}
	}

	public void updateConversation(MessageItem message, int unread, int convetsationType) {
	}

}
