/*
 * Schedules the daily local reminder with AlarmManager, and each alarm starts
 * IMNotificationService. Callers use the static helpers: startFromApp saves a schedule time and
 * starts with START_APP, IMPushReceive starts with START_OTHER_RECEIVER, and cancelAlarm starts
 * with CANCEL_ALARM. onStartCommand reads the saved schedule time, user role and last push time
 * through IMPushUtils, then re-arms, corrects or cancels the alarm. The scheduled alarm uses the
 * request-code-0 PendingIntent, so setAlarmTime and cancelAlarm act on the same alarm.
 */
package com.dortefen.peipei.common.impush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.dortefen.peipei.common.utils.log.Logger;

import java.util.Calendar;

public class IMPushService extends Service {
	public static final String TAG = "IMPushService";

	public static final String START_TYPE_KEY = "start_type";
	public static final int START_APP = 1;
	public static final int START_OTHER_RECEIVER = 2;
	public static final int START_SET_TIME_RECEIVER = 3;
	public static final int CANCEL_ALARM = 4;

	/**
	 * 24*60*60*1000 = 86,400,000 ms, which fits in an int before it is widened to long.
	 */
	private static final long FREQUENCY_TIME = 24 * 60 * 60 * 1000;

	private AlarmManager mAlarmManager = null;
	private PendingIntent mPushMessagePendingIntent = null;
	private Intent mPushMessageIntent = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Logger.d(TAG, "IMPushService onCreate");

		if (mAlarmManager == null) {
			mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		}

		if (mPushMessageIntent == null) {
			mPushMessageIntent = new Intent(this, IMNotificationService.class);
		}

		if (mPushMessagePendingIntent == null) {
			mPushMessagePendingIntent = PendingIntent.getService(this, 0, mPushMessageIntent, 0);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		long scheduleTime = IMPushUtils.getScheduleTime(this);
		long currentTime = System.currentTimeMillis();
		int userRole = IMPushUtils.getUserRole(this);
		// 用户角色4表示求职用户
        boolean isUserForJob = (userRole == 4) ? true : false;
		
		// Role 4 gets a one-shot alarm. Every other role, including -1 when none is stored, gets a
		// daily repeating one. startType stays 0 for a null intent, and the switch ignores 0.
		int startType = 0;
		if (intent != null) {
			startType = intent.getIntExtra(START_TYPE_KEY, 0);
		}

		Logger.d(TAG, "--------------------------------------------------------------------");
		Logger.d(TAG, "startType=" + startType);
		Logger.d(TAG, "userRole=" + userRole);
		Logger.d(TAG, "currentTime=" + IMPushUtils.millisToString(currentTime));
		Logger.d(TAG, "scheduleTime=" + IMPushUtils.millisToString(scheduleTime));

		switch (startType) {
		case START_APP:
			// Re-arms only while the saved time is still ahead. startFromApp has just saved either
			// a time 24 hours ahead or 09:00 the next day.
			if (scheduleTime > currentTime) {
				setAlarmTime(scheduleTime, !isUserForJob);
			}
			break;
		case START_OTHER_RECEIVER:
			if (scheduleTime > currentTime){
				Logger.d(TAG, "alarm not timeout");
				setAlarmTime(scheduleTime, !isUserForJob);
			} else {
				Logger.d(TAG, "alarm is timeout");
				// The saved time has passed. If no push was recorded today, a correction push may
				// fire now and a new schedule is saved. If one was, nothing is rescheduled here.
				long pushTime = IMPushUtils.getPushTime(this);
				Logger.d(TAG, "pushTime=" + IMPushUtils.millisToString(pushTime));
				if (!todayIsPush(currentTime, pushTime)) {
					Logger.d(TAG, "today is not alarmed");
					setCorrectionTime(currentTime, !isUserForJob);
				} else {
					Logger.d(TAG, "today is alarmed");
				}
			}
			break;
		// Any other start type, including START_SET_TIME_RECEIVER, leaves alarms unchanged.
		case CANCEL_ALARM:
			cancelAlarm();
			stop(this);
			break;
		}

		// Sticky: a restarted service gets a null intent, so startType is 0 and nothing changes.
		return START_STICKY;
	}

