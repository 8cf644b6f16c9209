/*
 * Positive-button handler of the delete confirmation. It reads the dynamic id from the activity's
 * detail header and sends the delete request.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 确认删除动态：请求删除页面上这条动态，结果回到页面（DELETE_FRIEND_CIRCLE_*）。
 */
public class ConfirmDeleteListener implements IMAlert.IOnClickListener {

    private final FriendCircleDetailActivity activity;

    public ConfirmDeleteListener(FriendCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, int which) {
        // Nothing is sent while the header is missing or has no bound data.
        if (activity.detailView != null && activity.detailView.getData() != null) {
            // A new presenter per click; the result goes to the activity's proxy callback handler.
            new DetailPresenter(activity.getProxyCallbackHandler(), activity)
                    .deleteDynamic(String.valueOf(activity.detailView.getData().getDynamicId()));
        }
    }
}
