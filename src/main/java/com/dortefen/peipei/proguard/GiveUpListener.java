/*
 * Alert button handler for the friend-circle publish page; a click only finishes the activity it
 * was built with.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * 放弃发布：离开发布页。
 */
public class GiveUpListener implements IMAlert.IOnClickListener {

    private final FriendCirclePublishActivity activity;

    public GiveUpListener(FriendCirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, int which) {
        // The which argument is ignored, so any button given this listener leaves the page.
        activity.finish();
    }
}
