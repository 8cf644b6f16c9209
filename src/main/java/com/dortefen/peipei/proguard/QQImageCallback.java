/*
 * Completes a QQ image share once the download ends. The bitmap is saved as a PNG in the cache
 * directory, its absolute path goes into the share parameters along with appName, and the
 * parameters are sent with the activity's API and share listener. A failed download sets the QQ
 * state to failed and closes the screen.
 */
package com.dortefen.peipei.proguard;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.dortefen.client.share.platform.qq.QQCallBack;

import java.io.File;

/**
 * QQ 图片分享的网络图片下载完：存成本地文件，填进分享参数后发给 QQ；下载失败则报失败并关页。
 */
public class QQImageCallback implements ImageDownloader.Callback {

    private final QQCallBack activity;
    private final Bundle qqParams;

    public QQImageCallback(QQCallBack activity, Bundle qqParams) {
        this.activity = activity;
        this.qqParams = qqParams;
    }

    @Override
    public void onDownloaded(Bitmap bitmap) {
        // The same file name is used for every share.
        File file = new File(activity.getCacheDir(), "qq.png");
        BitmapSaver.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
        // QQ receives a local file path, so the bitmap is written to a file first.
        qqParams.putString("imageLocalUrl", file.getAbsolutePath());
        qqParams.putString("appName", "SampleApp");
        QQCallBack.getTencentApi(activity).sendToQQ(activity, qqParams, QQCallBack.getShareListener(activity));
    }

    @Override
    public void onFailed(String reason) {
        ShareStateLogger.setQQState("STATE_FAILED");
        activity.finish();
    }
}
