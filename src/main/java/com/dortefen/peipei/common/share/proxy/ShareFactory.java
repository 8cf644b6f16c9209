/*
 * Maps a share platform to a new worker on each call: both Weixin platforms get WeixinShareWorker
 * and the other five get SharedSDKWorker, so every enum value yields a worker. A null platform
 * makes the switch throw NullPointerException.
 */
package com.dortefen.peipei.common.share.proxy;

import android.content.Context;

import com.dortefen.peipei.common.share.model.SharePlatform;

public class ShareFactory {
	/**
	 * @Title: createWorker
	 * @Description: 微信分享回调类工厂
	 * @param context
	 * @param sharePlatform 分享渠道
	 * @return IShareWorker(SharedSDKWorker,WeixinShareWorker)
	 */
	public static IShareWorker createWorker(Context context, SharePlatform sharePlatform) {
		IShareWorker shareWorker = null;
		
		switch (sharePlatform) {
			case WEIXIN_ZONE:
			case WEIXIN:
				shareWorker = new WeixinShareWorker(context);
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
