/*
 * Dialog button handler with an empty body; the activity argument is neither stored nor used.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * 继续编辑：框关掉，留在发布页。
 */
public class ContinueEditingListener implements IMAlert.IOnClickListener {

    public ContinueEditingListener(FriendCirclePublishActivity activity) {
    }

    @Override
    public void onClick(View v, int which) {
    }
}
