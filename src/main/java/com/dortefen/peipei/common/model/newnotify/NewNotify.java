/*
 * Keeps one process-wide table of listeners and delivers events to them by string key, and also
 * receives server responses from the IM channel. A key is either a fixed string or one built by
 * createFlag from cmd, subcmd and optional parts. sendNotify stamps the key onto the entity and
 * calls each listener under that key on the caller's own thread. Channel responses arrive in
 * notifyCallback and are routed by cmd to the message, web or user dispose singletons, which may
 * later call sendNotify themselves.
 */
package com.dortefen.peipei.common.model.newnotify;

import com.belnotec.imcontrol.IControlNotify;
import com.belnotec.imview.ISocketConnectStatusListener;
import com.belnotec.protocol.ImBase;
import com.google.protobuf.ByteString;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知消息管理类
 */
public final class NewNotify implements IControlNotify,ISocketConnectStatusListener{

    /**
     * Log tag taken from the runtime class's simple name.
     */
    private final String mTag = getClass().getSimpleName();

    /**
     * Created lazily by getInstance on first use.
     */
    private static NewNotify instance;

    /**
     * Maps each key to its listeners in registration order; removeNotify drops a key once its list
     * becomes empty.
     */
    private Map<String, ArrayList<INotify>> notifyMap;


    private NewNotify() {
        notifyMap = new HashMap<String, ArrayList<INotify>>();
        Logger.d(mTag, "初始化通知消息管理");
    }


    public static NewNotify getInstance() {
        if (instance == null) {
            instance = new NewNotify();
        }
        return instance;
    }

    /**
     * Registrants and senders must build the same string, since lookup is an exact HashMap match.
     * Example: ("web","remind_notify","",null) gives "web_remind_notify" and ("a","b","t","m")
     * gives "a_b_t_m". Empty or null type and marks are skipped, but cmd and subcmd are always
     * concatenated, so a null cmd becomes the text "null".
     */
    public String createFlag(String cmd,String subcmd,String type,String otherMarks) {
        StringBuilder flag = new StringBuilder(cmd + "_" + subcmd);
        if (!StringUtils.isNullOrEmpty(type)) {
            flag.append("_").append(type);
        }
        if (!StringUtils.isNullOrEmpty(otherMarks)) {
            flag.append("_").append(otherMarks);
        }
        return flag.toString();
    }
    /**
     * 注册监听
     * @param flag
     * @param callback
     */
    public void registerNotify(String flag,INotify callback) {

        // A null or empty flag, or a null callback, is ignored without any log.
        if (!StringUtils.isNullOrEmpty(flag) && callback != null) {
            if (!notifyMap.containsKey(flag)) {
                ArrayList<INotify> list = new ArrayList<INotify>();
                notifyMap.put(flag,list );
            }
            ArrayList<INotify> notifies = notifyMap.get(flag);
            // indexOf compares with equals, so registering the same callback twice under one key
            // still leaves a single entry and a single delivery.
            int index = notifies.indexOf(callback);
            if (index < 0) {
                notifies.add(callback);
                Logger.d(mTag, "添加监听 name:" + callback.getClass().getSimpleName() + " type:" + flag);
            }
        }
    }

    /**
     * 注册监听
     * @param cmd
     * @param subcmd
     * @param type
     * @param otherMarks
     * @param callback
     */
    public void registerNotify(String cmd,String subcmd,String type,String otherMarks, INotify callback) {

        String notifyFlag = createFlag(cmd, subcmd, type, otherMarks);
        registerNotify(notifyFlag, callback);
    }
    public void registerNotify(String cmd,String subcmd,String type,INotify callback) {

        // The shorter overloads pass "" for the missing parts, which createFlag omits, so
        // ("a","b",cb) registers under "a_b".
        registerNotify(cmd, subcmd, type, "", callback);
    }
    public void registerNotify(String cmd,String subcmd,INotify callback) {
        registerNotify(cmd, subcmd, "", callback);
    }

    /**
     * @param type  通知标识
     * @param callback 执行方法
     */
    public void removeNotify(String type, INotify callback) {

        // Removes one matching entry; a key that is absent, or a callback that is not found,
        // leaves the map unchanged.
        if (!StringUtils.isNullOrEmpty(type) && callback != null) {
            if (notifyMap.containsKey(type)) {
                ArrayList<INotify> callbacks = notifyMap.get(type);
                int index = callbacks.indexOf(callback);
                if (index >= 0) {
                    callbacks.remove(callbacks.indexOf(callback));
                    Logger.d(mTag, "删除监听 name:" + callback.getClass().getSimpleName() + " type:" + type);
                }
                if (callbacks.size() == 0) {
                    notifyMap.remove(type);
                }
            } 
        }
    }

