/*
 * Turns the QQ share callbacks (completion, error with its message, or cancel) into state reports,
 * then closes the callback screen.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.client.share.platform.qq.QQCallBack;

/**
 * QQ / QQ 空间分享的结果：按本次的动作码（5 为 QQ 空间）报完成、失败或取消，然后关页。
 */
public class ShareListener implements QQUiListener {

    private final QQCallBack activity;

    public ShareListener(QQCallBack activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        report("STATE_COMPLETED", null);
    }

    @Override
    public void onError(String message) {
        report("STATE_FAILED", message);
    }

    @Override
    public void onCancel() {
        report("STATE_CANCELED", null);
    }

    private void report(String state, String reason) {
        // Action code 5 reports under the QZone state along with the reason. Any other code
        // reports under QQ, and the reason is dropped.
        if (QQCallBack.getShareAction(activity) == 5) {
            ShareStateLogger.setQZoneStateWithReason(state, reason);
        } else {
            ShareStateLogger.setQQState(state);
        }
        activity.finish();
    }
}
