/*
 * Handles a click on the single picture or video cover of a post by passing it to the preview
 * view's media listener as position 0 of its media list.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.peipei.common.view.component.DynamicMediaPreView;

/**
 * 点了动态里唯一的那张图片（或视频封面）：交给媒体点击监听，位置 0。
 */
public class ImageClickListener implements View.OnClickListener {

    private final DynamicMediaPreView view;

    public ImageClickListener(DynamicMediaPreView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        MediaClickListener listener = DynamicMediaPreView.getListener(view);
        // With no listener registered, the click is dropped.
        if (listener != null) {
            listener.onMediaClick(v, view.getmImageList(), 0);
        }
    }
}
