/*
 * Once a dynamic's video player is prepared, sets it to loop so the clip repeats until stopped.
 * The view passed to the constructor is not kept.
 */
package com.dortefen.peipei.proguard;

import android.media.MediaPlayer;

import com.dortefen.peipei.common.view.component.DynamicMediaPreView;

/**
 * 动态里的视频准备好后循环播放。
 */
public class VideoLoopPreparedListener implements MediaPlayer.OnPreparedListener {

    public VideoLoopPreparedListener(DynamicMediaPreView view) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }
}
