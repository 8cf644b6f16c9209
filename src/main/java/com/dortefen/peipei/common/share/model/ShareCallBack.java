package com.dortefen.peipei.common.share.model;

/**
 * 分享结果的回调
 */
public abstract class ShareCallBack {
	
	/**
	 * 分享
	 */
	public abstract void onShare(ShareInfo mShareInfo);
	
	/**
	 * 分享成功
	 */
	public abstract void onComplete(ShareInfo mShareInfo);
	
	/**
	 * 取消分享
	 */
	public abstract void onCancel(ShareInfo mShareInfo);
	
	/**
	 * 分享失败
	 */
	public abstract void onError(ShareInfo mShareInfo, String error);

}
