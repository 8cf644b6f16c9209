package com.belnotec.bean.message;

import java.util.List;

/**
 * A request for the chat history with one user: msgCount messages, older than startTimestamp (seconds) when it is not
 * 0, leaving out the "time_msgid" keys the client already holds.
 */
public class MsgGetOnlineNewRequest {

    /** Messages on one page of the chat. */
    public static final int DOWN_PAGE_NUMBER = 20;
    /** How many pages the chat screen has paged down so far; the chat screens keep it. */
    public static int DOWN_PAGE_SIZE = 0;

    public long mToUid;
    public int mMsgCount;
    public long mStartTimestamp;
    public List<String> mMsgTimestampMsgId;

    public MsgGetOnlineNewRequest(long toUid, int msgCount, long startTimestamp, List<String> msgTimestampMsgId) {
        mToUid = toUid;
        mMsgCount = msgCount;
        mStartTimestamp = startTimestamp;
        mMsgTimestampMsgId = msgTimestampMsgId;
    }
}
