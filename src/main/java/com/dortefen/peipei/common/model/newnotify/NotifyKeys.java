/*
 * Defines the fixed keys under which listeners register and events are sent through the
 * notification hub. They are used directly as map keys rather than built by createFlag. Most
 * values equal their constant names, a few are lowercase, and because matching is exact, callers
 * should use these constants rather than retyping the strings.
 */
package com.dortefen.peipei.common.model.newnotify;

/**
 * 通知Key值，通知是通过Key来分发的
 */
public final class NotifyKeys {

    /**
     * 发送语音消息
     */
    public static final String NOTIFY_SEND_AUDIO_MESSAGE = "NOTIFY_SEND_AUDIO_MESSAGE";
    
    /**
     * 发送文字消息
     */
    public static final String NOTIFY_SEND_TEXT_MESSAGE = "NOTIFY_SEND_TEXT_MESSAGE";
    
    /**
     * 退出整个应用信号
     */
    public static final String FINISH_ALL_ACTIVITY_AND_CLEAN_DATA = "FINISH_ALL_ACTIVITY_AND_CLEAN_DATA";

    /**
     * 会话更新
     */
    public static final String NOTIFY_CONVERSATION_UPDATE = "NOTIFY_CONVERSATION_UPDATE";

    /**
     * 会话中，即聊天消息更新
     */
    public static final String NOTIFY_CONVERSATION_MESSAGE_UPDATE = "NOTIFY_CONVERSATION_MESSAGE_UPDATE";

    /**
     * 会话中，系统消息更新
     */
    public static final String NOTIFY_CONVERSATION_SYSTEM_MESSAGE_UPDATE = "NOTIFY_CONVERSATION_SYSTEM_MESSAGE_UPDATE";
    
    /**
     * 会话中，邦邦群更新
     */
    public static final String NOTIFY_CONVERSATION_BANGBANG_GROUP_UPDATE = "NOTIFY_CONVERSATION_BANGBANG_GROUP_UPDATE";

    /**
     * 新的邦邦群消息
     */
    public static final String NEW_BANGBANG_GROUP_MESSAGE = "NEW_BANGBANG_GROUP_MESSAGE";

    /**
     * 会话中，即新的足迹
     */
    public static final String NOTIFY_CONVERSATION_FOOTPRINT_UPDATE = "NOTIFY_CONVERSATION_FOOTPRINT_UPDATE";

    public static final String NOTIFY_CONVERSATION_ADD_INFO_UPDATE = "NOTIFY_CONVERSATION_ADD_INFO_UPDATE";

    public static final String NOTIFY_CONVERSATION_CLIENT_RECOMMEND_UPDATE = "NOTIFY_CONVERSATION_CLIENT_RECOMMEND_UPDATE";

    /**
     * Lowercase value, unlike the constants above; a key differing only in case would not match
     * it.
     */
    public static final String NOTIFY_RECOMMEND_UPDATE = "notify_recommend_update";

    public static final String NOTIFY_USER_RECOMMEND = "notify_user_recommend";


    /**
     * 发送js消息提示
     */
    public static final String NOTIFY_JS = "notify_js";


    /**
     * The private constructor keeps this class as a holder of constants only.
     */
    private NotifyKeys() {
    }
}
