/*
 * Builds and caches the paths of the pending trace log file and its temporary upload copy under
 * the app's private files directory, and holds the upload endpoints and interval.
 * LOG_UPLOAD_INTERVAL can be changed: TraceLoggerUploadService overwrites it with the server's
 * interval, and TraceLoggerImpl compares against it to decide when to re-register its alarm.
 */
package com.dortefen.peipei.common.trace.logger;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 类描述:日志上传配置信息类
 */
public class TraceLoggerConfig {
	public final static String CLIENT_TYPE = "ppandroid";
    public final static String LOG_UPLOAD_URL = "https://logs.sampleapp.example/logreport/up?s=1";
	public final static String LOG_BAT_UPLOAD_URL = "https://logs.sampleapp.example/logreport/batup";
	/**
	 * The default is 60 * 1000 * 20 = 1,200,000 ms, or 20 minutes.
	 */
	public static int LOG_UPLOAD_INTERVAL = 60 * 1000 * 20;
	
	private static String mTraceFilePath;
	private static String mTempTraceFilePath;
	
	private static final String ROOT_DIR = "sampleapp" + File.separator + "log";
	private static final String TRACE_FILE_NAME = "trace_logger.log";
	private static final String TEMP_TRACE_FILE_NAME = "trace_logger_temp.log";

	public static String getTraceFilePath(Context context) {
		// The path is built from the first context given and then cached, so later calls ignore
		// their context. The first call needs a non-null context. The result is
		// <filesDir>/sampleapp/log/trace_logger.log.
		if (mTraceFilePath == null) {
		    File cachePath = new File(context.getFilesDir(), ROOT_DIR);
			mTraceFilePath = cachePath.getPath() + File.separator + TRACE_FILE_NAME;
		}
		return mTraceFilePath;
	}
	
	public static String getTempTraceFilePath(Context context) {
		// This is cached in the same way as the trace path and sits in the same directory, so
		// renaming between the two files stays inside one folder.
		if (mTempTraceFilePath == null) {
		    File cachePath = new File(context.getFilesDir(), ROOT_DIR);
			mTempTraceFilePath = cachePath.getPath() + File.separator + TEMP_TRACE_FILE_NAME;
		}
		return mTempTraceFilePath;
	}

}