    /**
     * 移除注册的监听
     * @param cmd
     * @param subcmd
     * @param type
     * @param otherMarks
     * @param callback
     */
    public void removeNotify(String cmd,String subcmd,String type,String otherMarks, INotify callback) {
        String notifyFlag = createFlag(cmd, subcmd, type, otherMarks);
        removeNotify(notifyFlag, callback);
    }
    public void removeNotify(String cmd,String subcmd,String type,INotify callback) {
        removeNotify(cmd, subcmd, type, "", callback);
    }
    public void removeNotify(String cmd,String subcmd,INotify callback) {
        removeNotify(cmd, subcmd, "", callback);
    }

    /**
     * Drops every key, including the FINISH_ALL_ACTIVITY_AND_CLEAN_DATA registrations the dispose
     * singletons made in their constructors.
     */
    public void removeAllNotify() {
        Logger.d(mTag, "清除所有监听");
        notifyMap.clear();
    }
    /**
     * The key is written into the entity even when nobody listens under it, and callbacks read it
     * back through getKey.
     */
    public void sendNotify(String key ,NotifyEntity entity) {
        if (!StringUtils.isNullOrEmpty(key) && entity != null) {
            entity.setKey(key);
            if (notifyMap.containsKey(key)) {
                List<INotify> callbacks = notifyMap.get(key);
                // 先复制一份监听列表再分发，避免回调中修改列表
                List<INotify> listeners = new ArrayList<INotify>();
                    if (listeners != null) {
                        int size = callbacks.size();
                        for (int i = 0; i < size && i < callbacks.size(); i++) {
                            INotify notify = callbacks.get(i);
                            if (notify != null) {
                                listeners.add(notify);
                            }
                        }
                        // Runs on the caller's thread in registration order; an exception thrown
                        // by one listener propagates and the listeners after it are not called.
                        for (INotify call : listeners) {
                            call.notifyCallback(entity);
                            Logger.d(mTag, "分发消息 key:" + key + " " + call.getClass().getSimpleName() + "被调用");
                        }
                    }
            }
        }

    }

    /**
     * register, unregister and post are plain aliases of the key-based register, remove and send
     * methods.
     */
    public void register(String key, INotify callback) {
        registerNotify(key, callback);
    }

    public void unregister(String key, INotify callback) {
        removeNotify(key, callback);
    }

    public void post(String key, NotifyEntity entity) {
        sendNotify(key, entity);
    }

    public void sendNotify(NotifyEntity entity) {
        if (entity != null) {
            // Builds the key from the entity's own fields in the same way registrants do, so an
            // entity with cmd "web" and subcmd "remind_notify" reaches the listeners of
            // "web_remind_notify".
            String notifyFlag = createFlag(entity.getCmd(),entity.getSubcmd(),entity.getType(),entity.getOtherMarks());
            sendNotify(notifyFlag, entity);
        }
    }


    @Override
    public void notifyCallback(ImBase.CProtocolServerResp notify) {
        //分发消息，接收来自通道的回调
        if (notify == null) {
            // A null response is logged and dropped.
            Logger.e(mTag, "收到一个空的notify");
        } else {
            String cmd = notify.getCmd();
            String subcmd = notify.getSubCmd();
            ByteString protocolContent = notify.getProtocolContent();
            notifyDispose(cmd, subcmd, protocolContent);
        }
    }

    /**
     * 进行分发处理
     *
     * @param cmd
     * @param subcmd
     * @param content
     */
    private void notifyDispose(String cmd, String subcmd, ByteString content) {
        Logger.d(mTag, "调用Notify处理 cmd:" + cmd + " SubCmd:" + subcmd);
        // Each getInstance call may construct its dispose singleton, which registers itself here
        // on creation; any cmd other than "msg", "web" or "user" is dropped after the debug log.
        if ("msg".equals(cmd)) {
            MessageNotifyDispose.getInstance().dispose(cmd, subcmd, content);
        } else if ("web".equals(cmd)) {
            WebNotifyDispose.getInstance().dispose(cmd,subcmd,content);
        } else if ("user".equals(cmd)) {
            UserNotifyDispose.getInstance().dispose(cmd,subcmd,content);
        }
    }

    /**
     * 交给消息处理类处理拉取到的消息
     * @param cmd
     * @param subcmd
     * @param response 协议内容
     */
    public <T> void disPosePullMsg(String cmd,String subcmd,T response) {
        // Forwards the pulled response, of any type, unchanged to the message dispose singleton.
        MessageNotifyDispose.getInstance().disPosePullMsg(cmd,subcmd,response);
    }

    @Override
    public void connectStatus(int status, String msg) {
    }


    public <T> void disPosePullMsgFroHttp(String cmd, String subcmd, T response) {
        // Same forwarding as disPosePullMsg, but to the HTTP variant of the handler.
        MessageNotifyDispose.getInstance().disPosePullMsgForHttp(cmd,subcmd,response);
    }
}
