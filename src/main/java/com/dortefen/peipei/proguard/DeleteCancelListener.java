/*
 * Negative-button handler with an empty body; the pager passed in is not stored, so a click leaves
 * the list and the current page as they are.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.job.adapter.MediaLocalImagePager;

/**
 * 不删了：对话框关掉，大图页不变。
 */
public class DeleteCancelListener implements IMAlert.IOnClickListener {

    public DeleteCancelListener(MediaLocalImagePager pager) {
    }

    @Override
    public void onClick(View v, int which) {
    }
}
