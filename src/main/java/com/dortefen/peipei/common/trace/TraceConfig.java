/*
 * Holds logging constants and builds the trace file paths in a log folder under the public
 * external storage directory, caching each path in a static field on first use.
 */
package com.dortefen.peipei.common.trace;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class TraceConfig {
	/**
	 * 日志定时上传间隔 20分钟
	 */
	public static  int LOG_UPLOAD_INTERVAL = 20 * 60 * 1000;
	
	/**
	 * 客户端标识, 日志上报参数
	 */
	public static final String CLIENT_TYPE = "ppandroid";
	/**
	 * 日志上报URL
	 */
	public static final String LOG_UPLOAD_URL = "http://app.example/logreport/up?s=1";
	/**
	 * 临时的日志文件
	 */
	private final static String TEMP_TRACE_FILE_NAME = "trace_temp.log";
	
	/**
	 * Filled lazily by the getters below; once set, a path is returned unchanged on every later
	 * call.
	 */
	private static String mTraceFilePath = null;
	private static String mTempTraceFilePath = null;
	private final static String ROOT_DIR = "58bangbang" + File.separator + "log";
	
	private final static String TRACE_FILE_NAME = "trace.log"; // 日志数据的存放文件
	public final static String LOG_BAT_UPLOAD_URL = "http://app.example/logreport/batup";
	
	/**
	 * The path is ROOT_DIR under the public external directory, followed by trace.log.
	 */
	public static String getTraceFilePath(Context context) {
		if (mTraceFilePath == null) {
			File dir = Environment
					.getExternalStoragePublicDirectory(ROOT_DIR);
			mTraceFilePath = dir.getPath() + File.separator + TRACE_FILE_NAME;
		}
		return mTraceFilePath;
	}
	
	/**
	 * Uses the same directory as getTraceFilePath, with trace_temp.log as the file name.
	 */
	public static String getTempTraceFilePath(Context context) {
		if (mTempTraceFilePath == null) {
			File dir = Environment
					.getExternalStoragePublicDirectory(ROOT_DIR);
			mTempTraceFilePath = dir.getPath() + File.separator + TEMP_TRACE_FILE_NAME;
		}
		return mTempTraceFilePath;
	}
}
