/*
 * Confirm handler for sending a video over mobile data: it shows the loading dialog, then starts
 * the cover upload for the video cover path held by the publish activity.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * 用手机网络也要发视频：先传视频封面（其结果再带出视频的上传）。
 */
public class MobileNetworkListener implements IMAlert.IOnClickListener {

    private final FriendCirclePublishActivity activity;

    public MobileNetworkListener(FriendCirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, int which) {
        FriendCirclePublishActivity.getLoadingDialog(activity).show();
        FriendCirclePublishActivity.getUploadPresenter(activity).publishIcon(FriendCirclePublishActivity.getVideoCoverPath(activity));
    }
}
