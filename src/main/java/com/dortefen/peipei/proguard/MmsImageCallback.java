/*
 * Completes an SMS share once its picture download ends. The bitmap is saved as a PNG in the cache
 * and attached to the caller's prepared intent through the app's FileProvider, then the intent is
 * started. On failure the reason is logged and the share activity closes.
 */
package com.dortefen.peipei.proguard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;

import com.dortefen.client.share.platform.mm.MMSCallBack;

import java.io.File;

/**
 * 短信分享的配图下载完：存成图片文件，作为附件放进准备好的 Intent 再发出；下载失败则报失败并关页。
 */
public class MmsImageCallback implements ImageDownloader.Callback {

    private final MMSCallBack activity;
    private final Intent mmsIntent;

    public MmsImageCallback(MMSCallBack activity, Intent mmsIntent) {
        this.activity = activity;
        this.mmsIntent = mmsIntent;
    }

    @Override
    public void onDownloaded(Bitmap bitmap) {
        // A fixed name, so each share overwrites the previously cached image.
        File file = new File(activity.getCacheDir(), "mms.png");
        BitmapSaver.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
        // The authority, package name plus .fileprovider, must match a FileProvider declared for
        // the app.
        mmsIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        // The read grant lets the receiving app open the content URI.
        mmsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MMSCallBack.startShareIntent(activity, mmsIntent);
    }

    @Override
    public void onFailed(String reason) {
        ShareStateLogger.setMmsStateWithReason("STATE_FAILED", reason);
        activity.finish();
    }
}
