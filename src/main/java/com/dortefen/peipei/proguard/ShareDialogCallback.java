/*
 * Receives the share outcome for the friend-circle detail screen. A completed share is traced as
 * an event and a success notice is shown. An error shows its own message or the stock failure
 * text. Start and cancel do nothing.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 动态详情里分享的结果：成功记一笔并提示，失败提示，取消不提示。
 */
public class ShareDialogCallback extends ShareEventListener {

    private final FriendCircleDetailActivity activity;

    public ShareDialogCallback(FriendCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(ShareInfo shareInfo) {
    }

    @Override
    public void onComplete(ShareInfo shareInfo) {
        Logger.trace("pp_newshare_successed");
        Crouton.makeText(activity, "分享成功", Style.SUCCESS).show();
    }

    @Override
    public void onCancel(ShareInfo shareInfo) {
    }

    @Override
    public void onError(ShareInfo shareInfo, String error) {
        // A null error falls back to the share_failed resource text.
        Crouton.makeText(activity, error == null ? activity.getString(R.string.share_failed) : error, Style.FAIL).show();
    }
}
