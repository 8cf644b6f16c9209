/*
 * Handles Back on the post-publish share dialog by closing the dialog and finishing the publish
 * screen.
 */
package com.dortefen.peipei.proguard;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * 发布后的“推荐和分享”框上按返回：不分享，关框并离开发布页。
 */
public class ShareDialogKeyListener implements DialogInterface.OnKeyListener {

    private final FriendCirclePublishActivity activity;

    public ShareDialogKeyListener(FriendCirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key's release acts, so one press runs this once rather than twice. Other keys
        // are passed on by returning false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}
