/*
 * Answers the share panel for the who-likes-me screen. For WeChat, WeChat moments, QZone, Weibo
 * and QQ, it has the screen draw a poster and hands back a copy of the screen's share info with
 * the poster file as its image. For SMS and cancel, it hands back the screen's share info as is.
 */
package com.dortefen.peipei.proguard;

import android.graphics.Bitmap;

import com.dortefen.peipei.common.share.ShareImageGenerator;
import com.dortefen.peipei.common.share.model.OnClickSharePlatform;
import com.dortefen.peipei.common.share.model.ShareClickListenerCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.job.activity.ShareLikeMeActivity;

/**
 * The share panel of "who likes me": the WeChat, QQ and Weibo shares carry the poster that the screen draws (the
 * poster's file as the image), the SMS share the link text; cancel shares nothing.
 */
public class ShareCallbackImpl implements OnClickSharePlatform {

    private final ShareLikeMeActivity activity;

    public ShareCallbackImpl(ShareLikeMeActivity activity) {
        this.activity = activity;
    }

    private void sharePoster(final ShareClickListenerCallBack callBack) {
        // The info is cloned before the poster path is set on it; the SMS and cancel answers use
        // the screen's info directly.
        final ShareInfo info = ShareLikeMeActivity.getShareInfo(activity).clone();
        ShareLikeMeActivity.drawPoster(activity, new ShareImageGenerator.OnShareImageListener() {
            @Override
            public void onShareImageSuccess(Bitmap bitmap, String filePath) {
                info.setImageUrl(filePath);
                callBack.onSuccess(info);
            }

            @Override
            public void onShareImageFailed(String msg) {
                // If the poster cannot be drawn, this share ends with onError, and the info
                // carries no poster path.
                callBack.onError(info);
            }
        });
    }

    @Override
    public void OnClickListenerCancle(ShareClickListenerCallBack callBack) {
        // Cancel still answers onSuccess with the screen's info; no poster is drawn.
        callBack.onSuccess(ShareLikeMeActivity.getShareInfo(activity));
    }

    @Override
    public void OnClickListenerWX(ShareClickListenerCallBack callBack) {
        sharePoster(callBack);
    }

    @Override
    public void OnClickListenerWXZone(ShareClickListenerCallBack callBack) {
        sharePoster(callBack);
    }

    @Override
    public void OnClickListenerQZone(ShareClickListenerCallBack callBack) {
        sharePoster(callBack);
    }

    @Override
    public void OnClickListenerMessage(ShareClickListenerCallBack callBack) {
        callBack.onSuccess(ShareLikeMeActivity.getShareInfo(activity));
    }

    @Override
    public void OnClickListenerSinaWB(ShareClickListenerCallBack callBack) {
        sharePoster(callBack);
    }

    @Override
    public void OnClickListenerQQ(ShareClickListenerCallBack callBack) {
        sharePoster(callBack);
    }
}
