/*
 * Runs when the share image has been generated. It ends the screen's busy state and answers the
 * share panel. On success, it passes a new share info holding only the image file path and the
 * platform. On failure, it calls onError with no info.
 */
package com.dortefen.peipei.proguard;

import android.graphics.Bitmap;

import com.dortefen.peipei.common.share.ShareImageGenerator;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.share.model.SharePlatform;
import com.dortefen.peipei.common.view.activity.BaseActivity;

/**
 * 分享图合成好了：作为这个平台的分享图片交回面板；合成失败则放弃。两种情况都结束忙等。
 */
public class ShareResultListener implements ShareImageGenerator.OnShareImageListener {

    private final BaseActivity activity;
    private final SharePlatform platform;
    private final ShareCallback callback;

    public ShareResultListener(BaseActivity activity, SharePlatform platform, ShareCallback callback) {
        this.activity = activity;
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void onShareImageSuccess(Bitmap bitmap, String filePath) {
        // Busy is cleared first in both paths, so the screen is released whatever the outcome.
        activity.setOnBusy(false);
        ShareInfo info = new ShareInfo();
        info.setImageUrl(filePath);
        info.setSharePlatform(platform);
        callback.onSuccess(info);
    }

    @Override
    public void onShareImageFailed(String msg) {
        activity.setOnBusy(false);
        callback.onError(null);
    }
}
