package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.share.model.ShareCallBack;

/**
 * 分享面板里一次分享的结果。
 */
public abstract class ShareEventListener extends ShareCallBack {
}
