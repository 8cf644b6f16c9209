/*
 * Button handler that does nothing: the activity passed in is not stored and onClick is empty, so
 * the publish page's state stays as it was.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * 部分图片没传上去时不发布：框关掉，留在发布页。
 */
public class CancelRetryListener implements IMAlert.IOnClickListener {

    public CancelRetryListener(FriendCirclePublishActivity activity) {
    }

    @Override
    public void onClick(View v, int which) {
    }
}
