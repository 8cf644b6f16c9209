/*
 * Callback for a tap on a post's picture or video, given the tapped view and its index within the
 * list.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.peipei.job.model.MediaModel;

import java.util.ArrayList;

/**
 * 点了动态里的一张图片或视频：显示中的媒体列表和点中的位置。
 */
public interface MediaClickListener {
    void onMediaClick(View view, ArrayList<MediaModel> mediaList, int position);
}
