/*
 * Finishes the publish screen whenever the share dialog it is attached to is dismissed, by any
 * means.
 */
package com.dortefen.peipei.proguard;

import android.content.DialogInterface;

import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * 发布后的分享面板关了：发布页也就完成了。
 */
public class ShareDialogListener implements DialogInterface.OnDismissListener {

    private final FriendCirclePublishActivity activity;

    public ShareDialogListener(FriendCirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
