/*
 * Integer codes 1 to 13 for the kinds of chat message; no constant uses 0, and
 * MessageLogic.sendMessage treats a type of 0 as MESSAGE_TYPE_TEXT.
 */
package com.belnotec.bean.message;

public class MessageType {
    public final static int MESSAGE_TYPE_TEXT = 1;// 文本消息
    public final static int MESSAGE_TYPE_IMAGE = 2;// 图片消息
    public final static int MESSAGE_TYPE_AUDIO = 3;// 音频消息
    public final static int MESSAGE_TYPE_FOORPRINT = 4;// 足迹消息
    public final static int MESSAGE_TYPE_RECOMMEND = 5;// 推荐消息
    public final static int MESSAGE_TYPE_PROMPT = 6;// 提示消息
    public final static int MESSAGE_POST = 7;// 动态消息
    public final static int MESSAGE_TYPE_FACE = 8;//牛人有脸消息
    public final static int MESSAGE_TYPE_JOB = 9;// 职位消息
    public final static int MESSAGE_POST_ZAN = 10;// 动态点赞消息
    public final static int MESSAGE_TYPE_TRUTH = 11;// 真诚码流程消息
    public final static int MESSAGE_TYPE_BIZ = 12;// 公司消息
    public final static int MESSAGE_TYPE_USER = 13;// 发送名片消息
}
