/*
 * Two pieces of the share flow after publishing. The outer listener reports the outcome as a
 * Crouton on the publish activity. ShareDialogCallback answers the share panel: any platform
 * choice passes a clone of the activity's prepared ShareInfo to the panel's callback, and cancel
 * passes null.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.share.model.OnClickSharePlatform;
import com.dortefen.peipei.common.share.model.ShareClickListenerCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

/**
 * 发布后分享的结果：成功记一笔并提示，失败提示。
 */
public class PublishShareListener extends ShareOutcomeListener {

    private final FriendCirclePublishActivity activity;

    public PublishShareListener(FriendCirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The success is traced under a fixed event name before the message appears.
        Logger.trace("pp_newshare_successed");
        Crouton.makeText(activity, "分享成功", Style.SUCCESS).show();
    }

    @Override
    public void onCancel(int platformType) {
    }

    @Override
    public void onError(String errorMessage) {
        // Uses the share_failed string when no error message is given.
        Crouton.makeText(activity, errorMessage == null ? activity.getString(R.string.share_failed) : errorMessage,
                Style.ERROR).show();
    }

    /**
     * 发布后的分享面板：选了平台就分享发布页准备好的内容（标题、文字、链接、首图）；取消只报取消。
     */
    public static class ShareDialogCallback implements OnClickSharePlatform {

        private final FriendCirclePublishActivity activity;

        public ShareDialogCallback(FriendCirclePublishActivity activity) {
            this.activity = activity;
        }

        /**
         * Every platform choice ends here, so all six share the same content. A clone is passed
         * rather than the activity's own object, and null content is passed on as null.
         */
        private void share(ShareClickListenerCallBack callBack) {
            ShareInfo content = FriendCirclePublishActivity.getShareContent(activity);
            callBack.onSuccess(content == null ? null : content.clone());
        }

        @Override
        public void OnClickListenerCancle(ShareClickListenerCallBack callBack) {
            // Cancel still answers the callback, with null instead of content.
            callBack.onSuccess(null);
        }

        @Override
        public void OnClickListenerWX(ShareClickListenerCallBack callBack) {
            share(callBack);
        }

        @Override
        public void OnClickListenerWXZone(ShareClickListenerCallBack callBack) {
            share(callBack);
        }

        @Override
        public void OnClickListenerQZone(ShareClickListenerCallBack callBack) {
            share(callBack);
        }

        @Override
        public void OnClickListenerMessage(ShareClickListenerCallBack callBack) {
            share(callBack);
        }

        @Override
        public void OnClickListenerSinaWB(ShareClickListenerCallBack callBack) {
            share(callBack);
        }

        @Override
        public void OnClickListenerQQ(ShareClickListenerCallBack callBack) {
            share(callBack);
        }
    }
}
