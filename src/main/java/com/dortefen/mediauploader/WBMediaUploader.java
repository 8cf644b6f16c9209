package com.dortefen.mediauploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.upload.Const;
import com.tencent.upload.task.Dentry;
import com.tencent.upload.task.VideoInfo;
import com.dortefen.peipei.proguard.UploadStatus;
import com.dortefen.peipei.proguard.SignRequestTask;
import com.dortefen.peipei.proguard.UploadLog;
import com.dortefen.peipei.proguard.TransferAgent;
import com.dortefen.peipei.proguard.UploadConfig;
import com.dortefen.peipei.proguard.SignListener;
import com.dortefen.peipei.proguard.TransferListener;
import com.dortefen.peipei.proguard.QueryTransferListener;
import com.dortefen.peipei.proguard.MediaPathListener;
import com.dortefen.peipei.proguard.ErrorMsgRunnable;

import java.io.File;

/**
 * 提供公用接口。 初始化参数，获取交易号上传文件
 */

public class WBMediaUploader {
	public String TAG = "VideoUploader_WBMediaUploader";
	/**
	 * 待上传文件
	 */
	public File mFile;
	/**
	 * 微视频文件的mediaPath（桶名称与远程路径）
	 */
	public GetMediaPathTask.MediaPath mMediaPath;
	/**
	 * 微视频上传的回调函数
	 */
	public UploadListener mUploadListener;

	public QueryListener mQueryListener;
	// mediaPath init Begin
	/**
	 * mediaPath请求url
	 */
	private String mServerUrl;
	/**
	 * 区别商户id
	 */
	private String mBid;
	/**
	 * 与bid对应的密匙
	 */
	private String mPassword;
	// mediaPath init end
	// sign init begin
	/**
	 * 请求签名的url
	 */
	private String mSignServerUrl;
	/**
	 * 微视频AppID
	 */
	private String mAppID;
	/**
	 * 微视频SecretID
	 */
	private String mSecretID;
	/**
	 * 用户id
	 */
	private String mUserID;
	/**
	 * 请求签名时携带的ppu cookie
	 */
	private String mCookie_ppu;
	// sign init end

	/**
	 * 当前所处的上下文
	 */
	private Context mContext;

	private TransferAgent mTransferAgent;

	/**
	 * 主线程的handler，用于执行回调操作
	 */
	private Handler mMainHandler;

	/**
	 * <BR/>
	 * 初始化上传（下载）参数信息
	 * 
	 * @param serverUrl
	 *            mediaPath请求url
	 * @param bid
	 *            区别商户id
	 * @param password
	 *            与bid对应的密匙
	 * @param signServerUrl
	 *            请求签名的url
	 * @param appID
	 *            微视频AppID
	 * @param secretID
	 *            微视频SecretID
	 * @param userID
	 *            用户id
	 * @param cookie_ppu
	 *            请求签名时携带的ppu cookie
	 * @param context
	 *            其他需要的上下文
	 */
	public void init(String serverUrl, String bid, String password,
			String signServerUrl, String appID, String secretID, String userID,
			String cookie_ppu, Context context) {
		this.mServerUrl = serverUrl;
		this.mBid = bid;
		this.mPassword = password;

		this.mSignServerUrl = signServerUrl;
		this.mAppID = appID;
		this.mSecretID = secretID;
		this.mUserID = userID;
		this.mCookie_ppu = cookie_ppu;

		this.mContext = context;
		// Bound to the main looper so that reportErrorMsg callbacks reach the main thread whatever
		// thread calls them. init must run before upload or queryInfo, because this handler is
		// created only here.
		this.mMainHandler = new Handler(Looper.getMainLooper());
		// 初始化配置信息
		UploadConfig.getInstance().init(mContext);
		// 初始化上传（下载）结果码信息
		UploadStatus.getInstance().init(mContext);

		Log.d("MediaClient", "bid:" + bid + " serverUrl:" + serverUrl);
	}

	/**
	 * <BR/>
	 * 上传腾讯的微视频服务器
	 * 
	 * @param file
	 *            本地文件
	 * @param wbType
	 *            文件类型
	 * @param listener
	 *            返回回调
	 */
	public void upload(File file, WBFileType wbType, UploadListener listener) {
		mFile = file;
		mUploadListener = listener;
		// Only one listener is kept per request. Starting an upload clears the query listener, and
		// queryInfo clears the upload listener.
		mQueryListener = null;
		dealwith(true, getFileType(wbType));
	}

	/**
	 * <BR/>
	 * 查询腾讯的微视频服务器
	 * 
	 * @param file
	 *            本地文件
	 * @param wbType
	 *            文件类型
	 * @param listener
	 *            返回回调
	 */
	public void queryInfo(File file, WBFileType wbType, QueryListener listener) {
		mFile = file;
		mQueryListener = listener;
		mUploadListener = null;
		dealwith(false, getFileType(wbType));
	}

