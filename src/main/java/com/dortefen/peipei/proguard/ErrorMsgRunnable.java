/*
 * Looks up the message for a status code in UploadStatus and reports the code and message to the
 * uploader's upload listener. When there is no upload listener it reports to the query listener,
 * and when both are null nothing happens.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.mediauploader.WBMediaUploader;

/**
 * 在主线程把错误码及其说明报给上传器当前的监听（上传或查询）。
 */
public class ErrorMsgRunnable implements Runnable {

    private final WBMediaUploader uploader;
    private final int status;

    public ErrorMsgRunnable(WBMediaUploader uploader, int status) {
        this.uploader = uploader;
        this.status = status;
    }

    @Override
    public void run() {
        String message = UploadStatus.getInstance().getMessage(status);
        if (uploader.mUploadListener != null) {
            uploader.mUploadListener.onUploadFailed(status, message);
        } else if (uploader.mQueryListener != null) {
            uploader.mQueryListener.onQueryFailed(status, message);
        }
    }
}
