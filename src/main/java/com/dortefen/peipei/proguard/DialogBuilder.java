/*
 * Wraps an IMAlert.Builder preset as a mobile-data warning, with a continue button that goes to
 * the listener and a plain cancel button. createRetry overwrites the message and the positive
 * button on that same builder for the retry prompt.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.IMAlert;

/**
 * 用手机网络传视频前的提醒框：继续（交给监听）或取消。
 */
public class DialogBuilder {

    private final IMAlert.Builder builder;

    private DialogBuilder(Context context, boolean cancelable, IMAlert.IOnClickListener listener) {
        builder = new IMAlert.Builder(context).setMessage("当前是手机网络，继续将消耗流量，是否继续？")
                .setPositiveButton("继续", listener).setNegativeButton("取消", null);
        builder.setCancelable(cancelable);
    }

    /** 视频封面上传失败，重试（交给监听）或取消 */
    public static DialogBuilder createRetry(Context context, IMAlert.IOnClickListener listener) {
        DialogBuilder dialog = new DialogBuilder(context, false, listener);
        // The cancel button from the constructor stays, and a retry dialog is never cancelable.
        dialog.builder.setMessage("视频封面上传失败，是否重试？").setPositiveButton("重试", listener);
        return dialog;
    }

    public static DialogBuilder create(Context context, boolean cancelable, IMAlert.IOnClickListener listener) {
        return new DialogBuilder(context, cancelable, listener);
    }

    public IMAlert build() {
        return builder.create();
    }
}
