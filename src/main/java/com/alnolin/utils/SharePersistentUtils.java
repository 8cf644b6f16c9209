/*
 * Static helpers store key/value pairs either directly in a private SharedPreferences file or by
 * passing them to LegoSendAndWriteService in an intent. The preferences file name is static state
 * set by init(String, String), falling back to PreferencesCP.SHARED_NAME. Call init before the
 * direct read/write helpers if a custom file is wanted, because those helpers resolve the name on
 * every call.
 */
package com.alnolin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alnolin.clientlog.LegoSendAndWriteService;
import com.alnolin.constant.LegoConstant.LegoLog;
import com.alnolin.constant.LegoConstant.PreferencesCP;

public class SharePersistentUtils {
	private static final String TAG = SharePersistentUtils.class.getSimpleName();

	private static String AUTHORITY = null;

	/**
	 * Until init(String, String) sets a name, getSharedName() returns the default from
	 * PreferencesCP.
	 */
	private static String SHARED_NAME = "";
	/**
	 * 初始化AUTHORITY
	 */
	public static void init(String AUTHORITY){
		// The one-argument init changes only AUTHORITY and leaves any earlier file name in place.
		SharePersistentUtils.AUTHORITY = AUTHORITY;
	}

	/**
	 * 初始化AUTHORITY，以及shardpreference的名字
	 */
	public static void init(String SHARED_NAME,String AUTHORITY){
		SharePersistentUtils.AUTHORITY = AUTHORITY;
		SharePersistentUtils.SHARED_NAME = SHARED_NAME;
	}

	private static String getSharedName() {
		// A null or zero-length name falls back to "shared_name", so init(null, x) behaves as if
		// no name had been set.
		return (SHARED_NAME == null || SHARED_NAME.length() == 0) ? PreferencesCP.SHARED_NAME : SHARED_NAME;
	}
	/**
	 * 通过Service保存String类型的值。
	 */

	public static void saveStringInSevice(Context context, String key, String value) {
		// Nothing is written here: key, value and the ACTIONLOG_SAVESTRING action name go to the
		// service, and startService returns without waiting for the service to run.
		Intent intent = new Intent(context,LegoSendAndWriteService.class);
		intent.putExtra(LegoLog.ACTIONLOG_KEY,key);
		intent.putExtra(LegoLog.ACTIONLOG_VALUE,value);
		intent.putExtra(LegoLog.LOG_ACTIONNAME,LegoLog.ACTIONLOG_SAVESTRING);
		context.startService(intent);
	}

	public static void saveBooleanInSevice(Context context, String key, boolean value) {
		Intent intent = new Intent(context,LegoSendAndWriteService.class);
		intent.putExtra(LegoLog.ACTIONLOG_KEY,key);
		// Here the value extra is a boolean, so the receiver must read it with getBooleanExtra.
		// The action name ACTIONLOG_SAVEBOOLEAN distinguishes this request from the string
		// variant.
		intent.putExtra(LegoLog.ACTIONLOG_VALUE,value);
		intent.putExtra(LegoLog.LOG_ACTIONNAME,LegoLog.ACTIONLOG_SAVEBOOLEAN);
		context.startService(intent);
	}

	/**
	 * 保存String类型的值。
	 */
	public static void saveString(Context context, String key, String value) {
		// Uses the name set by init(), or PreferencesCP.SHARED_NAME if none was set. commit()
		// writes synchronously, and its result is ignored.
		SharedPreferences sp = context.getSharedPreferences(getSharedName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * 保存Boolean类型的值。
	 */
	public static void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(getSharedName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * 获取Boolean类型的值。
	 */
	public static boolean getBoolean(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(getSharedName(), Context.MODE_PRIVATE);
		// A missing key yields false, so callers cannot tell an absent key from a stored false.
		return sp.getBoolean(key, false);
	}

	/**
	 * 返回String类型的值。
	 * @param defValue 默认的值。
	 * @return 对应key的值，若key不存在，则返回defValue的值。
	 */
	public static String getStringWithValue(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(getSharedName(), Context.MODE_PRIVATE);
		// defValue is returned only when the key is absent; a stored value, even an empty one,
		// wins.
		return sp.getString(key, defValue);
	}
}
