package com.belnotec.bean.message;

/**
 * One message of the chat history; mTimestamp in seconds.
 */
public class OnlineMsgDataNew {

    public long mMsgId;
    public long mFromeUid;
    public String mMsgContent;
    public long mTimestamp;

    public OnlineMsgDataNew(long msgId, long fromUid, String msgContent, long timestamp) {
        mMsgId = msgId;
        mFromeUid = fromUid;
        mMsgContent = msgContent;
        mTimestamp = timestamp;
    }
}
