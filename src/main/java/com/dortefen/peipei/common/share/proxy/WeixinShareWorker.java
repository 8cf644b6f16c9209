/*
 * Implements IShareWorker for WeChat, keeping an app id string and the context passed to the
 * constructor.
 */
package com.dortefen.peipei.common.share.proxy;

import android.content.Context;

import com.dortefen.peipei.common.share.model.ShareCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;

public class WeixinShareWorker implements IShareWorker {


    private final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private Context mContext;
    
    public WeixinShareWorker(Context context) {
        mContext = context;
    }
    
    @Override
    public void share(ShareInfo info,ShareCallBack shareCallBack) {
    }
}
