package com.dortefen.peipei.common.trace;

import android.content.Context;

import com.dortefen.peipei.common.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 把一条日志追加写入日志文件：每条一行 JSON（客户端标识、时间、k、v 和扩展参数），
 * 由上传服务整文件压缩后上报。
 */
public class WriteFileRunnable implements Runnable {

	private final String TAG = "WriteFileRunnable";

	protected final Context mContext;
	private final String[] mFields;

	public WriteFileRunnable(Context context, String action, String label, String extendParam1,
			String extendParam1Val, String extendParam2, String extendParam2Val) {
		mContext = context;
		mFields = new String[]{"k", action, "v", label, extendParam1, extendParam1Val, extendParam2,
				extendParam2Val};
	}

	/** 日志文件路径 */
	protected String getFilePath() {
		return TraceConfig.getTraceFilePath(mContext);
	}

	/** 客户端标识 */
	protected String getClientType() {
		return TraceConfig.CLIENT_TYPE;
	}

	@Override
	public void run() {
		try {
			JSONObject line = new JSONObject();
			line.put("client", getClientType());
			line.put("time", System.currentTimeMillis());
			for (int i = 0; i < mFields.length; i += 2) {
				if (mFields[i] != null && mFields[i + 1] != null) {
					line.put(mFields[i], mFields[i + 1]);
				}
			}
			File file = new File(getFilePath());
			file.getParentFile().mkdirs();
			Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			try {
				writer.write(line.toString());
				writer.write('\n');
			} finally {
				writer.close();
			}
		} catch (JSONException e) {
			Logger.e(TAG, "日志格式化失败", e);
		} catch (IOException e) {
			Logger.e(TAG, "日志写入失败", e);
		}
	}
}
