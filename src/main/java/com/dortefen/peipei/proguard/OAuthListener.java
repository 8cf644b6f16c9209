/*
 * Receives QQ login results. On completion the response goes to the QQ activity and a user info
 * request follows; an error or a cancel records its own state and closes the activity.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.client.share.platform.qq.QQCallBack;

import org.json.JSONObject;

/**
 * QQ 授权登录的结果：成功时记下 token 再取用户信息；失败或取消时报状态并关页。
 */
public class OAuthListener implements QQUiListener {

    private final QQCallBack activity;

    public OAuthListener(QQCallBack activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        // Handled first, so requestUserInfo runs after the response has been recorded.
        QQCallBack.onOAuthResult(activity, (JSONObject) response);
        QQCallBack.requestUserInfo(activity);
    }

    @Override
    public void onError(String message) {
        // The error message itself is not recorded, only the failed state.
        ShareStateLogger.setOAuthState("STATE_OAUTH_FAILED");
        activity.finish();
    }

    @Override
    public void onCancel() {
        ShareStateLogger.setOAuthState("STATE_OAUTH_CANCELED");
        activity.finish();
    }
}