	/**
	 * <BR/>
	 * 反初始化
	 */
	public void uninit() {
		// 停止配置信息更新
		UploadConfig.getInstance().stopUpdate();
		// Only the most recent agent can be cancelled, because each transfer or query replaces
		// mTransferAgent.
		if (mTransferAgent != null) {
			mTransferAgent.cancel();
		}
	}

	// ///////////////////////////////////内部方法////////////////////////

	/**
	 * 将传入的类型转化为微视频的类型
	 * 
	 * @param wbType
	 *            传入的类型
	 * @return 微视频支持的类型
	 */
	private Const.FileType getFileType(WBFileType wbType) {
		// Audio becomes File and Video stays Video. Any other value keeps the File default.
		Const.FileType type = Const.FileType.File;
		switch (wbType) {
		case Audio: {
			type = Const.FileType.File;
			break;
		}
		case Video: {
			type = Const.FileType.Video;
			break;
		}
		default:
			break;
		}

		return type;
	}

	/**
	 * <BR/>
	 * 开始处理任务
	 * 
	 * @param upload
	 *            true 上传，false 查询
	 * @param fileType
	 *            文件类型
	 */
	private void dealwith(boolean upload, Const.FileType fileType) {
		if (mFile == null) {
			reportErrorMsg(UploadStatus.getInstance().NO_FILE);
			return;
		}
		if (upload) {
			getMediaPath(fileType);
		} else {
			// A query never fetches a media path itself. It relies on mMediaPath set by an earlier
			// upload on this instance.
			if (mMediaPath == null) {
				reportErrorMsg(UploadStatus.NO_MEDIA_PATH);
			} else {
				valideSign(false, fileType);
			}
		}
	}

	/**
	 * <BR/>
	 * 验证当前签名是否合法，如果合法则直接上传或查询，否则获取签名
	 * 
	 * @param upload
	 *            true 上传，false 查询
	 * @param fileType
	 *            文件类型
	 */
	public final void valideSign(boolean upload, Const.FileType fileType) {
		String signServerUrl = UploadConfig.DEFAULT_SIGN_SERVER_URL;
		if (mSignServerUrl != null) {
			signServerUrl = mSignServerUrl;
		}
		// The check uses the UploadConfig APP_ID, SECRET_ID and USER_ID, not the values given to
		// init. The time is the current epoch in seconds, cast to int. mMediaPath must be non-null
		// here.
		if (SignRequestTask.isSignValid(signServerUrl, mBid, mPassword,
				UploadConfig.APP_ID, UploadConfig.SECRET_ID, mMediaPath.bucketName,
				UploadConfig.USER_ID, mCookie_ppu,
				(int) (System.currentTimeMillis() / 1000), fileType)) {
			// 签名合法，开始上传
			UploadLog.debug(TAG, "the sign is valid :"
					+ UploadConfig.getSign(fileType));
			// The same upload flag goes to getSign and its SignListener, so after a new sign the
			// same operation is resumed.
			if (upload) {
				tranfer(mFile, fileType, mUploadListener);
			} else {
				query(mFile, fileType, mQueryListener);
			}
		} else {
			// 签名不合法，需要重新获取
			getSign(upload, fileType);
		}
	}

	/**
	 * <BR/>
	 * 获取签名
	 * 
	 * @param upload
	 *            true 上传，false 查询
	 * @param fileType
	 *            文件类型
	 */
	private void getSign(boolean upload, Const.FileType fileType) {
		SignListener signListener = new SignListener(this, fileType, upload);

		// All values are in seconds. signDuration is 24 * 3600 * 90 = 7,776,000 (90 days). The
		// deadline is now - 86,400 + 7,776,000, which is now + 7,689,600, about 89 days ahead.
		int signTime = (int) (System.currentTimeMillis() / 1000);
		int signDuration = 24 * 3600 * 90;
		int deadline = signTime - (24 * 3600) + signDuration;

		SignRequestTask signTask = new SignRequestTask();
		String signServerUrl = UploadConfig.DEFAULT_SIGN_SERVER_URL;
		if (mSignServerUrl != null) {
			signServerUrl = mSignServerUrl;
		}
		// Here a null bid falls back to DEFAULT_BID and a null password to "". getMediaPath passes
		// mBid and mPassword unchanged.
		String bid = UploadConfig.DEFAULT_BID;
		if (mBid != null) {
			bid = mBid;
		}
		String password = "";
		if (mPassword != null) {
			password = mPassword;
		}
		signTask.setParams(signServerUrl, bid, password,
				mMediaPath.bucketName, fileType, deadline, mCookie_ppu,
				signListener);
		signTask.execute();
	}

	/**
	 * <BR/>
	 * 开始上传文件。
	 * 
	 * @param file
	 *            本地文件
	 * @param type
	 *            文件类型
	 * @param listener
	 *            返回回调
	 */
	public final void tranfer(File file, Const.FileType type, UploadListener listener) {
		mUploadListener = listener;
		// 主动更新一下文件的配置
		UploadConfig.getInstance().update(UploadConfig.FILE_CONFIG);
		// remotePath comes from the media path obtained before signing, so mMediaPath must already
		// be set.
		mTransferAgent = new TransferAgent(null, type, mMediaPath.remotePath);
		// The agent is kept in mTransferAgent so that uninit can cancel it.
		mTransferAgent.start(file, new TransferListener(this));
	}

