/*
 * Adapts TransferAgent's query callback to WBMediaUploader.QueryListener. On success, the Dentry
 * is converted through the uploader's getVideoFileInfo; on failure, the status and message are
 * passed on unchanged.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.mediauploader.WBMediaUploader;
import com.tencent.upload.task.Dentry;

/**
 * 查询的结果转给查询监听，文件信息转成 UploadFileInfo。
 */
public class QueryTransferListener implements TransferAgent.QueryCallback {

    private final WBMediaUploader uploader;
    private final WBMediaUploader.QueryListener listener;

    public QueryTransferListener(WBMediaUploader uploader, WBMediaUploader.QueryListener listener) {
        this.uploader = uploader;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Dentry dentry) {
        // The listener is optional; when it is null, both results are dropped.
        if (listener != null) {
            listener.onQuerySucceed(uploader.getVideoFileInfo(dentry));
        }
    }

    @Override
    public void onFailure(int status, String message) {
        if (listener != null) {
            listener.onQueryFailed(status, message);
        }
    }
}
