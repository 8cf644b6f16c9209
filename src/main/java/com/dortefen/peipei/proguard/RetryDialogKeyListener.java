/*
 * The back key is consumed on release and closes the dialog; every other key returns false and is
 * left to default handling.
 */
package com.dortefen.peipei.proguard;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * “部分图片上传失败”框上按返回：不发布，关框，留在发布页。
 */
public class RetryDialogKeyListener implements DialogInterface.OnKeyListener {

    public RetryDialogKeyListener(FriendCirclePublishActivity activity) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_UP acts, so one press dismisses once, and the matching down event returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
