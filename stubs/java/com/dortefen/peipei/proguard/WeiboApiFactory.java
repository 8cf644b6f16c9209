package com.dortefen.peipei.proguard;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's API factory.
 */
public class WeiboApiFactory {

    public static WeiboApi create(Context context, String appKey) {
        return new WeiboApi(appKey);
    }
}
