package com.dortefen.peipei.proguard;

import android.graphics.Bitmap;

import com.dortefen.peipei.common.share.ShareImageGenerator;
import com.dortefen.peipei.common.view.activity.BaseActivity;

/**
 * The poster being drawn for a share: when it is done, or failed, the screen stops being busy and the share goes on.
 */
public class SharePosterListener implements ShareImageGenerator.OnShareImageListener {

    private final BaseActivity activity;
    private final ShareImageGenerator.OnShareImageListener callback;

    public SharePosterListener(BaseActivity activity, ShareImageGenerator.OnShareImageListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onShareImageSuccess(Bitmap bitmap, String filePath) {
        activity.setOnBusy(false);
        callback.onShareImageSuccess(bitmap, filePath);
    }

    @Override
    public void onShareImageFailed(String msg) {
        activity.setOnBusy(false);
        callback.onShareImageFailed(msg);
    }
}
