/*
 * Posts one local reminder notification when started while the app is not in front, and records
 * when it did so. IMPushService's alarms start this service. onStartCommand checks the top running
 * task, picks a text from the day of the month, sets sound and vibration from the user's stored
 * switches, and posts the notification. Tapping it opens LaunchActivity with extras marking a
 * local push and its type. The push time saved through IMPushUtils is what IMPushService later
 * reads to decide whether today already had a push.
 */
package com.dortefen.peipei.common.impush;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.activity.LaunchActivity;
import com.dortefen.peipei.common.trace.logger.TraceService;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.Calendar;
import java.util.List;

public class IMNotificationService extends Service {

	private NotificationManager mNotificationManager = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean isBackground = isBackground(this);

		Logger.d("IMPushService", "isBackground=" + isBackground);

		// When the app is in front, no notification is posted and no push time is saved, so
		// IMPushService still treats the day as not yet pushed.
		if (!isBackground) {
			return super.onStartCommand(intent, flags, startId);
		}

		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}

		int type = getType();
		String contentText = getContentText(type);
		int defaults = getNotificationDefaults();

		// 当按下Notification之后，需要定义Activity相关的逻辑
		Intent myIntent = new Intent(getApplicationContext(), LaunchActivity.class);
		myIntent.putExtra(IMPushUtils.FROM_LOCAL_PUSH, true);
		myIntent.putExtra(IMPushUtils.LOCAL_TYPE, type);
		// The fixed request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
		// replaces its extras, so a tap always carries the latest type.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 100, myIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// 创建Notification对象
		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this) // 创建Builder对象
				.setSmallIcon(R.drawable.app_icon) // 通知栏小图标
				.setContentTitle("58配配") // 通知标题
				.setContentText(contentText) // 通知内容
				.setTicker(contentText) // 通知滚动条文字
				.setAutoCancel(true) // 当点击通知后消失
				.setContentIntent(contentIntent) // 点击通知条响应的时间逻辑
				.setDefaults(defaults); // 提示音和震动类型

		// 发送Notification消息
		mNotificationManager.notify(99, nBuilder.build()); // nId为一个可选的整型，为应用程序中指定唯一ID
		// The notification uses fixed id 99, so a later one replaces it instead of stacking. The
		// trace and the push time are recorded only on this background path.
		TraceService.trace(this, "local_push_notification_send", null, "type", type + "");
		IMPushUtils.savePushTime(this, System.currentTimeMillis());
		Logger.d("IMPushService", "Notification message finished");

		return START_NOT_STICKY;
	}

	/**
	 * Only the top task is fetched, and the app counts as in front when that task's top activity
	 * belongs to the app's package. An empty task list leaves the result true.
	 */
	private boolean isBackground(final Context context) {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningTaskInfo> mRunningTasks = mActivityManager.getRunningTasks(1);
		boolean isBackground = true;

		for (RunningTaskInfo info : mRunningTasks) {

			if ("com.dortefen.peipei".equals(info.topActivity.getPackageName())) {
				isBackground = false;
				break;
			}

		}

		return isBackground;
	}

	/**
	 * Maps the two stored switches to notification defaults. Both on gives DEFAULT_ALL, and only
	 * one on gives just vibrate or just sound. Both off still gives DEFAULT_LIGHTS. Both switches
	 * read as on when no user id is stored.
	 */
	private int getNotificationDefaults() {
		int defaults = 0;

		boolean remindShake = IMPushUtils.getRemindShake(this);
		boolean remindSound = IMPushUtils.getRemindSound(this);

		Logger.d("IMPushService", "remindShake=" + remindShake + "  remindSound=" + remindSound);

		if (remindShake && remindSound) {
			defaults = Notification.DEFAULT_ALL;
		} else if (remindShake) {
			defaults = Notification.DEFAULT_VIBRATE;
		} else if (remindSound) {
			defaults = Notification.DEFAULT_SOUND;
		} else {
			defaults = Notification.DEFAULT_LIGHTS;
		}

		return defaults;
	}

	/**
	 * Only START_OTHER_RECEIVER selects the job text; every other type falls back to the friend
	 * text.
	 */
	private String getContentText(int type) {
		int contentTextResId = 0;

		switch (type) {
		case IMPushService.START_APP:
			contentTextResId = R.string.notify_peipei_friend;
			break;
		case IMPushService.START_OTHER_RECEIVER:
			contentTextResId = R.string.notify_peipei_job;
			break;
		case IMPushService.START_SET_TIME_RECEIVER:
		case IMPushService.CANCEL_ALARM:
		default:
			contentTextResId = R.string.notify_peipei_friend;
			break;
		}

		return getString(contentTextResId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Alternates the message by the day of the month in the device time zone: on the 14th it
	 * returns START_OTHER_RECEIVER, on the 15th START_APP. The value serves as the notification's
	 * type, not as a start type for IMPushService.
	 */
	private int getType() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		return (day % 2 == 0) ? IMPushService.START_OTHER_RECEIVER : IMPushService.START_APP;
	}

}
