/*
 * Forwards the picture path list, in its new order after a drag, to the publish activity's
 * onPicturesChanged, always with 0 as the second argument.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;
import com.dortefen.peipei.common.view.adapter.DragPublishPictureAdapter;

import java.util.ArrayList;

/**
 * 拖动改了图片的顺序：发布页按新顺序刷新（首图与话题标签随之变）。
 */
public class DragSuccessListener implements DragPublishPictureAdapter.IOnDragSuccessListener {

    private final FriendCirclePublishActivity activity;

    public DragSuccessListener(FriendCirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragSuccess(ArrayList<String> paths) {
        activity.onPicturesChanged(paths, 0);
    }
}
