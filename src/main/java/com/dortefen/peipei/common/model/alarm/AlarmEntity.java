/*
 * Holds one registered task for Alarm and AlarmLogger: its listener, its fixed interval, and a
 * start stamp that doNotify moves forward to each fire time.
 */
package com.dortefen.peipei.common.model.alarm;

/**   
 * 姓名：AlarmEntity 
 * 作用：定时计时监听器 
 * 使用：闹钟Alarm中的依赖类
 */ 
class AlarmEntity
{
	/**
	 * 开始时间
	 */
	private long mStartTime;
	
	/**
	 * 定时间隔
	 */
	private final long mInterval;
	
	/**
	 * 回调
	 */
	private Alarm.OnTimeListener mOnTimeListener;
	
	public AlarmEntity(long startTime, long interval, Alarm.OnTimeListener onTimeListener)
	{
		this.mStartTime = startTime; 
		this.mInterval = interval;
		this.mOnTimeListener = onTimeListener;
	}

	public long getmStartTime()
	{
		return mStartTime;
	}

	/**
	 * doNotify sets this to the tick time after each callback.
	 */
	public void setmStartTime(long mStartTime)
	{
		this.mStartTime = mStartTime;
	}
	
	public long getmInterval()
	{
		return mInterval;
	}

	public Alarm.OnTimeListener getmOnTimeListener()
	{
		return mOnTimeListener;
	}
}
