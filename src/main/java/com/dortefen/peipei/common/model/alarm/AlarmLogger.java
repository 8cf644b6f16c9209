/*
 * Runs a second, independent table of keyed periodic callbacks, using the same mechanics as Alarm.
 * One repeating AlarmManager broadcast arrives each minute, a receiver checks every entry on each
 * tick, and everything is torn down when the table empties. init must come before the other
 * methods: registerAlarm, unregisterAlarm and doNotify read the table it creates without a null
 * check, and only startAlarm and cancelAlarm test it. Listeners are of type Alarm.OnTimeListener,
 * which is the type AlarmEntity stores.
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
 * 姓名：AlarmLogger 作用：利用闹钟定时注册的任务列表进行回调 使用：1、注册（init）闹钟：调用AlarmLogger.getInstance().init(Context)
 * 2、注册闹钟回调：调用AlarmLogger.getInstance().registerAlarm(key, interval, onTimeListener)
 * 3、取消注册：调用AlarmLogger.getInstance().unregisterAlarm(key)
 * 已声明BroadcastReceiver：AlarmReceiver
 */
public class AlarmLogger {
    /**
     * This is the same tag string as Alarm, so log lines from both classes appear under one tag.
     */
    private static final String mTag = "Alarm.class";
    private static final String ACTION_ALARM = "com.dortefen.peipei.alarm.Alarm.ACTION_ALARM";
    private static final long CYCLE_TIME = 60 * 1000;
    private static AlarmLogger instance = null;
    /**
     * The field is not final, but the literal is interned, so it starts out as the very object
     * Alarm locks on.
     */
    private static String mLock = "mLock";
    /**
     * Keyed by task name. The map is null until init.
     */
    private ConcurrentHashMap<String, AlarmEntity> mAlarmTasks = null;
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    private AlarmReceiver mAlarmReceiver;
    private Context mContext;

    private AlarmLogger() {
    }

    public static AlarmLogger getInstance() {
        if (instance == null) {
            instance = new AlarmLogger();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context :上下文
     */
    public void init(Context context) {
        this.mContext = context;
        mAlarmTasks = new ConcurrentHashMap<String, AlarmEntity>();
    }

    /**
     * 注册闹钟任务,并在闹钟定时到点后进行回调
     *
     * @param key            :标识
     * @param interval       :定时周期 
     * @param onTimeListener :回调接口
     */
    public void registerAlarm(String key, long interval, Alarm.OnTimeListener onTimeListener) {
        synchronized (mLock) {
            // Duplicate keys are refused before validation, so the first entry is kept.
            if (mAlarmTasks.containsKey(key)) {
                Logger.e(mTag, "the task is exist!");
                return;
            }
            // An interval of 0 fires on every minute tick; a negative interval is refused.
            if (TextUtils.isEmpty(key) || interval < 0 || onTimeListener == null) {
                Logger.e(mTag, "resiger fail resson：interval=" + interval + ",iAlarm="
                               + onTimeListener);
                return;
            }
            // The stamp is now. With interval 150 000, the ticks at 60 s and 120 s are skipped and
            // the tick at 180 s fires.
            AlarmEntity entity = new AlarmEntity(System.currentTimeMillis(),
                                                 interval, onTimeListener);
            mAlarmTasks.put(key, entity);

            startAlarm();
        }
    }

    /**
     * 取消注册闹钟任务
     *
     * @param key :标识
     */
    public void unregisterAlarm(String key) {
        synchronized (mLock) {
            // This needs init to have run first. Removing the last key triggers a full teardown.
            if (mAlarmTasks.containsKey(key)) {
                mAlarmTasks.remove(key);
                cancelAlarm();
            }
        }
    }

    /**
     * 启动闹钟定时器
     */
    private void startAlarm() {
        // Only the first registration builds and schedules the alarm. Later registrations ride the
        // alarm already running.
        if (mAlarmTasks != null && mAlarmTasks.size() == 1) {
            if (mAlarmManager == null)
                mAlarmManager = (AlarmManager) mContext
                        .getSystemService(Context.ALARM_SERVICE);
            if (mPendingIntent == null)
                mPendingIntent = PendingIntent.getBroadcast(mContext, 0,
                                                            new Intent(ACTION_ALARM), PendingIntent.FLAG_IMMUTABLE);
            if (mAlarmReceiver == null) {
                mAlarmReceiver = new AlarmReceiver();
                mContext.registerReceiver(mAlarmReceiver, new IntentFilter(
                        ACTION_ALARM));
            }

            // Clears any earlier schedule for this PendingIntent before setting the new one.
            mAlarmManager.cancel(mPendingIntent);
            Calendar aCurCal = Calendar.getInstance();
            long lfistTime = aCurCal.getTimeInMillis();
            // Triggers immediately, then every CYCLE_TIME ms.
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, lfistTime, CYCLE_TIME,
                                       mPendingIntent);
        }
    }

    /**
     * 销毁闹钟定时器
     */
    private void cancelAlarm() {
        synchronized (mLock) {
            // Teardown happens only when the table is empty. The fields are nulled so a later
            // startAlarm recreates the manager, the intent and the receiver.
            if (mAlarmTasks == null || mAlarmTasks.size() <= 0) {
                Logger.d(mTag, "将闹钟定时的Intent取消");
                if (mAlarmManager != null && mPendingIntent != null) {
                    mAlarmManager.cancel(mPendingIntent);
                    mPendingIntent = null;
                    mAlarmManager = null;
                }
                if (mAlarmReceiver != null) {
                    mContext.unregisterReceiver(mAlarmReceiver);
                    mAlarmReceiver = null;
                }
            }
        }
    }

    /**
     * 闹钟定时到达
     */
    private void doNotify() {
        Logger.d(mTag, "闹钟定时到期后检查注册表中的任务并判断是否回调通知");
        synchronized (mLock) {
            Set<String> keys = mAlarmTasks.keySet();
            Iterator<String> iter = keys.iterator();
            String key = null;
            AlarmEntity entity = null;
            // One timestamp is taken per pass and shared by every entry that fires.
            long alarmTime = System.currentTimeMillis();
            while (iter.hasNext()) {
                key = iter.next();
                entity = mAlarmTasks.get(key);
                if (entity != null && entity.getmOnTimeListener() != null) {
                    long elapsed = alarmTime - entity.getmStartTime();
                    // An entry is due once at least interval ms have passed since its stamp;
                    // otherwise it waits for a later tick.
                    if (elapsed >= entity.getmInterval()) {
                        // Exceptions are swallowed so the remaining entries still run.
                        try {
                            entity.getmOnTimeListener().onAlarmTiming();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The stamp moves to the tick time, not to the ideal due time, so each
                        // period becomes the interval rounded up to whole minutes.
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
     */
    public interface OnTimeListener {
        public void onAlarmTiming();
    }

    /**
     * 闹钟到期广播
     */
    private class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked before acting. The receiver has no handler, so this runs on
            // the main thread.
            if (intent != null && ACTION_ALARM.equals(intent.getAction()))
                doNotify();
        }
    }

}
