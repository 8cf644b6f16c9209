/*
 * An alert button handler that publishes the pictures already uploaded. It marks the activity
 * busy, then hands the stored DynamicPrePublishData to the activity's
 * PublishPresenter.publishUploaded.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.common.model.vo.DynamicPrePublishData;
import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * 部分图片没传上去也发布：用传上去的那些发布。
 */
public class RetryPublishListener implements IMAlert.IOnClickListener {

    private final FriendCirclePublishActivity activity;
    private final DynamicPrePublishData data;

    public RetryPublishListener(FriendCirclePublishActivity activity, DynamicPrePublishData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View v, int which) {
        // Busy is set before the request is sent.
        activity.setOnBusy(true);
        FriendCirclePublishActivity.getPublishPresenter(activity).publishUploaded(data);
    }
}
