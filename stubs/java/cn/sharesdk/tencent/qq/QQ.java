package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QQ platform.
 */
public class QQ extends Platform {

    public QQ(Context context) {
        super(context, "QQ");
    }
}
