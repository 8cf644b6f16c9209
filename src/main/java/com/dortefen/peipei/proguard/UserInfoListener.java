/*
 * Handles the last step after QQ or Weibo authorization: the result of the user-info request
 * decides which state is logged, and then the screen closes in every case. Either onComplete means
 * completed, an error or a Weibo exception means failed with a reason, and onCancel means
 * canceled. Weibo results go to logInfo together with the reason; QQ results only set the OAuth
 * state, without the reason.
 */
package com.dortefen.peipei.proguard;

import android.app.Activity;

import com.dortefen.client.share.platform.qq.QQCallBack;
import com.dortefen.client.share.platform.wb.WBCallBack;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 授权后取到的用户信息（QQ 或微博）：取到即授权完成，取不到即授权失败；都关页。
 */
public class UserInfoListener implements QQUiListener, HttpRequester.RequestListener {

    private final Activity activity;
    private final boolean weibo;

    public UserInfoListener(QQCallBack activity) {
        this.activity = activity;
        this.weibo = false;
    }

    /**
     * The token is not kept. This constructor only marks the listener as Weibo.
     */
    public UserInfoListener(WBCallBack activity, AuthToken token) {
        this.activity = activity;
        this.weibo = true;
    }

    @Override
    public void onComplete(Object response) {
        report("STATE_OAUTH_COMPLETED", null);
    }

    @Override
    public void onComplete(String response) {
        report("STATE_OAUTH_COMPLETED", null);
    }

    @Override
    public void onError(String message) {
        report("STATE_OAUTH_FAILED", message);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        report("STATE_OAUTH_FAILED", e.getMessage());
    }

    @Override
    public void onCancel() {
        report("STATE_OAUTH_CANCELED", null);
    }

    private void report(String state, String reason) {
        if (weibo) {
            ShareStateLogger.logInfo(state, reason);
        } else {
            ShareStateLogger.setOAuthState(state);
        }
        // Runs after logging for every outcome, so the screen closes whether or not authorization
        // succeeded.
        activity.finish();
    }
}
