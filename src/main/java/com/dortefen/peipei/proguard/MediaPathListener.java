/*
 * Carries an upload on once its path lookup returns. On success the path is stored on the uploader
 * before signature validation for the file type starts.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.mediauploader.GetMediaPathTask;
import com.dortefen.mediauploader.WBMediaUploader;
import com.tencent.upload.Const;

/**
 * 拿到上传路径后记在上传器里，接着验签并上传；拿不到则报错。
 */
public class MediaPathListener implements MediaPathCallback {

    private final WBMediaUploader uploader;
    private final Const.FileType fileType;

    public MediaPathListener(WBMediaUploader uploader, Const.FileType fileType) {
        this.uploader = uploader;
        this.fileType = fileType;
    }

    @Override
    public void onResult(int status, GetMediaPathTask.MediaPath mediaPath) {
        // A success status with a null path is still reported as an error, with that status code.
        if (status == UploadStatus.SUCCESS && mediaPath != null) {
            uploader.mMediaPath = mediaPath;
            uploader.valideSign(true, fileType);
        } else {
            uploader.reportErrorMsg(status);
        }
    }
}
