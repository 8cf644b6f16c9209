/*
 * Turns a FileDownloader result into a ShareCallback answer: a ready file becomes a ShareInfo for
 * the fixed platform, and a failure becomes an error.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.share.model.SharePlatform;
import com.dortefen.peipei.common.view.activity.BaseActivity;

import java.io.File;

/**
 * 要分享的视频文件准备好了：作为这个平台的分享内容交回面板；准备不了则放弃。
 */
public class FileShareCallback implements FileDownloader.Callback {

    private final SharePlatform platform;
    private final ShareCallback callback;

    public FileShareCallback(BaseActivity activity, SharePlatform platform, ShareCallback callback) {
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void onReady(File file) {
        ShareInfo info = new ShareInfo();
        info.setUrl("file://" + file.getPath());
        info.setSharePlatform(platform);
        callback.onSuccess(info);
    }

    @Override
    public void onFailed() {
        // No cause is passed; the callback gets null.
        callback.onError(null);
    }
}
