package com.dortefen.peipei.common.trace.logger;

import android.content.Context;

import com.dortefen.peipei.common.trace.ITrace;
import com.dortefen.peipei.common.utils.log.Logger;

public class TraceLogger {
	
	private static ITrace mTracer;
	
	/**
	 * 初始化日志上报模块
	 * @param context
	 */
	public static void init(Context context){
		if (context != null) {
			if (mTracer == null) {
				mTracer = new TraceLoggerImpl(context);
			}
			Logger.d("Trace", "日志上报模块初始化完成，崩溃处理已注册");
		}
	}
	
	
	/**
	 * Trace日志
	 * 此方法适用于有扩展信息的情况
	 * @param key 相应标签
	 * @param value 值
	 * @param extendParam1 扩展变量1
	 * @param extendValue1 扩展变量值1
	 * @param extendParam2 扩展变量2
	 * @param extendValue2 扩展变量值2
	 */
    public static void trace(String key, String value, String extendParam1,
            String extendValue1 , String extendParam2,String extendValue2) {
        if(mTracer!=null){
            mTracer.trace("pp_"+key, value, extendParam1, extendValue1, extendParam2, extendValue2);
        }else{
            Logger.e("Trace", "日志上报模块没有初始化，请在项目入口调用Trace.init");
        }
    }
    /**
     * 立即上传日志
     */
    public static void uploadTraceImmediately(){
        if(mTracer!=null){
            mTracer.uploadTraceImmediately();
        }else{
            Logger.e("Trace", "日志上报模块没有初始化，请在项目入口调用Trace.init");
        }
    }
	
	
	
}
