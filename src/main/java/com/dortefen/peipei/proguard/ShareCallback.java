package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.share.model.ShareClickListenerCallBack;

/**
 * 为一个分享平台准备好的内容交回分享面板（onSuccess 分享，onError 放弃）。
 */
public interface ShareCallback extends ShareClickListenerCallBack {
}
