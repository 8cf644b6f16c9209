/*
 * Passes TransferAgent's upload callbacks on to the uploader's mUploadListener. The listener is
 * read fresh on every call, so setting or clearing it during an upload takes effect at once. On
 * success, the Dentry is turned into file info through getVideoFileInfo.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.mediauploader.WBMediaUploader;
import com.tencent.upload.task.Dentry;

/**
 * 上传的进度和结果转给上传器当前的上传监听，文件信息转成 UploadFileInfo。
 */
public class TransferListener implements TransferAgent.UploadCallback {

    private final WBMediaUploader uploader;

    public TransferListener(WBMediaUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onProgress(long upSize, long totalSize) {
        // With no listener, the event is dropped.
        if (uploader.mUploadListener != null) {
            uploader.mUploadListener.onUploadProgress(upSize, totalSize);
        }
    }

    @Override
    public void onSuccess(Dentry dentry) {
        if (uploader.mUploadListener != null) {
            uploader.mUploadListener.onUploadSucceed(uploader.getVideoFileInfo(dentry));
        }
    }

    @Override
    public void onFailure(int status, String message) {
        if (uploader.mUploadListener != null) {
            uploader.mUploadListener.onUploadFailed(status, message);
        }
    }
}
