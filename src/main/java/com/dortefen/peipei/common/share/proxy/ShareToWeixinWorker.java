/*
 * Sends one share to the Weixin app through IWXAPI. share() first checks that the app is installed
 * and supports the required API level, and reports onError if not. It then starts a background
 * thread that sends a web page when a URL is set, else an image when an image URL is set, else
 * plain text. Each send method builds a WXMediaMessage, lets sendReq pick the chat or timeline
 * scene and posts the boolean result to mHandler, which calls onShare or onError. share() stores
 * the info and callback in fields, and the callback must be non-null.
 */
package com.dortefen.peipei.common.share.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.share.model.ShareCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.share.model.SharePlatform;
import com.dortefen.peipei.common.utils.CompressUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.view.component.rangeseekbar.util.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ShareToWeixinWorker implements IShareWorker {
	//微信分享到朋友圈所需版本
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	private IWXAPI mApi;
	private ShareInfo mShareInfo;
	private Context mContext;
	private ShareCallBack mShareCallBack;
	
	/**
	 * Message codes posted from the send thread to mHandler; any other what value is treated as a
	 * failure.
	 */
	private final int SUCCUESS = 1;
	private final int FAIL = 0;
	
	public ShareToWeixinWorker(Context context) {
		mContext = context;
		// 微信内容所需使用的信息
		mApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
	}
	
	@Override
	public void share(ShareInfo shareInfo, ShareCallBack shareCallBack) {
		mShareInfo = shareInfo;
		mShareCallBack = shareCallBack;
		
		// An unavailable API ends the share at once with the Weixin-unavailable message, and no
		// thread is started.
		if (mApi == null || !mApi.isWXAppSupportAPI() || !mApi.isWXAppInstalled()) {
			mShareCallBack.onError(shareInfo, mContext.getText(R.string.share_weixin_inavailable).toString());
			return;
		}
		
		// 判断微信版本是否支持API调用
		if (mApi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
			mShareCallBack.onError(shareInfo, mContext.getText(R.string.share_weixin_inavailable).toString());
			return;
		} else {
			new Thread(){
				public void run() {
					// A URL wins over an image URL, which wins over text; null and empty both
					// count as unset.
					if (!TextUtils.isEmpty(mShareInfo.getUrl())) {
						sendWebPage();
					}else if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) {
						sendImage();
					}else{
						sendText();
					}
					
				}
			}.start();
			
		}
		
	}
	
	/**
	 * 发送文字
	 */
	private void sendText(){
		boolean result = false;
		
		try {
			WXTextObject textObj = new WXTextObject();
	        textObj.text = mShareInfo.getText();

	        WXMediaMessage msg = new WXMediaMessage();
	        msg.mediaObject = textObj;
	        msg.description = mShareInfo.getText();
	        
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = buildTransaction("text");
	        req.message = msg;
			
			// A thrown exception leaves result false, so it is reported as a failure instead of
			// escaping the thread.
			result = sendReq(req);
		} catch (Exception e) {}
		
		// The result goes through mHandler, so the callback runs on the handler's thread rather
		// than this worker thread.
		Message msg = mHandler.obtainMessage();
		msg.what = result ? SUCCUESS : FAIL;
		msg.sendToTarget();
		
	}
	
	/**
	 * 发送图片消息
	 */
	private void sendImage(){
		boolean result = false;
		
		try {
			//初始化一个WXImageObject对象
	        WXImageObject imgObj = new WXImageObject();
	        
	        //设置图片
	        Bitmap remoteBmp = null;
	        // A network URL is downloaded into memory, and a failed download leaves imgObj without
	        // an image. Any other non-empty value is used as a local file path.
	        if (URLUtil.isNetworkUrl(mShareInfo.getImageUrl())) {
	        	remoteBmp = downloadBitmap(mShareInfo.getImageUrl());
	        	if (remoteBmp != null) {
	        		imgObj = new WXImageObject(remoteBmp);
	        	}
	        } else if (StringUtils.isNotEmpty(mShareInfo.getImageUrl())) {
	        	imgObj.setImagePath(mShareInfo.getImageUrl());
	        }
	        
	        //初始化一个WXMediaMessage对象
	        WXMediaMessage msg = new WXMediaMessage();
	        msg.mediaObject = imgObj;
	        
	        //设置缩略图
	        Bitmap thumbBmp;
	        // A 1000×800 download gives scale min(1, 0.1, 0.221) = 0.1, so a 100×80 thumbnail.
	        // Images already inside the box keep their size, and each side is at least 1 px.
	        if (remoteBmp != null) {
	        	// Shrunk to fit 100 x 177 in its own proportions, as convertToBitmap does with a file.
	        	float scale = Math.min(1f, Math.min(100f / remoteBmp.getWidth(), 177f / remoteBmp.getHeight()));
	        	thumbBmp = Bitmap.createScaledBitmap(remoteBmp, Math.max(1, Math.round(remoteBmp.getWidth() * scale)),
	        			Math.max(1, Math.round(remoteBmp.getHeight() * scale)), true);
	        } else {
	        	thumbBmp = BitmapUtil.convertToBitmap(imgObj.imagePath, 100, 177);
	        }
	        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
	        if (thumbBmp != null) {
	        	thumbBmp.recycle();
			}
	        // The downloaded bitmap is recycled only after the thumbnail has been made from it.
	        if (remoteBmp != null) {
	        	remoteBmp.recycle();
	        }
	        
	        //构造一个Req
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = buildTransaction("img");
	        req.message = msg;
			
			result = sendReq(req);
		} catch (Exception e) {}
		
		Message msg = mHandler.obtainMessage();
		msg.what = result ? SUCCUESS : FAIL;
		msg.sendToTarget();
		
	}
	
	/**
	 * 分享html内容,包括分享链接
	 */
	private void sendWebPage() {
		boolean result = false;
		
		try {
			WXWebpageObject webpage = new WXWebpageObject();
	        webpage.webpageUrl = mShareInfo.getUrl();
	        
	        WXMediaMessage msg = new WXMediaMessage(webpage);
	        
            StringBuilder descriptionStr = new StringBuilder();
            if (!TextUtils.isEmpty(mShareInfo.getText())) {
            	descriptionStr.append(mShareInfo.getText());
            }
            // The description keeps only its first 50 characters, so an 80-character text keeps
            // characters 0–49.
            if (descriptionStr.length() > 50) {
				descriptionStr.delete(50, descriptionStr.length());
			}
	        msg.description = descriptionStr.toString();
	        // The title is skipped when it is empty or the literal string "null"; a null title
	        // passes both checks and is assigned as null.
	        if (!"".equals(mShareInfo.getTitle()) && !"null".equals(mShareInfo.getTitle())) {
	        	msg.title = mShareInfo.getTitle();
			}
	        
	        Bitmap bmp = null;
	        Bitmap thumbBmp = null;
	        
            // 缩略图获取：先取分享图片，失败则用默认图片
            try {
                // Any failure while downloading or compressing is swallowed here so the default
                // picture below can still be tried.
                if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) {
                    // 设置发送的文件,URL 路径
                    bmp = downloadBitmap(mShareInfo.getImageUrl());
                    thumbBmp = CompressUtils.compressBitmapByLowerQulity(bmp, 5);
                    if (bmp != null) {
                        bmp.recycle();
                    }
                }
            } catch (Exception e) {}
            // Falls back to the bundled default picture whenever the first attempt produced no
            // thumbnail.
            if (thumbBmp == null) {
                try {
                    bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_share_picture);
                    thumbBmp = CompressUtils.compressBitmapByLowerQulity(bmp, 5);
                    if (bmp != null) {
                        bmp.recycle();
                    }
                } catch (Exception e) {
                }
            }

            // If both attempts fail, the message is sent without thumbData.
            if (thumbBmp != null) {
            	msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                thumbBmp.recycle();
            }
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;

			result = sendReq(req);
		} catch (Exception e) {}
		
		Message msg = mHandler.obtainMessage();
		msg.what = result ? SUCCUESS : FAIL;
		msg.sendToTarget();
		
	}
	
	/**
	 * Does a blocking network read, so it runs only from the send methods on the background
	 * thread. decodeStream returns null for undecodable data, and the stream is always closed.
	 */
	private Bitmap downloadBitmap(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
	
	/**
	 * WEIXIN goes to a chat session; any other platform, which from the factory means WEIXIN_ZONE,
	 * goes to the timeline.
	 */
	private boolean sendReq(SendMessageToWX.Req req) {
		if (mShareInfo.getSharePlatform() == SharePlatform.WEIXIN) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		
		// The boolean returned here becomes the success or failure code posted to mHandler.
		return mApi.sendReq(req);
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this worker, so
	 * that thread must have a Looper.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			onResult(msg.what == SUCCUESS);
		};
	};
	
	private void onResult(boolean result) {
		if (result) {
			// Success is reported as onShare, not onComplete.
			mShareCallBack.onShare(mShareInfo);
		} else {
			mShareCallBack.onError(mShareInfo, mContext.getText(R.string.share_failed).toString());
		}
	}
	
    /**
     * The transaction id is the type followed by the current milliseconds, e.g. "img" plus the
     * millis; a null type gives the millis alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
