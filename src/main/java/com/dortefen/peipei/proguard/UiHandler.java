/*
 * Passes VideoPathUtil's download messages to a VideoPlayerListener on the thread of the given
 * looper. msg.obj must be the URL string, and for a progress message arg1 carries the value.
 */
package com.dortefen.peipei.proguard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把 VideoPathUtil 的下载消息在主线程转给页面（VideoPlayerListener）。
 */
public class UiHandler extends Handler {

    private final VideoPlayerListener listener;

    public UiHandler(Looper looper, VideoPlayerListener listener) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        String url = (String) msg.obj;
        switch (msg.what) {
            case VideoPathUtil.MSG_START:
                listener.onDownloadStart(url);
                break;
            case VideoPathUtil.MSG_PROGRESS:
                listener.onDownloadProgress(url, msg.arg1);
                break;
            case VideoPathUtil.MSG_SUCCESS:
                listener.onDownloadSuccess(url);
                break;
            // Any what value other than start, progress or success is reported as a failure.
            default:
                listener.onDownloadFail(url);
                break;
        }
    }
}
