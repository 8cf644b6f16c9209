/*
 * Passes the publish screen, the platform and the panel callback to ShareResultListener, which
 * answers the panel once the poster is ready.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.share.model.SharePlatform;
import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * 发布后分享用的海报合成好了：作为这个平台的分享图片交回面板。
 */
public class SharePosterCallback extends ShareResultListener {

    public SharePosterCallback(FriendCirclePublishActivity activity, SharePlatform platform, ShareCallback callback) {
        super(activity, platform, callback);
    }
}
