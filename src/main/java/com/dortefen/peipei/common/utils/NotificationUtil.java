/*
 * Posts the app's status-bar notification from an Intent that carries content text, a ticker and a
 * target Intent. It picks sound, vibration and lights from the caller's flag, the user's settings
 * and the hour of day. A lazily created singleton holds the NotificationManager and the time of
 * the last post. Each post cancels all existing notifications and reuses id 0, so one entry is
 * visible at a time. It also plays the default notification ringtone, clears all notifications,
 * and cancels tracked notifications by type.
 */
package com.dortefen.peipei.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.audioplayer.AudioPlayer;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 通知栏工具类
 */
public final class NotificationUtil
{
	/**新消息通知(包含支持的消息，不支持的消息等)*/
	public static final String NEW_MESSAGE = "NEW_MESSAGE";
	/**智能推荐通知*/
	public static final String SMART_RECOMMAND = "SMART_RECOMMAND";
	/**系统推荐通知*/
	public static final String SYSTEM_MESSAGE = "SYSTEM_MESSAGE";
	/**访客足迹通知*/
	public static final String CLIENT_FOOTPRINT = "CLIENT_FOOTPRINT";
	/**帮帮团队通知*/
	public static final String BANGBANGTUANDUI = "BANGBANGTUANDUI";
	
	/**
	 * Built on the first getInstance call with that call's context; later calls get the same
	 * object and their context is not used.
	 */
	private static NotificationUtil instance;
	//处理通知（同一个人多次发消息）
	private ArrayList<NotificationInnerObject> innerObjects;
	
	/**个人通知ID*/
	private static int lastIndividualID = 0;
	private Context mContext;
	private NotificationManager mNotificationManager;
	private static AudioPlayer mAudioPlayer= new AudioPlayer();
	//上次通知的时间
	private long mLastNotificationTime = 0;
	
	private NotificationUtil(Context context)
	{
		mContext = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		innerObjects = new ArrayList<NotificationInnerObject>();
	}

