/*
 * Implements ITrace by queuing each record as a WriteLoggerFileRunnable on one low-priority
 * background thread, and by starting TraceLoggerUploadService to send the logs. Each trace call
 * also checks whether the configured upload interval has changed. If it has, it re-registers a
 * repeating AlarmLogger alarm under its tag, and that alarm triggers an upload. A screen-off
 * receiver, registered in the constructor, asks Logger for an immediate upload.
 */
package com.dortefen.peipei.common.trace.logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dortefen.peipei.common.model.alarm.Alarm;
import com.dortefen.peipei.common.model.alarm.AlarmLogger;
import com.dortefen.peipei.common.trace.ITrace;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TraceLoggerImpl implements ITrace{
	private final String TAG = "TraceImpl";
	private final int THREAD_PRIORITY = Thread.MIN_PRIORITY;
	/**
	 * This starts at 60000, which differs from the config default of 1,200,000, so the first trace
	 * call always registers the alarm.
	 */
	private int mUploadInterval = 60000;
	/**
	 * 管理生成日志文件线程的类
	 */
	private ExecutorService mExecutorService = null;
	private Context mContext;

	TraceLoggerImpl(Context context){
		mContext = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(new ScreenOffBroadcastReceiver(), filter);
	}
	
	/**
	 * The alarm is unregistered before registering, so only one alarm is kept under TAG. For
	 * example, if the server returns intertime 300, the config becomes 300000 ms, and the next
	 * trace call replaces the alarm with a 300000 ms one.
	 */
	private void registerAlarm(){
		if (mUploadInterval != TraceLoggerConfig.LOG_UPLOAD_INTERVAL) {
			mUploadInterval = TraceLoggerConfig.LOG_UPLOAD_INTERVAL;
			AlarmLogger.getInstance().unregisterAlarm(TAG);
			AlarmLogger.getInstance().registerAlarm(TAG, 
					mUploadInterval, 
					new Alarm.OnTimeListener() {
				@Override
				public void onAlarmTiming() {
					TraceLoggerImpl.this.uploadTraceImmediately();
				}
			});
			
		}
	}
	
	@Override
	public void trace(String key, String value, String extendParam1, String extendValue1,
            String extendParam2,String extendValue2){
		// The executor is created lazily and recreated if it was shut down. Because it has a
		// single thread, records are written in the order they were submitted.
		if(mExecutorService==null||mExecutorService.isShutdown()){
			//创建单线程
			mExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					t.setPriority(THREAD_PRIORITY);
					t.setName(TAG);
					return t;
				}
			});
		}
		//提交写入文件的Runnable
		mExecutorService.submit(new WriteLoggerFileRunnable(mContext, key, value
				, extendParam1, extendValue1, extendParam2, extendValue2));
		registerAlarm();
	}
	
	@Override
	public void uploadTraceImmediately(){
		// IntentService handles queued starts one at a time on its worker thread, so repeated
		// calls do not upload at the same time.
		Intent intent = new Intent(mContext, TraceLoggerUploadService.class);
		mContext.startService(intent);
	}
	
	class ScreenOffBroadcastReceiver extends BroadcastReceiver {
		private final String TAG = "WakeupBroadcastReceiver";
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered only for ACTION_SCREEN_OFF, and the action is checked
			// again before triggering.
			if(intent!=null){
				Logger.d(TAG,"收到锁屏通知，启动后台Service",intent.getAction());
				//屏幕关闭，立即触发上传
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					Logger.uploadTraceLoggerImmediately();
				}
			}
		}
	}
}
