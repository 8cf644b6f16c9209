package com.belnotec.bean.message;

/**
 * A page request for offline messages: up to count messages after the cursor (startTime, startID). The message type
 * stays 0, which asks for all types.
 */
public class GetAllOfflineMessagesRequest {

    private long mStartID;
    private long mStartTime;
    private int mCount;
    private int mMsgType;

    public long getStartID() {
        return mStartID;
    }

    public void setStartID(long startID) {
        mStartID = startID;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public int getMsgType() {
        return mMsgType;
    }
}
