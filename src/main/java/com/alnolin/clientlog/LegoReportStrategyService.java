package com.alnolin.clientlog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.SystemClock;

import com.alnolin.constant.LegoConstant.LegoLog;
import com.alnolin.utils.LogUtil;
import com.alnolin.utils.Logger;

/**
 * When the client action log is sent. LegoClientLog starts it with a "state" (LegoLog.STATE_*):
 * 11 starts the upload timer (every LOG_ALARM_INTERVAL), 15 starts it one interval later, 12
 * cancels it, 13 sends now and cancels it, 14 sends when the network is up (the timer's tick), 16
 * sends now. The sending itself is done by LegoSendAndWriteService.
 */
public class LegoReportStrategyService extends Service {

	private static final String TAG = LogUtil.makeLogTag(LegoReportStrategyService.class);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int state = intent == null ? -1 : intent.getIntExtra("state", -1);
		Logger.d(TAG, "state " + state + " source " + (intent == null ? -1 : intent.getIntExtra("source", -1)));
		switch (state) {
		case LegoLog.STATE_OPEN:
			startAlarm(0);
			break;
		case LegoLog.STATE_DELAY_OPEN:
			startAlarm(LegoLog.LOG_ALARM_INTERVAL);
			break;
		case LegoLog.STATE_CANCEL:
			cancelAlarm();
			break;
		case LegoLog.STATE_FORCE_STOPNEXT_SEND:
			send();
			cancelAlarm();
			break;
		case LegoLog.STATE_SEND:
			if (isNetworkConnected()) {
				send();
			}
			break;
		case LegoLog.STATE_FORCE_SEND:
			send();
			break;
		default:
			break;
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void send() {
		Intent intent = new Intent(this, LegoSendAndWriteService.class);
		intent.putExtra(LegoLog.LOG_ACTIONNAME, LegoLog.LOG_SEND);
		startService(intent);
	}

	/**
	 * The timer's tick comes back to this service as state 14.
	 */
	private PendingIntent alarmIntent() {
		Intent intent = new Intent(this, LegoReportStrategyService.class);
		intent.setAction(LegoLog.ACTIONLOG_ALARM_SEND);
		intent.putExtra("state", LegoLog.STATE_SEND);
		return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * The first tick comes one interval after delay; starting again replaces the running timer.
	 */
	private void startAlarm(long delay) {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay + LegoLog.LOG_ALARM_INTERVAL,
				LegoLog.LOG_ALARM_INTERVAL, alarmIntent());
	}

	private void cancelAlarm() {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(alarmIntent());
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
