/*
 * Static helpers that keep the push state in shared preferences. Schedule time, last push time,
 * user id, role and the per-user local push switch live in the im_push file; the vibrate and sound
 * switches are read from a second file. Every getter opens its file through a package context for
 * the app's package in multi-process mode. On any exception it prints the stack trace and returns
 * a default: 0 for times and user id, -1 for role, true for switches. saveLocalPush, saveUserId
 * and saveUserRole write through the given context instead.
 */
package com.dortefen.peipei.common.impush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class IMPushUtils {
	private static final String SHARE_KEY_SCHEDULE_TIME = "key_schedule_time";
	private static final String SHARE_KEY_PUSH_TIME = "key_push_time";
	private static final String SHARE_FILE = "im_push";
	private static final String SHARE_FILE_INFO = "bangbang.shareInfo";
	private static final String SHARE_KEY_USER_ID = "key_user_id";
	private static final String SHARE_KEY_LOCAL_PUSH = "key_local_push";
	private static final String SHARE_KEY_USER_ROLE = "key_user_role";
	
	/**
	 * MODE_MULTI_PROCESS makes each getSharedPreferences call recheck the file for changes another
	 * process may have written.
	 */
	private static final int MODE_FILE_LOAD = Context.MODE_MULTI_PROCESS;
	private static final int MODE_FILE_SAVE = Context.MODE_MULTI_PROCESS;
	private static final int MODE_FILE_LOAD_INFO = Context.MODE_MULTI_PROCESS;
	
	/**
	 * Extra keys that IMNotificationService puts on the notification's tap intent.
	 */
	public static final String FROM_LOCAL_PUSH = "from_local_push";
	public static final String LOCAL_TYPE = "local_type";

	public static long getScheduleTime(Context context) {
		long ret = 0;
		try {
			SharedPreferences sp = context.createPackageContext(
					"com.dortefen.peipei",
					Context.CONTEXT_IGNORE_SECURITY)
					.getSharedPreferences(SHARE_FILE, MODE_FILE_LOAD);
			// If the key holds a value of another type, getLong throws, and the catch returns 0.
			ret = sp.getLong(SHARE_KEY_SCHEDULE_TIME, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static void saveScheduleTime(Context context, long value) {
		try {
			SharedPreferences sp = context.createPackageContext(
					"com.dortefen.peipei",
					Context.CONTEXT_IGNORE_SECURITY)
					.getSharedPreferences(SHARE_FILE, MODE_FILE_SAVE);
			// commit writes synchronously, so the new time is stored before the caller reads it
			// back.
			sp.edit()
					.putLong(SHARE_KEY_SCHEDULE_TIME, value)
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static long getPushTime(Context context) {
		long ret = 0;
		try {
			SharedPreferences sp = context.createPackageContext(
					"com.dortefen.peipei",
					Context.CONTEXT_IGNORE_SECURITY)
					.getSharedPreferences(SHARE_FILE, MODE_FILE_LOAD);
			ret = sp.getLong(SHARE_KEY_PUSH_TIME, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static void savePushTime(Context context, long value) {
		try {
			SharedPreferences sp = context.createPackageContext(
					"com.dortefen.peipei",
					Context.CONTEXT_IGNORE_SECURITY)
					.getSharedPreferences(SHARE_FILE, MODE_FILE_SAVE);
			sp.edit()
					.putLong(SHARE_KEY_PUSH_TIME, value)
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The switch is stored per user: for userId 123 the key is "123key_local_push".
	 */
	public static void saveLocalPush(Context context, Long userId, boolean isPush) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_FILE, MODE_FILE_SAVE);
		sp.edit() 
			.putBoolean(userId + SHARE_KEY_LOCAL_PUSH, isPush)
			.commit();
	}
	
	public static boolean getLocalPush(Context context) {
		
		boolean result = true;
		long uid = getUserId(context);
		
		// With no stored user id (0), the file is not read and local push counts as on.
		if (uid > 0) {
			try {
				SharedPreferences sp = context.createPackageContext(
						"com.dortefen.peipei",
						Context.CONTEXT_IGNORE_SECURITY)
						.getSharedPreferences(SHARE_FILE, MODE_FILE_LOAD);
				result = sp.getBoolean(uid + SHARE_KEY_LOCAL_PUSH, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public static boolean getRemindShake(Context context) {
		boolean result = true;
		long uid = getUserId(context);
		
		// Keyed as the user id plus "remind_vibrator" in the second file; with no user id, vibrate
		// counts as on.
		if (uid > 0) {
			try {
				SharedPreferences sp = context.createPackageContext(
						"com.dortefen.peipei",
						Context.CONTEXT_IGNORE_SECURITY)
						.getSharedPreferences(SHARE_FILE_INFO, MODE_FILE_LOAD_INFO);
				result = sp.getBoolean(uid + "remind_vibrator", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		
		return result;
	}
	
	public static boolean getRemindSound(Context context) {
		boolean result = true;
		long uid = getUserId(context);
		
		if (uid > 0) {
			try {
				SharedPreferences sp = context.createPackageContext(
						"com.dortefen.peipei",
						Context.CONTEXT_IGNORE_SECURITY)
						.getSharedPreferences(SHARE_FILE_INFO, MODE_FILE_LOAD_INFO);
				result = sp.getBoolean(uid + "remind_sound", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public static void saveUserId(Context context, long userId) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_FILE, MODE_FILE_SAVE);
		sp.edit() 
			.putLong(SHARE_KEY_USER_ID, userId)
			.commit();
	}
	
	public static long getUserId(Context context) {
		long ret = 0;
		try {
			SharedPreferences sp = context.createPackageContext(
					"com.dortefen.peipei",
					Context.CONTEXT_IGNORE_SECURITY)
					.getSharedPreferences(SHARE_FILE, MODE_FILE_LOAD);
			ret = sp.getLong(SHARE_KEY_USER_ID, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static void saveUserRole(Context context, int userRole) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_FILE, MODE_FILE_SAVE);
		sp.edit() 
			.putInt(SHARE_KEY_USER_ROLE, userRole)
			.commit();
	}
	
	/**
	 * Returns -1 when no role is stored or the read fails; IMPushService treats only 4 as a
	 * job-seeking user.
	 */
	public static int getUserRole(Context context) {
		int ret = -1;
		try {
			SharedPreferences sp = context.createPackageContext(
					"com.dortefen.peipei",
					Context.CONTEXT_IGNORE_SECURITY)
					.getSharedPreferences(SHARE_FILE, MODE_FILE_LOAD);
			ret = sp.getInt(SHARE_KEY_USER_ROLE, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Formats a time for logs in the device time zone, without zero padding. Calendar.MONTH is
	 * zero-based, hence the +1. For 9:05:03.007 the time part reads "9:5:3.7".
	 */
	public static String millisToString(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		
		StringBuffer str = new StringBuffer();
		str.append(calendar.get(Calendar.YEAR))
			.append("-")
			.append(calendar.get(Calendar.MONTH) + 1)
			.append("-")
			.append(calendar.get(Calendar.DAY_OF_MONTH))
			.append(" ")
			.append(calendar.get(Calendar.HOUR_OF_DAY))
			.append(":")
			.append(calendar.get(Calendar.MINUTE))
			.append(":")
			.append(calendar.get(Calendar.SECOND))
			.append(".")
			.append(calendar.get(Calendar.MILLISECOND));
		String ret = str.toString();
		
		str.setLength(0);
		
		return ret;
	}

	/**
	 * Gives the next reminder time. From 08:00 through 21:59 it is exactly 24 hours later;
	 * otherwise it is 09:00 on the day after currentTime's day. At 15:20 it gives 15:20 the next
	 * day, and at 23:30 or at 02:00 it gives 09:00 the next calendar day. The three ranges cover
	 * hours 0 to 23, so the initial 0 is never returned.
	 */
	public static long computerScheduleTime(long currentTime) {
		long scheduleTime = 0;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		
		if (hour >= 0 && hour < 8) {
			calendar.setTimeInMillis(currentTime + 24 * 60 * 60 * 1000);
			calendar.set(Calendar.HOUR_OF_DAY, 9);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			
			scheduleTime = calendar.getTimeInMillis();
		} else if (hour >= 8 && hour < 22) {
			scheduleTime = currentTime + 24 * 60 * 60 * 1000;
		} else if(hour >= 22) {
			calendar.setTimeInMillis(currentTime + 24 * 60 * 60 * 1000);
			calendar.set(Calendar.HOUR_OF_DAY, 9);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			
			scheduleTime = calendar.getTimeInMillis();
		}
		
		return scheduleTime;
	}

}
