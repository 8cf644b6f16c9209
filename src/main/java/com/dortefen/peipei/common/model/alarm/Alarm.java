/*
 * Keeps a keyed table of periodic callbacks and drives all of them from one repeating AlarmManager
 * broadcast that fires every minute. init must run first, because it creates the table.
 * registerAlarm stamps a new AlarmEntity with the current time and starts the shared alarm when
 * the table goes from empty to one entry. On each broadcast the inner receiver calls doNotify,
 * which fires every entry whose interval has passed since its stamp. unregisterAlarm removes an
 * entry and tears down the alarm and receiver once the table is empty; every table change and
 * notification pass holds the same lock.
 */
package com.dortefen.peipei.common.model.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dortefen.peipei.common.utils.log.Logger;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 姓名：Alarm 作用：利用闹钟定时注册的定时任务列表进行回调 使用：1、注册（init）闹钟：调用Alarm.getInstance().init(Context)
 * 2、注册闹钟回调：调用Alarm.getInstance().registerAlarm(key, cycle, onTimeListener)
 * 3、取消注册：调用Alarm.getInstance().unregisterAlarm(key)
 * 已声明BroadcastReceiver：AlarmReceiver
 */
public class Alarm
{
	private static final String mTag = "Alarm.class";
	/**
	 * String literals are interned, so this is the same monitor object AlarmLogger locks on, and
	 * the two classes serialize against each other.
	 */
	private static final String mLock = "mLock"; 
	private static final String ACTION_ALARM = "com.dortefen.peipei.alarm.Alarm.ACTION_ALARM";
	/**
	 * Tick period of 60 000 ms. A task's effective period is its own interval rounded up to whole
	 * ticks.
	 */
	private static final long CYCLE_TIME = 60 * 1000;
	private static Alarm instance = null;
	private ConcurrentHashMap<String, AlarmEntity> mAlarmTasks = null;
	private AlarmManager mAlarmManager;
	private PendingIntent mPendingIntent;
	private AlarmReceiver mAlarmReceiver;
	private Context mContext;

	private Alarm()
	{
	}

	public  static Alarm getInstance()
	{
		if (instance == null)
		{
			instance = new Alarm();
		}
		return instance;
	}
	
	/**
	 * 初始化
	 * @param context :上下文
	 */
	public void init(Context context)
	{
		// Creates a fresh, empty table. registerAlarm and doNotify dereference it without
		// checking, so init must come before them.
		this.mContext = context;
		mAlarmTasks = new ConcurrentHashMap<String, AlarmEntity>();
	}
	
	/**
	 * 注册闹钟任务,并在闹钟定时到点后进行回调
	 * @param key :标识
	 * @param cycle :定时周期 
	 * @param onTimeListener :回调接口
	 */
	public void registerAlarm(String key, long cycle, OnTimeListener onTimeListener)
	{
		synchronized (mLock)
		{
			// A duplicate key is refused, and the existing entry keeps its start stamp.
			if (mAlarmTasks.containsKey(key))
			{
				Logger.e(mTag, "the task is exist!");
				return;
			}
			// A cycle of 0 is accepted and fires on every tick; a negative cycle is refused.
			if (TextUtils.isEmpty(key) || cycle < 0 || onTimeListener == null)
			{
				Logger.e(mTag, "resiger fail resson：interval=" + cycle + ",iAlarm=" + onTimeListener);
				return; 
			}
			// The stamp is now. With cycle 90 000, the 60 s tick is not due and the 120 s tick
			// fires; the stamp then moves to 120 s, so the next fire is at 240 s.
			AlarmEntity entity = new AlarmEntity(System.currentTimeMillis(), cycle, onTimeListener);
			mAlarmTasks.put(key, entity);
			
			// This only acts when the put just made the table size 1.
			startAlarm();
		} 
	}
	
	/**
	 * 取消注册闹钟任务
	 * @param key :标识
	 */
	public void unregisterAlarm(String key)
	{
		synchronized (mLock)
		{
			if (mAlarmTasks != null && mAlarmTasks.containsKey(key))
			{
				mAlarmTasks.remove(key); 
				// Teardown happens only if this removed the last entry.
				cancelAlarm();
			}
		}
	}
	
	/**
	 * 启动闹钟定时器,默认两次定时间隔为CYCLE_TIME 
	 */
	private void startAlarm()
	{
		// Size 1 means the first task was just added. Tasks added later share the alarm that is
		// already running.
		if (mAlarmTasks != null && mAlarmTasks.size() == 1)
		{
			if (mAlarmManager == null)
				mAlarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
			if (mPendingIntent == null)
				mPendingIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_ALARM), PendingIntent.FLAG_IMMUTABLE);
			if (mAlarmReceiver == null)
			{
				mAlarmReceiver = new AlarmReceiver();
				mContext.registerReceiver(mAlarmReceiver, new IntentFilter(ACTION_ALARM));
			}
			
			// Clears any earlier schedule for this PendingIntent, so only one schedule exists.
			mAlarmManager.cancel(mPendingIntent);
			Calendar aCurCal = Calendar.getInstance();
			long lfistTime = aCurCal.getTimeInMillis();
			// The first trigger is now, so doNotify runs at once and then every CYCLE_TIME;
			// RTC_WAKEUP wakes the device.
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, lfistTime, CYCLE_TIME, mPendingIntent);
		}
	}
	
	/**
	 * 销毁闹钟定时器
	 */
	private void cancelAlarm()
	{
		synchronized (mLock)
		{
			// The fields are nulled below, so the next startAlarm rebuilds the manager, the intent
			// and the receiver.
			if (mAlarmTasks == null || mAlarmTasks.size() <= 0)
			{
				Logger.d(mTag, "将闹钟定时的Intent取消");
				if (mAlarmManager != null && mPendingIntent != null)
				{
					mAlarmManager.cancel(mPendingIntent);
					mPendingIntent = null; 
					mAlarmManager = null;
				}
				if (mAlarmReceiver != null)
				{
					mContext.unregisterReceiver(mAlarmReceiver);
					mAlarmReceiver = null;
				}
			}
		}
	}
	
	/**
	 * 闹钟定时到达
	 */
	private void doNotify()
	{
		Logger.d(mTag, "闹钟定时到期后检查注册表中的任务并判断是否回调通知");
		synchronized (mLock)
		{
			Set<String> keys = mAlarmTasks.keySet();
			Iterator<String> iter = keys.iterator();
			String key = null;
			AlarmEntity entity = null;
			// One timestamp is taken for the whole pass, so every entry that is due gets the same
			// new stamp.
			long alarmTime = System.currentTimeMillis();
			while (iter.hasNext())
			{
				key = iter.next();
				entity = mAlarmTasks.get(key);
				if (entity != null && entity.getmOnTimeListener() != null)
				{
					long elapsed = alarmTime - entity.getmStartTime();
					if (elapsed >= entity.getmInterval())
					{
						// The catch keeps one failing listener from cutting the pass short. The
						// stamp is reset even when the listener threw.
						try
						{
							entity.getmOnTimeListener().onAlarmTiming();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						entity.setmStartTime(alarmTime);
					}
				}
			}
			if (mAlarmTasks.size() == 0)
				cancelAlarm();
		}
	}
	
	/**
	 * 闹钟到期后的回调
	 *
	 */
	public interface OnTimeListener
	{
		public void onAlarmTiming();
	}
	
	/**
	 * 闹钟到期广播
	 *
	 */
	private class AlarmReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The receiver is registered without a handler, so doNotify and every listener run on
			// the main thread.
			if (intent != null && ACTION_ALARM.equals(intent.getAction()))
			doNotify();
		}
	}
}