	public static NotificationUtil getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new NotificationUtil(context);
		}
		return instance;
	}
	/**
	 * Sound is allowed and voiceId is -1, which selects the system default sound rather than a
	 * custom one.
	 */
	public void showNotification(Intent data)
	{
		showNotification(data, true, -1);
	}
	  
	/**带声音的通知栏*/
	public void showNotification(Intent data, int voiceId)
	{
		showNotification(data, true, voiceId);
	}
	
	/**
	 * 展现通知栏 -1：有消息默认系统声音 4 免打扰
	 * @param canPlaySound : false 时通知不带声音
	 */
	public void showNotification(Intent data,boolean canPlaySound,int voiceId)
	{
		// The "intent" extra must be present, because setFlags is called on it without a null
		// check.
		String contentText = data.getStringExtra("content_text");
		String ticker = data.getStringExtra("ticker");
		Intent intent = (Intent) data.getParcelableExtra("intent");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT means each post replaces the extras of the same
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Everything is cancelled first, and notify below always uses id 0, so a single
		// notification shows.
		mNotificationManager.cancelAll();
		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(mContext)
		.setSmallIcon(R.drawable.app_icon)
		.setContentTitle("58配配")
		.setContentText(contentText)
		.setTicker(ticker)
		.setAutoCancel(true)
		.setContentIntent(pendingIntent);
		// Any voiceId other than -1 is taken as a raw resource id in the app package and becomes
		// the custom sound URI.
		if(voiceId!=-1){
			Uri uri = Uri.parse("android.resource://com.dortefen.peipei/"+voiceId);
			Logger.d("NotificationUtil", "voice uri="+uri);
			nBuilder.setSound(uri);
		}
		
		
		//检测是否为免打扰时间段(22:00 - 8:00中间不打扰)
		boolean isInRangeWhichNotDisturb = false;
		// Formats the local hour as 00 to 23. Hours 8 through 21 are normal and 22 through 7 are
		// quiet; for example, 23:30 gives 23, which is quiet.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
		Date curDate = new Date();
		String hourText = simpleDateFormat.format(curDate);
		int curHour = Integer.parseInt(hourText);
		if(curHour >= 8 && curHour < 22) {
			isInRangeWhichNotDisturb = false;
		} else {
			isInRangeWhichNotDisturb = true;
		}
		
		// Only default lights are used when the caller disallows sound, or when the user's
		// no-disturb setting is on during quiet hours. Otherwise, sound plus vibrate gives
		// DEFAULT_ALL for voiceId -1, or vibrate alone when a custom URI already supplies the
		// sound. Sound alone adds the default sound only for -1, vibrate alone gives vibrate, and
		// neither leaves the defaults unset.
		if (!canPlaySound) {//直接传值，false 表示没声音
			nBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
		} else {
				 if(User.getInstance().isNoDisturb() && isInRangeWhichNotDisturb) {
					nBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
				} else {
					if(User.getInstance().isSound() && User.getInstance().isVibrator()) {
						if(voiceId==-1) {
							nBuilder.setDefaults(Notification.DEFAULT_ALL);
						} else {
							nBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
						}
					} else {
						if(User.getInstance().isSound()) {
							if(voiceId==-1) {
								nBuilder.setDefaults(Notification.DEFAULT_SOUND);
							}
						} else {
							if(User.getInstance().isVibrator()) {
								nBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
							}
						}
					}
				}
		}


		
		/// 与上次通知间隔不足 1s 时，不显示 ticker，也不响铃震动
		long curTime = System.currentTimeMillis();
		// A post less than 1 s after the previous one, for example 0.4 s later, gets an empty
		// ticker and loses default sound and vibration. The timestamp updates either way, so a
		// burst every 0.5 s stays quiet after its first post.
		if(curTime - this.mLastNotificationTime  < 1000 ) {
			nBuilder.setTicker("");
			nBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
		}
		this.mLastNotificationTime = curTime;
		mNotificationManager.notify(0, nBuilder.build());
	}

	/**
	 * 多媒体消息（音频、图片、多媒体）系统默认铃声 
	 */
	public void playDefaultRingtone() {
		// Plays the system default notification sound once, apart from any posted notification.
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone ringtone = RingtoneManager.getRingtone(mContext, notification);
		ringtone.play();
	}
	
	/**
	 * 清理通知栏显示
	 */
	public void cleanAllNotification()
	{
		mNotificationManager.cancelAll();
	}
	
	/**清除某一类型的通知栏提醒*/
	public void cleanNotificationByType(String type){
		// Matches are collected first and removed in a second pass, so innerObjects is not changed
		// while it is being iterated. Each match is also cancelled by its own id.
		ArrayList<NotificationInnerObject> _cleanObjects=new ArrayList<NotificationInnerObject>();
		Iterator<NotificationInnerObject> iterator=this.innerObjects.iterator();
		while(iterator.hasNext()){
			NotificationInnerObject _innerObject =iterator.next();
			if (_innerObject.type.equals(type)){
				_cleanObjects.add(_innerObject);
			}
		}
		Iterator<NotificationInnerObject> cleanIterator = _cleanObjects.iterator();
		while(cleanIterator.hasNext()){
			NotificationInnerObject _inner=cleanIterator.next();
			this.innerObjects.remove(_inner);
			this.mNotificationManager.cancel(_inner.getId());
		}
		return;
	}
	
	/**
	 * Pairs a notification type with an id taken from the shared static counter when the object is
	 * built.
	 */
	private class NotificationInnerObject{
		public int getId()
		{
			return id;
		}
		private Intent intent;
		private final String type;
		private final int id;
		
		public NotificationInnerObject(Intent itt,String type){
			intent=itt;
			this.type=type;
			this.id=getIndividualID();
		}
	}
	
	/**
	 * The pre-increment makes the first id 1, which keeps these ids apart from id 0 used by
	 * showNotification.
	 */
	private static int getIndividualID(){
		return ++NotificationUtil.lastIndividualID;
	}
}
