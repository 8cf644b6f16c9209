/*
 * Handles the alert's share button after publishing by asking the publish screen to open its share
 * panel for the new post.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * 发布后的“分享”：打开分享面板分享刚发的动态。
 */
public class ShareTopicListener implements IMAlert.IOnClickListener {

    private final FriendCirclePublishActivity activity;

    public ShareTopicListener(FriendCirclePublishActivity activity, String topicId) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, int which) {
        FriendCirclePublishActivity.shareDynamic(activity);
    }
}
