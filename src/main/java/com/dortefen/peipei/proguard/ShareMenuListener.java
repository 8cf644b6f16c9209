/*
 * Builds the share content for the friend-circle detail screen when a platform is picked on the
 * panel. The title and text come from resources and the link is a constant, with the post's first
 * picture as the image. Every platform button goes through the same builder, while cancel answers
 * onSuccess with no info.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.FriendCircleDetailData;
import com.dortefen.peipei.common.share.model.OnClickSharePlatform;
import com.dortefen.peipei.common.share.model.ShareClickListenerCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 动态详情的分享面板：选了平台就把这条动态（标题、文字、链接、首图）交给面板去分享；取消只报取消。
 */
public class ShareMenuListener implements OnClickSharePlatform {

    private final FriendCircleDetailActivity activity;

    public ShareMenuListener(FriendCircleDetailActivity activity) {
        this.activity = activity;
    }

    private void share(ShareClickListenerCallBack callBack) {
        // The detail view may not exist yet, or may hold no data. Both cases are reported to the
        // panel as onError with no info.
        FriendCircleDetailData data = activity.detailView == null ? null : activity.detailView.getData();
        if (data == null) {
            callBack.onError(null);
            return;
        }
        ShareInfo info = new ShareInfo();
        info.setTitle(activity.getString(R.string.my_dynamic_share_title));
        info.setContent(activity.getString(R.string.my_dynamic_share_content));
        info.setUrl("http://short.example/IrDqd");
        // Only the image depends on the post; the title, text and link are the same for every
        // post.
        info.setImageUrl(data.getFirstDynamicUrl());
        callBack.onSuccess(info);
    }

    @Override
    public void OnClickListenerCancle(ShareClickListenerCallBack callBack) {
        // Cancel answers onSuccess with null rather than calling onError.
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
