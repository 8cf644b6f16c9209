/*
 * Routes incoming server notifications to listeners. notifyCallback unpacks command, sub-command
 * and payload; dispatch hands them to the parser class for that command, which fills a fresh
 * NotifyEntity. The entity then goes to the INotify registered under the entity's category. A
 * single shared instance holds the category-to-listener map.
 */
package com.dortefen.peipei.common.model.notify;

import com.belnotec.imcontrol.IControlNotify;
import com.belnotec.protocol.ImBase;
import com.google.protobuf.ByteString;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.HashMap;

/**
 * notify分发策略的实现
 */
public final class NotifyDispatchComponent implements IControlNotify {
	/**
	 * 单例对象
	 */
	private static NotifyDispatchComponent mInstance;
	
	/**
	 * 日志调试接口
	 */
	private final String mTag = "NotifyDispatch.class";
	
	/**
	 * notify的注册
	 */
	private HashMap<String, INotify> mNotifyMap;
	
	/**
	 * The map is created here and never replaced, so the register and unregister methods can rely
	 * on it being present.
	 */
	private NotifyDispatchComponent(){
		mNotifyMap = new HashMap<String, INotify>();
	}
	
	/**
	 * 构建一个单例模式
	 * @return
	 */
	public static NotifyDispatchComponent getInstance() {
		// Created on first call and reused afterwards.
		if(mInstance == null) {
			mInstance = new NotifyDispatchComponent();
		}
		return mInstance;
	}
		
	@Override
	public void notifyCallback(ImBase.CProtocolServerResp notify) {
		// A null response is logged and dropped before any field access.
		if (notify == null) {
			Logger.e(mTag, "notify is null!");
			return;
		}
		
		Logger.d(mTag, "一个notify到了分发组件");
		
		try {
			String cmd = notify.getCmd();
			String subCmd = notify.getSubCmd();
			ByteString protocolContent = notify.getProtocolContent();
			
			dispatch(cmd, subCmd, protocolContent);
		} catch (Exception e) {
			Logger.e(mTag, e.getMessage());
		}
	}
	
	/**
	 * 根据分发出来的命令字和内容，解析notify数据
	 * @param cmd
	 * @param subCmd
	 * @param protocolContent
	 */
	public void dispatch(String cmd, String subCmd, ByteString protocolContent) {
		// Each notify gets its own entity, so listeners never see data from an earlier notify.
		NotifyEntity notifyEntity = new NotifyEntity();
		if("file".equals(cmd)) {
			Logger.d("NotifyDispatchComponent", "解析一个文件notify");
			NFile.dispatch(cmd, subCmd, protocolContent, notifyEntity);
		} else if("msg".equals(cmd)) {
			Logger.d("NotifyDispatchComponent", "解析一个消息notify");
			NMsg.dispatch(cmd, subCmd, protocolContent, notifyEntity);
		} else if("user".equals(cmd)) {
			Logger.d("NotifyDispatchComponent", "解析一个用户notify");
			NUser.dispatch(cmd, subCmd, protocolContent, notifyEntity);
		} else if("web".equals(cmd)) {
			Logger.d("NotifyDispatchComponent", "解析一个web notify");
			NWeb.dispatch(cmd, subCmd, protocolContent, notifyEntity);
		}
		// The lookup key is the category the parser wrote, not cmd. For an unhandled command or
		// sub-command it stays null, and containsKey(null) then matches only a listener registered
		// under null.
		if(mNotifyMap != null && mNotifyMap.size() > 0) {
			String key = notifyEntity.getNotifyCategory();
			if(mNotifyMap.containsKey(key)) {
				INotify notify = mNotifyMap.get(key);
				if(notify != null) {
					Logger.d(mTag, "回调notify给注册方");
					notify.notify(notifyEntity);
				}
			}
		} else {
			// This log line appears only when no listener is registered at all, not when the
			// category has none.
			Logger.d(mTag, "no proxy register notify.cmd=" + cmd + ",subcmd=" + subCmd);
		}
	}
	
	/**
	 * 注册notify
	 * @param notifyCategory
	 * @param notify
	 */
	public void registerNotify(String notifyCategory, INotify notify) {
		// One listener per category; registering again replaces the previous one.
		mNotifyMap.put(notifyCategory, notify);
	}
	
	/**
	 * 注销notify
	 * @param notifyCategory
	 */
	public void unregisterNotify(String notifyCategory) {
		mNotifyMap.remove(notifyCategory);
	}
	
}
