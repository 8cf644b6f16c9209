/*
 * Gives FileShareCallback the publish screen, the share platform and the panel callback; all
 * handling is inherited from it.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.share.model.SharePlatform;
import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * 发布后要分享的视频文件准备好了：作为这个平台的分享内容交回面板。
 */
public class ShareVideoCallback extends FileShareCallback {

    public ShareVideoCallback(FriendCirclePublishActivity activity, SharePlatform platform, ShareCallback callback) {
        super(activity, platform, callback);
    }
}
