/*
 * Handles the Weibo authorization that a share can ask for. A completed authorization is stored
 * through TokenStore. An error or cancel is logged as a failed or cancelled share, and the
 * callback screen closes.
 */
package com.dortefen.peipei.proguard;

import android.os.Bundle;

import com.dortefen.client.share.platform.wb.WBCallBack;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博分享途中要求的授权（没有可用 token 时）：授权得到的 token 存起来；授权失败或取消则报分享失败或取消并关页。
 */
public class ShareRequestListener implements AuthListener {

    private final WBCallBack activity;

    public ShareRequestListener(WBCallBack activity) {
        this.activity = activity;
    }

    @Override
    public void onOauthComplete(Bundle values) {
        // Unlike the other two outcomes, completion does not finish the screen.
        TokenStore.save(activity, AuthToken.fromBundle(values));
    }

    @Override
    public void onOauthError(WeiboException e) {
        ShareStateLogger.logState("STATE_FAILED", e.getMessage());
        activity.finish();
    }

    @Override
    public void onOauthCancel() {
        ShareStateLogger.logState("STATE_CANCELED");
        activity.finish();
    }
}
