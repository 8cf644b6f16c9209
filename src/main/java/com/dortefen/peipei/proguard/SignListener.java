/*
 * Continues a media upload after the signature request. A failing status is reported through the
 * uploader. Otherwise, the uploader's stored file is either transferred or queried, as chosen at
 * construction.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.mediauploader.WBMediaUploader;
import com.tencent.upload.Const;

/**
 * 拿到签名后接着做原来的事：上传或查询；拿不到则在主线程报错。
 */
public class SignListener implements SignRequestTask.Callback {

    private final WBMediaUploader uploader;
    private final Const.FileType fileType;
    private final boolean upload;

    public SignListener(WBMediaUploader uploader, Const.FileType fileType, boolean upload) {
        this.uploader = uploader;
        this.fileType = fileType;
        this.upload = upload;
    }

    @Override
    public void onResult(int status) {
        // Any status other than SUCCESS takes the error path, whichever operation was planned.
        if (status != UploadStatus.SUCCESS) {
            uploader.reportErrorMsg(status);
        } else if (upload) {
            uploader.tranfer(uploader.mFile, fileType, uploader.mUploadListener);
        } else {
            uploader.query(uploader.mFile, fileType, uploader.mQueryListener);
        }
    }
}
