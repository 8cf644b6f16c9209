/*
 * Shows a toast for the who-likes-me share outcome: success on completion, the error message or a
 * stock failure text on error, and nothing on cancel.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.job.activity.ShareLikeMeActivity;

/**
 * The outcome of sharing "who likes me": a toast says whether it was shared.
 */
public class ShareListenerImpl extends ShareOutcomeListener {

    private final ShareLikeMeActivity activity;

    public ShareListenerImpl(ShareLikeMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        IMCustomToast.makeText(activity, "分享成功", IMCustomToast.TYPE_SUCCESS).show();
    }

    @Override
    public void onCancel(int platformType) {
    }

    @Override
    public void onError(String errorMessage) {
        // With a null message, the stock failure text is shown instead.
        IMCustomToast.makeText(activity, errorMessage == null ? "分享失败" : errorMessage, IMCustomToast.TYPE_FAIL).show();
    }
}
