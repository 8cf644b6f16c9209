/*
 * Toggles a VideoPlayerItem on each click, deciding from isPlaying at the moment of the click.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.peipei.common.view.component.DynamicMediaPreView;

/**
 * 动态里视频的播放按钮：在播就暂停，否则播放。
 */
public class PlayerClickListener implements View.OnClickListener {

    private final VideoPlayerItem item;

    public PlayerClickListener(DynamicMediaPreView view, VideoPlayerItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.isPlaying()) {
            item.pause();
        } else {
            item.play();
        }
    }
}
