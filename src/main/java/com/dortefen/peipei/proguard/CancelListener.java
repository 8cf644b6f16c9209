/*
 * No-op button handler: the constructor ignores its activity and onClick does nothing.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 不删除动态了：对话框关掉，什么也不做。
 */
public class CancelListener implements IMAlert.IOnClickListener {

    public CancelListener(FriendCircleDetailActivity activity) {
    }

    @Override
    public void onClick(View v, int which) {
    }
}
