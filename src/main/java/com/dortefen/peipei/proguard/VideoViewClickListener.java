/*
 * A tap on a playing feed video is handled as a tap on its media, by ImageClickListener for the
 * given preview view.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.view.component.DynamicMediaPreView;

/**
 * 点了动态里的视频（播放中的画面）：打开这个视频。
 */
public class VideoViewClickListener extends ImageClickListener {

    public VideoViewClickListener(DynamicMediaPreView view) {
        super(view);
    }
}
