/*
 * An alert button handler that starts caching this post's video through VideoPathUtil.download. A
 * video that is already cached or is being downloaded is not fetched again.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.common.model.vo.FriendCircleDetailData;
import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 用手机网络也要看：开始下载这条动态的视频。
 */
public class VideoPreparedListener implements IMAlert.IOnClickListener {

    private final FriendCircleDetailData data;

    public VideoPreparedListener(FriendCircleDetailActivity activity, FriendCircleDetailData data) {
        this.data = data;
    }

    @Override
    public void onClick(View v, int which) {
        // The download starts whichever button index is passed.
        VideoPathUtil.download(data.getMediaModel().getVideoPath());
    }
}
