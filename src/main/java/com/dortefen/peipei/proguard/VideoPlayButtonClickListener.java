/*
 * A tap on a video's play button is handled the same as a tap on its cover, through
 * ImageClickListener for the given preview view.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.peipei.common.view.component.DynamicMediaPreView;

/**
 * 点了视频封面上的播放按钮：同点封面，打开这个视频。
 */
public class VideoPlayButtonClickListener extends ImageClickListener {

    public VideoPlayButtonClickListener(DynamicMediaPreView view, IMImageView button) {
        super(view);
    }
}
