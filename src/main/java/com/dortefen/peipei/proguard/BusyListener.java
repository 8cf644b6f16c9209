/*
 * Holds the activity and reads its public detailView field only when the busy dialog is cancelled.
 */
package com.dortefen.peipei.proguard;

import android.content.DialogInterface;

import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 动态详情载入中取消了忙等框：不再等，关掉这一页。
 */
public class BusyListener implements DialogInterface.OnCancelListener {

    private final FriendCircleDetailActivity activity;

    public BusyListener(FriendCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Closes the page only while no detail data is shown yet; once detailView holds data,
        // cancelling just dismisses the dialog.
        if (activity.detailView == null || activity.detailView.getData() == null) {
            activity.finish();
        }
    }
}
