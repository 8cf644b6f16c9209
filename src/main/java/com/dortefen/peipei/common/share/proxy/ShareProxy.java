/*
 * Sits between callers and the platform workers. share() stores the ShareInfo and an optional
 * caller callback, asks ShareWorkerFactory for a worker matching the info's platform and passes
 * itself as that worker's callback. Worker outcomes return through the four overridden methods,
 * which forward to the caller's callback when one was given and otherwise show a toast. The info
 * and callback live in fields, so a proxy tracks one share at a time and each share() call
 * replaces them.
 */
package com.dortefen.peipei.common.share.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.share.model.ShareCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.share.model.SharePlatform;
import com.dortefen.peipei.common.utils.log.Logger;

public class ShareProxy extends ShareCallBack {
	private Context mContext;
	private ShareInfo mShareInfo;
	private ShareCallBack mShareCallBack;
	
	/**
	 * 代理类，分享回调的代理类，进而判断是由那个渠道进行回调
	 * @param context
	 */
	public ShareProxy(Context context) {
		// The application context is kept, so toasts don't depend on the calling screen; a null
		// context falls back to App.getApp().
		if(context!=null){
			// 获取context信息  
			mContext = context.getApplicationContext();
		}else{
			mContext = App.getApp();
		}
			
	}
	
	/**
	 * 分享
	 * @param shareInfo 信息
	 */
	public void share(ShareInfo shareInfo) {
		share(shareInfo, null);
	}
	
	/**
	 * 分享
	 * @param shareInfo，分享的信息
	 * @param callBack,分享结果的回调
	 */
	public void share(ShareInfo shareInfo, ShareCallBack callBack) {
		mShareInfo = shareInfo;
		mShareCallBack = callBack;
		
		// Any exception here, including one from a null ShareInfo or platform, is reported through
		// onError with the default failure text.
		try {
			// 创建分享回调
			IShareWorker worker = ShareWorkerFactory.createWorker(mContext, shareInfo.getSharePlatform());
			// 执行分享
			worker.share(shareInfo, this);
		} catch (Exception e) {
			e.printStackTrace();
			onError(mShareInfo, mContext.getText(R.string.share_failed).toString());
		}
	}
	
	/**
	 * onShare only shows the sharing toast and is never forwarded to the caller's callback.
	 */
	@Override
	public void onShare(ShareInfo shareInfo) {
		// 分享中提示
		IMCustomToast.makeText(mContext, mContext.getText(R.string.sharing), IMCustomToast.TYPE_SUCCESS).show();
	}

	@Override
	public void onComplete(ShareInfo shareInfo) {
		// 调用回调
		if (mShareCallBack!= null) {
			mShareCallBack.onComplete(shareInfo);
		}else{
			// 分享成功提示
			if (mShareInfo.getSharePlatform() == SharePlatform.TENCENT_WEIBO) {
				IMCustomToast.makeText(mContext, mContext.getText(R.string.share_completed), IMCustomToast.TYPE_SUCCESS).show();
			}
            if (mShareInfo.getSharePlatform() == SharePlatform.SINA_WEIBO) {
                IMCustomToast.makeText(mContext, mContext.getText(R.string.share_completed), IMCustomToast.TYPE_SUCCESS).show();
            }
		}
		
		
	}

	@Override
	public void onCancel(ShareInfo shareInfo) {
		Logger.d("share:","onCancel",mShareCallBack);
		// A cancel with no caller callback is only logged.
		if (mShareCallBack!= null) {
			mShareCallBack.onCancel(shareInfo);
		}
	}

	@Override
	public void onError(ShareInfo shareInfo, String error) {
		// An empty message is replaced by the default failure text before it is forwarded or
		// shown.
		if (TextUtils.isEmpty(error)) {
			error = mContext.getText(R.string.share_failed).toString();
		}
		
		// 调用回调
		if (mShareCallBack!= null) {
			mShareCallBack.onError(shareInfo, error);
		}else{
			// 分享失败
			IMCustomToast.makeText(mContext, error, IMCustomToast.TYPE_FAIL).show();
		}

	}

}
