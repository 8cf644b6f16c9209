/*
 * Adds no behavior of its own; all handling comes from MobileNetworkListener, built with the
 * publish activity.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * 视频封面没传上去，重试：再传一次封面。
 */
public class PreviewFailRetryListener extends MobileNetworkListener {

    public PreviewFailRetryListener(FriendCirclePublishActivity activity) {
        super(activity);
    }
}
