/*
 * Sends one ShareInfo through ShareSDK and reports the outcome to a ShareCallBack. share() turns
 * the info into a parameter map using per-platform text rules and looks up the ShareSDK platform
 * by name. doShare() then picks a share type, registers this object as the platform listener and
 * starts the share. ShareSDK's complete, error and cancel callbacks only post a message to
 * mHandler, which forwards it to the callback on the thread that built the worker. The latest
 * share() call's info and callback are kept in fields, so a newer call replaces what earlier
 * results are reported against.
 */
package com.dortefen.peipei.common.share.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.share.model.ShareCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;

import java.io.File;
import java.util.HashMap;

public class SharedSDKWorker implements IShareWorker,
		PlatformActionListener {
	private Context mContext;
	private ShareInfo mShareInfo;
	private ShareCallBack mShareCallBack;
	private Platform mPlatform;

	/**
	 * ShareSDK is initialised with the application object; the passed context is only stored.
	 */
	public SharedSDKWorker(Context context) {
		this.mContext = context;
		ShareSDK.initSDK(App.getApp());
	}

	@Override
	public void share(ShareInfo shareInfo, ShareCallBack shareCallBack) {
		mShareCallBack = shareCallBack;
		mShareInfo = shareInfo;
		HashMap<String, Object> para = getShareParam(shareInfo);
		mPlatform = getPlatform(shareInfo);
		// A null platform is reported through onError with an empty message, and no share is
		// started.
		if (mPlatform == null) {
			mShareCallBack.onError(mShareInfo, "");
			return;
		}
		doShare(mPlatform, para);
	}

	/**
	 * 根据本地图片、图片URL和链接确定分享类型，然后调用平台分享
	 */
	public void doShare(Platform platform, HashMap<String, Object> para) {
		platform.SSOSetting(true);
		int shareType = 1;
		// String.valueOf turns a missing entry into the text "null", so the exists() test decides
		// the branch. Maps built by getShareParam have no imagePath key and take the imageUrl
		// branch.
		String path = String.valueOf(para.get("imagePath"));
		if (path != null && (new File(path)).exists()) {
			shareType = 2;
			if (path.endsWith(".gif")) {
				shareType = 9;
			} else if (para.containsKey("url")
					&& !TextUtils.isEmpty(para.get("url").toString())) {
				shareType = 4;
			}
		} else {
			Object object = para.get("imageUrl");
			if (object != null && !TextUtils.isEmpty(String.valueOf(object))) {
				shareType = 2;
				if (String.valueOf(object).endsWith(".gif")) {
					shareType = 9;
				} else {
					if (para.containsKey("url")) {
						object = para.get("url");
						if (object != null
								&& !TextUtils.isEmpty(object.toString())) {
							shareType = 4;
						}
					}
				}
			}
		}
		para.put("shareType", shareType);
		// The listener is set and onShare fires before the share is handed to the platform, so
		// results land in this object's listener methods.
		platform.setPlatformActionListener(this);
		if (mShareCallBack != null) {
			mShareCallBack.onShare(mShareInfo);
		}
		Platform.ShareParams sp = new Platform.ShareParams(para);
		// The custom flag holds the app package name twice, then the ShareSDK version code.
		String[] arr = new String[3];
		arr[0] = platform.getContext().getPackageName();
		arr[1] = platform.getContext().getPackageName();
		arr[2] = String.valueOf(ShareSDK.getSDKVersionCode()); // ShareSDK版本号
		sp.setCustomFlag(arr);
		platform.share(sp);
	}

	private HashMap<String, Object> getShareParam(ShareInfo shareInfo) {
		// The edits below go to the object returned by clone(), and the map is built from that
		// object.
		shareInfo = shareInfo.clone();
		switch (shareInfo.getSharePlatform()) {
		// For SMS the title is cleared and the body is the optional recommendation prefix, then
		// the text plus a space, then the url. Example: prefix off, text "Hi", url "u" gives "Hi
		// u".
		case SHORT_MESSAGE:
			StringBuffer sb = new StringBuffer();
			shareInfo.setTitle("");
			sb.append(shareInfo.isNotNeedTittlePrex() ? "" : "我为您推荐: ");
			if (!TextUtils.isEmpty(shareInfo.getText())) {
				sb.append(shareInfo.getText());
				sb.append(" ");
			}
			if (!TextUtils.isEmpty(shareInfo.getUrl())) {
				sb.append(shareInfo.getUrl());
				sb.append("");
			}
			shareInfo.setText(sb.toString());
			break;
		case SINA_WEIBO:
		case TENCENT_WEIBO:
			// The Weibo body is the title, a space, the text, a space and the url. A text longer
			// than 80 characters is cut to its first 80 plus an ellipsis, so a 100-character text
			// keeps 80. An empty image url gets the fixed default image.
			StringBuffer weibo_buf = new StringBuffer();
			weibo_buf.append(shareInfo.getTitle());
			weibo_buf.append(" ");
			if (!TextUtils.isEmpty(shareInfo.getText())) {
				if (shareInfo.getText().length() > 80) {
					weibo_buf.append(shareInfo.getText().substring(0, 80) + "…");
				} else {
					weibo_buf.append(shareInfo.getText());
				}
				weibo_buf.append(" ");
			}
			if (!TextUtils.isEmpty(shareInfo.getUrl())) {
				weibo_buf.append(shareInfo.getUrl());
				weibo_buf.append("");
			}
			shareInfo.setText(weibo_buf.toString());
			if (TextUtils.isEmpty(shareInfo.getImageUrl())) {
				shareInfo.setImageUrl("http://app.example/mobile/static/xiaomi.png");
			}
			break;
		case Q_ZONE:
			// The QZone body keeps only the text with a trailing space, and an empty image url
			// gets the same default image as Weibo.
			StringBuffer qzone_buf = new StringBuffer();
			if (!TextUtils.isEmpty(shareInfo.getText())) {
				qzone_buf.append(shareInfo.getText());
				qzone_buf.append(" ");
			}
			shareInfo.setText(qzone_buf.toString());
			if (TextUtils.isEmpty(shareInfo.getImageUrl())) {
				shareInfo.setImageUrl("http://app.example/mobile/static/xiaomi.png");
			}
			break;
		default:
			break;
		}

		// Title, text, imageUrl and url are added only when non-empty. The keys after them are put
		// every time, and titleUrl carries the url even when it is empty.
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(shareInfo.getTitle())) {
			reqMap.put("title", shareInfo.getTitle());
		}
		if (!TextUtils.isEmpty(shareInfo.getText())) {
			reqMap.put("text", shareInfo.getText());
		}
		if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
			reqMap.put("imageUrl", shareInfo.getImageUrl());
		}
		if (!TextUtils.isEmpty(shareInfo.getUrl())) {
			reqMap.put("url", shareInfo.getUrl());
		}

		reqMap.put("site", shareInfo.getSite());
		reqMap.put("siteUrl", shareInfo.getSiteUrl());
		reqMap.put("titleUrl", shareInfo.getUrl());
		reqMap.put("dialogMode", true);
		reqMap.put("comment", "分享");
		reqMap.put("venueName", shareInfo.getSite());
		reqMap.put("venueDescription", "58配配");

		return reqMap;

	}

	/**
	 * 按分享平台取得对应的 ShareSDK 平台
	 */
	private Platform getPlatform(ShareInfo shareInfo) {
		// Maps the share platform to a ShareSDK platform name. An unmatched platform leaves the
		// name empty, and share() treats a null result as an error.
		String platform = "";
		switch (shareInfo.getSharePlatform()) {
		case WEIXIN_ZONE:
			platform = "WechatMoments";
			break;
		case WEIXIN:
			platform = "Wechat";
			break;
		case SHORT_MESSAGE:
			platform = "ShortMessage";
			break;
		case SINA_WEIBO:
			platform = "SinaWeibo";
			break;
		case TENCENT_WEIBO:
			platform = "TencentWeibo";
			break;
		case Q_ZONE:
			platform = "QZone";
			break;
		case QQ:
			platform = "QQ";
			break;
		default:
			break;
		}
		return ShareSDK.getPlatform(platform);
	}

	/**
	 * The handler is bound to the Looper of the thread that creates the worker, and each message
	 * code calls the matching callback method with the current mShareInfo.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COMPLETE: {
				mShareCallBack.onComplete(mShareInfo);
			}
				break;
			case MSG_ERROR: {
				mShareCallBack.onError(mShareInfo, "");
			}
				break;
			case MSG_CANSON: {
				mShareCallBack.onCancel(mShareInfo);
			}
				break;
			}
		}

	};
	/**
	 * Message codes passed from the listener methods below to mHandler.
	 */
	private final int MSG_COMPLETE = 0;
	private final int MSG_ERROR = 1;
	private final int MSG_CANSON = 2;

	@Override
	public void onCancel(Platform platform, int action) {
		// Each listener method only posts its code to mHandler, so the callback runs on the
		// handler's thread rather than the caller's.
		Message msg = mHandler.obtainMessage();
		msg.what = MSG_CANSON;
		msg.sendToTarget();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = mHandler.obtainMessage();
		msg.what = MSG_COMPLETE;
		msg.sendToTarget();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = mHandler.obtainMessage();
		msg.what = MSG_ERROR;
		msg.sendToTarget();
	}
}
