/*
 * Completes a Weibo image share once the download ends. The bitmap is put into the image object,
 * which is attached to the message, and only then is the message sent. A failure logs the reason
 * and closes the screen without sending.
 */
package com.dortefen.peipei.proguard;

import android.graphics.Bitmap;

import com.dortefen.client.share.platform.wb.WBCallBack;
import com.sina.weibo.sdk.api.ImageObject;

/**
 * 微博图片分享的网络图片下载完：作为图片数据放进消息并发出；下载失败则报失败并关页。
 */
public class PicDownloadListener implements ImageDownloader.Callback {

    private final WBCallBack activity;
    private final ImageObject picture;
    private final ShareMessage message;

    public PicDownloadListener(WBCallBack activity, ImageObject picture, ShareMessage message) {
        this.activity = activity;
        this.picture = picture;
        this.message = message;
    }

    @Override
    public void onDownloaded(Bitmap bitmap) {
        picture.setImageObject(bitmap);
        // The message must carry the filled image object before sendShare is called.
        message.imageObject = picture;
        WBCallBack.sendShare(activity, message);
    }

    @Override
    public void onFailed(String reason) {
        ShareStateLogger.logState("STATE_FAILED", reason);
        // Closing the screen ends the share; nothing is sent.
        activity.finish();
    }
}