	/**
	 * <BR/>
	 * 开始查询文件信息。
	 * 
	 * @param file
	 *            本地文件
	 * @param type
	 *            文件类型
	 * @param listener
	 *            返回回调
	 */
	public final void query(File file, Const.FileType type, QueryListener listener) {
		// 主动更新一下文件的配置
		UploadConfig.getInstance().update(UploadConfig.FILE_CONFIG);
		mTransferAgent = new TransferAgent(null, type, mMediaPath.remotePath);
		mTransferAgent.start(file, new QueryTransferListener(this, listener));
	}

	/**
	 * <BR/>
	 * 将腾讯微视频的Dentry转化为FileInfo信息
	 * 
	 * @param dentry
	 *            腾讯微视频的返回信息
	 * @return 文件信息
	 */
	public final UploadFileInfo getVideoFileInfo(Dentry dentry) {
		UploadFileInfo info = new UploadFileInfo();
		info.fileName = dentry.name;
		info.fileSize = dentry.fileSize;
		info.accessUrl = dentry.accessUrl;
		info.fileLength = dentry.fileLength;
		info.modifyTime = dentry.modifyTime;
		info.createTime = dentry.createTime;
		info.attribute = dentry.attribute;
		info.path = dentry.path;
		info.sha = dentry.sha;
		VideoInfo videoInfo = dentry.getVideoInfo();
		// title and desc stay null when the dentry carries no video attributes.
		if (null != videoInfo && videoInfo.videoAttr != null) {
			info.title = dentry.getVideoInfo().videoAttr.title;
			info.desc = dentry.getVideoInfo().videoAttr.desc;
		}
		return info;
	}

	/**
	 * mediaPath获取异步请求
	 * 
	 * @param fileType
	 *            文件类型
	 */
	private void getMediaPath(Const.FileType fileType) {
		// 给GettMediaTask提供sdk对外提供的访问mediaPathServer的参数
		MediaPathListener mediaPathListener = new MediaPathListener(this, fileType);

		GetMediaPathTask loadMeidaPathTask = new GetMediaPathTask();

		// The default URL is used only when init was given a null serverUrl.
		String url = UploadConfig.DEFAULT_SERVER_URL;
		if (mServerUrl != null) {
			url = mServerUrl;
		}
		loadMeidaPathTask.setParams(url, mBid, mPassword,
				fileType, mediaPathListener);

		loadMeidaPathTask.execute();
	}

	/**
	 * <BR/>
	 * 在主线程上报错误码
	 * 
	 * @param resultCode
	 */
	public final void reportErrorMsg(int resultCode) {
		// Posted to the main handler so that failure callbacks always run on the main thread, even
		// when called from a background task.
		mMainHandler.post(new ErrorMsgRunnable(this, resultCode));
	}

	/**
	 * 查询结果回调
	 */
	public interface QueryListener {
		/**
		 * @param fileInfo 腾讯返回的FileInfo信息
		 */
		public void onQuerySucceed(UploadFileInfo fileInfo);

		/**
		 * <BR/>
		 * 失败回调
		 * @param status UploadStatus
		 * @param message 解析过后的信息
		 */
		public void onQueryFailed(int status, String message);
	}

	/**
	 * 文件信息，部分属性与腾讯的FileInfo保持一致
	 */
	public static class UploadFileInfo {
		/** 文件路径 */
		public String path;
		/** 文件sha值 */
		public String sha;
		/** 私有属性 */
		public String attribute;
		/** 访问地址 */
		public String accessUrl = "";
		/** 文件名称 */
		public String fileName;
		/** 文件的大小 */
		public long fileSize;
		/** 文件的字节数 */
		public long fileLength;
		/** 创建时间 */
		public long createTime;
		/** 修改时间 */
		public long modifyTime;

		public String desc;

		public String title;

	}

	/**
	 * 上传结果回调
	 */
	public interface UploadListener {
		/**
		 * @param fileInfo
		 *            腾讯返回的FileInfo信息
		 */
		public void onUploadSucceed(UploadFileInfo fileInfo);

		/**
		 * @param upSize
		 *            当前上传数总量
		 * @param totalSize
		 *            总量需要上传的文件量
		 */
		public void onUploadProgress(long upSize, long totalSize);

		/**
		 * <BR/>
		 * 失败回调
		 * 
		 * @param status
		 *            UploadStatus
		 * @param message
		 *            解析过后的信息
		 */
		public void onUploadFailed(int status, String message);
	}

	/**
	 * 文件类型
	 */
	public enum WBFileType {
		/**
		 * 音频
		 */
		Audio,
		/**
		 * 视频
		 */
		Video
	}
}