	/**
	 * Between 08:00 and 21:59, a one-off push fires one second later through request code 1.
	 * Because of that code, it neither replaces the request-code-0 scheduled alarm nor is
	 * cancelled with it. The next schedule time is then computed from currentTime, saved and
	 * armed.
	 */
	private void setCorrectionTime(long currentTime, boolean isFrequency) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour >= 8 && hour < 22) {
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000,
					PendingIntent.getService(this, 1, mPushMessageIntent, 0));
		} 

		long scheduleTime = IMPushUtils.computerScheduleTime(currentTime);
		IMPushUtils.saveScheduleTime(this, scheduleTime);
		setAlarmTime(scheduleTime, isFrequency);
	}

	/**
	 * True when pushTime falls in currentTime's calendar day, from 00:00:00.000 through
	 * 23:59:59.999. A pushTime of 0, the stored default before any push, is outside, so the result
	 * is false.
	 */
	private boolean todayIsPush(long currentTime, long pushTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);

		// 设置当天00:00:00的毫秒数
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long minTime = calendar.getTimeInMillis();

		// 一天内最大毫秒偏移量
		long maxTime = calendar.getTimeInMillis() + 24 * 60 * 60 * 1000 - 1;

		return (pushTime >= minTime && pushTime <= maxTime);
	}

	/**
	 * Rebuilds the request-code-0 PendingIntent if needed. An equal intent with the same code
	 * matches the one setAlarmTime used, so cancel reaches that alarm.
	 */
	private void cancelAlarm() {
		if (mAlarmManager == null) {
			mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		}
		
		if (mPushMessageIntent == null) {
			mPushMessageIntent = new Intent(this, IMNotificationService.class);
		}
		
		if (mPushMessagePendingIntent == null) {
			mPushMessagePendingIntent = PendingIntent.getService(this, 0, mPushMessageIntent, 0);
		}
		
		mAlarmManager.cancel(mPushMessagePendingIntent);
	}
	
	private void setAlarmTime(long scheduleTime, boolean isFrequency) {

		if (mAlarmManager == null) {
			mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		}
		
		if (mPushMessageIntent == null) {
			mPushMessageIntent = new Intent(this, IMNotificationService.class);
		}
		
		if (mPushMessagePendingIntent == null) {
			mPushMessagePendingIntent = PendingIntent.getService(this, 0, mPushMessageIntent, 0);
		}

		// Cancels first so this PendingIntent holds only one alarm. A repeating alarm fires again
		// every FREQUENCY_TIME after scheduleTime.
		mAlarmManager.cancel(mPushMessagePendingIntent);
		if (isFrequency) {
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, scheduleTime, FREQUENCY_TIME, mPushMessagePendingIntent);
			Logger.d(TAG, "AlarmManager.setRepeating" + "  scheduleTime=" + IMPushUtils.millisToString(scheduleTime));
		} else {
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, scheduleTime, mPushMessagePendingIntent);
			Logger.d(TAG, "AlarmManager.set" + "  scheduleTime=" + IMPushUtils.millisToString(scheduleTime));
		}
	}

	@Override
	public void onDestroy() {
		Logger.d(TAG, "IMPushService onDestroy");
		super.onDestroy();
	}

	/**
	 * With local push off, a CANCEL_ALARM start cancels the alarm and disables both components.
	 * Otherwise both components are enabled before startService, since a disabled service cannot
	 * be started.
	 */
	public static final void startFromApp(Context context) {
		boolean localPush = IMPushUtils.getLocalPush(context);
		
		if (!localPush) {
			cancelAlarm(context);
		} else {
			enabled(context);
			IMPushReceive.enabled(context);

			long currentTime = System.currentTimeMillis();
			long scheduleTime = IMPushUtils.computerScheduleTime(currentTime);
			IMPushUtils.saveScheduleTime(context, scheduleTime);

			Intent intent = new Intent(context, IMPushService.class);
			intent.putExtra(START_TYPE_KEY, START_APP);
			context.startService(intent);
		}

	}

	public static final void cancelAlarm(Context context) {
		Intent intent = new Intent(context, IMPushService.class);
		intent.putExtra(START_TYPE_KEY, CANCEL_ALARM);
		context.startService(intent);
	}

	public static final void startFromOtherReceiver(Context context) {
		Intent intent = new Intent(context, IMPushService.class);
		intent.putExtra(START_TYPE_KEY, START_OTHER_RECEIVER);
		context.startService(intent);
	}

	private static final void disabled(Context context) {
		ComponentName cm = new ComponentName(context, IMPushService.class);
		context.getPackageManager().setComponentEnabledSetting(cm,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	private static final void enabled(Context context) {
		ComponentName cm = new ComponentName(context, IMPushService.class);
		PackageManager pm = context.getPackageManager();

		pm.setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Stops the service, then disables it and the receiver. Broadcasts stop reaching IMPushReceive
	 * until startFromApp enables it again.
	 */
	public static final void stop(Context context) {
		Intent intent = new Intent(context, IMPushService.class);
		context.stopService(intent);
		disabled(context);
		IMPushReceive.disabled(context);
	}
	

}
