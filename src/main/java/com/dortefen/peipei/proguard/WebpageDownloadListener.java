/*
 * Sends a Weibo webpage share once its image has downloaded. The bitmap, scaled to 100x100,
 * becomes the page's thumbnail, the page becomes the message's media, and the full bitmap becomes
 * its image. If the download fails, the failure is logged and the share activity is closed.
 */
package com.dortefen.peipei.proguard;

import android.graphics.Bitmap;

import com.dortefen.client.share.platform.wb.WBCallBack;
import com.sina.weibo.sdk.api.WebpageObject;

/**
 * 微博网页分享的配图下载完：100x100 的缩略图给网页，原图作为消息的图片，然后发出；下载失败则报失败并关页。
 */
public class WebpageDownloadListener implements ImageDownloader.Callback {

    private final WBCallBack activity;
    private final WebpageObject webpage;
    private final ShareMessage message;

    public WebpageDownloadListener(WBCallBack activity, WebpageObject webpage, ShareMessage message) {
        this.activity = activity;
        this.webpage = webpage;
        this.message = message;
    }

    @Override
    public void onDownloaded(Bitmap bitmap) {
        webpage.setThumbImage(BitmapSaver.scale(bitmap, 100, 100));
        message.mediaObject = webpage;
        message.imageObject = WBCallBack.createImageObject(activity, bitmap);
        // Comes after both message fields are set, because sendShare sends the filled-in message.
        WBCallBack.sendShare(activity, message);
    }

    @Override
    public void onFailed(String reason) {
        ShareStateLogger.logState("STATE_FAILED", reason);
        activity.finish();
    }
}
