/*
 * Single-method callback carrying the video item and its page position.
 */
package com.dortefen.peipei.proguard;

/**
 * 大图页翻到一个还没下载好的视频时，请调用方开始加载它。
 */
public interface OnVideoPlayListener {
    void onVideoPlay(VideoPlayerItem item, int position);
}
