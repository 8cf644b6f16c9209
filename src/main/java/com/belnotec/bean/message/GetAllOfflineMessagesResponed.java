package com.belnotec.bean.message;

import com.belnotec.bean.BaseCallbackEntity;

/**
 * One page of offline messages: how many came, and the cursor of the last one for the next page. The messages
 * themselves go to the notice target.
 */
public class GetAllOfflineMessagesResponed extends BaseCallbackEntity {

    private int mCount;
    private long mStartID;
    private long mStartTime;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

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
}
