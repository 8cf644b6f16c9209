package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.share.model.ShareCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;

/**
 * The outcome of a share from the share panel (PTShareFragment.show), told in short: done, cancelled on a
 * platform, or failed with a message.
 */
public abstract class ShareOutcomeListener extends ShareCallBack {

    public abstract void onSuccess();

    public abstract void onCancel(int platformType);

    public abstract void onError(String errorMessage);

    @Override
    public void onShare(ShareInfo shareInfo) {
    }

    @Override
    public void onComplete(ShareInfo shareInfo) {
        onSuccess();
    }

    @Override
    public void onCancel(ShareInfo shareInfo) {
        onCancel(shareInfo == null || shareInfo.getSharePlatform() == null ? -1 : shareInfo.getSharePlatform().ordinal());
    }

    @Override
    public void onError(ShareInfo shareInfo, String error) {
        onError(error);
    }
}
