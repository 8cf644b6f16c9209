package com.dortefen.peipei.common.trace.logger;

import android.content.Context;

import com.dortefen.peipei.common.trace.WriteFileRunnable;

/**
 * 把一条日志追加写入 TraceLogger 的日志文件，格式同 {@link WriteFileRunnable}。
 */
public class WriteLoggerFileRunnable extends WriteFileRunnable {

	public WriteLoggerFileRunnable(Context context, String key, String value, String extendParam1,
			String extendValue1, String extendParam2, String extendValue2) {
		super(context, key, value, extendParam1, extendValue1, extendParam2, extendValue2);
	}

	@Override
	protected String getFilePath() {
		return TraceLoggerConfig.getTraceFilePath(mContext);
	}

	@Override
	protected String getClientType() {
		return TraceLoggerConfig.CLIENT_TYPE;
	}
}
