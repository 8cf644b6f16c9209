/*
 * Defines the share panel contract and a base click handler for callers that only react to the
 * panel being dismissed.
 */
package com.dortefen.peipei.proguard;

import android.app.Dialog;

import com.dortefen.peipei.common.share.model.OnClickSharePlatform;
import com.dortefen.peipei.common.share.model.ShareClickListenerCallBack;

/**
 * 分享面板。
 */
public interface IShareDialog {

    /**
     * 面板上的点击，只关心取消的调用方用它：取消时交回面板的对话框；选了平台而调用方没有给出内容，就报分享失败。
     */
    abstract class ShareDialogItemClickListener implements OnClickSharePlatform {

        /**
         * Subclasses receive the panel's dialog here when the user cancels, so they can dismiss or
         * otherwise handle it.
         */
        public abstract void onClickCancel(Dialog dialog);

        @Override
        public void OnClickListenerCancle(ShareClickListenerCallBack callBack) {
            // The cancel button reports success with no payload, so cancelling is not treated as a
            // failed share.
            callBack.onSuccess(null);
        }

        @Override
        public void OnClickListenerWX(ShareClickListenerCallBack callBack) {
            // Every platform button reports an error with a null payload, because a subclass of
            // this handler supplies no share content; the WeChat moments, QQ zone, SMS, Weibo and
            // QQ buttons below do the same.
            callBack.onError(null);
        }

        @Override
        public void OnClickListenerWXZone(ShareClickListenerCallBack callBack) {
            callBack.onError(null);
        }

        @Override
        public void OnClickListenerQZone(ShareClickListenerCallBack callBack) {
            callBack.onError(null);
        }

        @Override
        public void OnClickListenerMessage(ShareClickListenerCallBack callBack) {
            callBack.onError(null);
        }

        @Override
        public void OnClickListenerSinaWB(ShareClickListenerCallBack callBack) {
            callBack.onError(null);
        }

        @Override
        public void OnClickListenerQQ(ShareClickListenerCallBack callBack) {
            callBack.onError(null);
        }
    }
}
