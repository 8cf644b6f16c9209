/*
 * Maps a share platform to a new worker on each call: both Weixin platforms get
 * ShareToWeixinWorker and the other five get SharedSDKWorker. Every enum value is covered, and a
 * null platform makes the switch throw.
 */
package com.dortefen.peipei.common.share.proxy;

import android.content.Context;

import com.dortefen.peipei.common.share.model.SharePlatform;

public class ShareWorkerFactory {
	
	/**
	 * 微信分享回调类工厂
	 * @param sharePlatform 分享渠道
	 * @return IShareWorker(SharedSDKWorker,ShareToWeixinWorker)
	 */
	public static IShareWorker createWorker(Context context, SharePlatform sharePlatform) {
		IShareWorker shareWorker = null;
		
		switch (sharePlatform) {
			case WEIXIN_ZONE:
			case WEIXIN:
				shareWorker = new ShareToWeixinWorker(context);
				break;
			case TENCENT_WEIBO:
			case SINA_WEIBO:
			case SHORT_MESSAGE:
			case QQ:
			case Q_ZONE:
				shareWorker = new SharedSDKWorker(context);
				break;

		}
		return shareWorker;
	}
}
