/*
 * Static entry point for event logging. init() creates one TraceImpl on the first call with a
 * non-null context. trace() forwards each event to that tracer with a "pp_" action prefix and also
 * writes the unprefixed action to LegoClientLog. Before init(), the tracer path only logs an
 * error, but the LegoClientLog write still happens.
 */
package com.dortefen.peipei.common.trace;

import android.content.Context;

import com.alnolin.clientlog.LegoClientLog;
import com.dortefen.peipei.App;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class Trace {

	private static ITrace mTracer;

	public static void init(Context context) {
		if (context != null) {
			if (mTracer == null) {
				mTracer = new TraceImpl(context);
			}
			Logger.d("Trace", "日志上报模块初始化完成，崩溃处理已注册");
		}
	}

	public static void trace(String action, String label, String extendParam1, String extendParam1Val, String extendParam2, String extendParam2Val) {
		if (mTracer != null) {
            mTracer.trace("pp_" + action, label, extendParam1, extendParam1Val, extendParam2, extendParam2Val);
        } else {
            Logger.e("Trace", "日志上报模块没有初始化，请在项目入口调用Trace.init");
        }
		// 同时写入 Lego 客户端日志
		try {
			// A null or empty label is passed on as "". A param pair is added only when its key is
			// non-empty, and with neither key the overload without args is used. Example: keys
			// "id" and null give args {id=extendParam1Val}. Any exception in this block is
			// swallowed.
			String strLabel = label;
			if(StringUtils.isNullOrEmpty(label)) {
				strLabel = "";
			}
			
			Map<String, String> args = null;
			
			if(!StringUtils.isNullOrEmpty(extendParam1)) {
				if(null == args) {
					args = new HashMap<String, String>();
				}
				args.put(extendParam1, extendParam1Val);
			}
			if(!StringUtils.isNullOrEmpty(extendParam2)) {
				if(null == args) {
					args = new HashMap<String, String>();
				}
				args.put(extendParam2, extendParam2Val);
			}
			
			if(null != args) {
				LegoClientLog.writeClientLog(App.getApp().getApplicationContext(), action, strLabel, args);
			} else {
				LegoClientLog.writeClientLog(App.getApp().getApplicationContext(), action, strLabel);
			}
			
		} catch (Exception e) {
		}
	}
	
	public static void uploadTraceImmediately() {
		if (mTracer != null) {
			mTracer.uploadTraceImmediately();
		} else {
			 Logger.e("Trace", "日志上报模块没有初始化，请在项目入口调用Trace.init");
		}
	}
}
