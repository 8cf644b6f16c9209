/*
 * Writes trace events to file on one low-priority background thread and keeps an upload alarm
 * registered. trace() submits a WriteFileRunnable to a lazily created single-thread executor, so
 * writes run in call order, then checks the alarm. Uploads start on an alarm tick or through
 * uploadTraceImmediately(). A screen-off receiver registered in the constructor calls
 * Logger.uploadTraceImmediately().
 */
package com.dortefen.peipei.common.trace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dortefen.client.trace.TraceUploadService;
import com.dortefen.peipei.common.model.alarm.Alarm;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TraceImpl implements ITrace {

	private final String TAG = "TraceImpl";
	
	/** 使用线程池的线程优先级 **/
	private final int THREAD_PRIORITY = Thread.MIN_PRIORITY; 
	
	private Context mContext;
	/**
	 * Starts at 60,000 ms, unlike TraceConfig's 20 × 60 × 1000 = 1,200,000, so the first trace()
	 * registers the alarm at 1,200,000 ms.
	 */
	private int mUploadInterval = 60 * 1000; // 定时上传日志的间隔时间
	private ExecutorService mExecutorService = null;

	
	TraceImpl(Context context) {
		mContext = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(new ScreenOffBroadcastReceiver(), filter);
	}
	
	private void registerAlarm() {
		// Re-registers only when the configured interval differs from the stored one, so later
		// trace() calls skip it until TraceConfig.LOG_UPLOAD_INTERVAL changes. The old alarm under
		// TAG is removed first.
		if(mUploadInterval != TraceConfig.LOG_UPLOAD_INTERVAL) {
			mUploadInterval =TraceConfig.LOG_UPLOAD_INTERVAL;
			Alarm.getInstance().unregisterAlarm(TAG);
			Alarm.getInstance().registerAlarm(TAG, mUploadInterval, new Alarm.OnTimeListener() {
				@Override
				public void onAlarmTiming() {
					uploadTraceImmediately();
				}
				
			});
		}
	}

	@Override
	public void trace(String action, String label, String extendParam1,
			String extendParam1Val, String extendParam2, String extendParam2Val) {
		// The executor is rebuilt if it was never created or has been shut down, and its threads
		// get minimum priority and the TAG name.
		if (mExecutorService == null || mExecutorService.isShutdown()) {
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
		
		mExecutorService.submit(new WriteFileRunnable(mContext, action, label,
				extendParam1, extendParam1Val, extendParam2, extendParam2Val));
		registerAlarm();
	}

	@Override
	public void uploadTraceImmediately() {
		// Starts TraceUploadService; any exception from startService is swallowed.
		Intent uploadService = new Intent(mContext, TraceUploadService.class);
		try {
			mContext.startService(uploadService);
		} catch (Exception ex) {
			
		}
	}
	
    class ScreenOffBroadcastReceiver extends BroadcastReceiver {
    	private final String TAG = "WakeupBroadcastReceiver";
    	
        @Override
        public void onReceive(Context context, Intent intent) {
        	if (intent != null) {
                Logger.d(TAG, "收到锁屏通知，启动后台Service", intent.getAction());
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) { // 接收到锁屏通知，触发上传日志
                	Logger.uploadTraceImmediately();
                }
            }
        }

    }
}
