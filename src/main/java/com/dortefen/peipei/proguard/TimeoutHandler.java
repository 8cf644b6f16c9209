/*
 * A main-thread handler for the Weibo share screen: when any message arrives, it logs the share as
 * canceled and closes the WBCallBack screen, unless release has already cleared that screen.
 */
package com.dortefen.peipei.proguard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortefen.client.share.platform.wb.WBCallBack;

/**
 * 微博分享页的超时：从微博回来后一段时间内没有收到微博的答复，就当用户取消了分享，关页。
 */
public class TimeoutHandler extends Handler {

    private WBCallBack activity;

    public TimeoutHandler(WBCallBack activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity != null) {
            ShareStateLogger.logState("STATE_CANCELED");
            activity.finish();
        }
    }

    /**
     * Call this before the screen goes away, so a message still in the queue does nothing.
     */
    public void release() {
        activity = null;
    }
}
