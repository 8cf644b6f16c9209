package com.dortefen.peipei.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings store (one SharedPreferences file). Per-account values put the uid into the
 * key, e.g. "123remind_sound". Objects are kept as Base64 of their Java serialisation.
 */
public class SharedPreferencesUtil {

	/** Key prefix of the unread comment count of the boss circle; the uid follows. */
	public static final String CIRCLE_UNREAD_COMMENT_NUM = "CIRCLE_UNREAD_COMMENT_NUM";

	/** Key prefix of the newest sort time of the boss circle list; the uid follows. */
	public static final String MAX_CIRCLE_LIST_TIME = "MAX_CIRCLE_LIST_TIME";

	private static final String FILE_NAME = "peipei_preferences";

	private static SharedPreferencesUtil instance;

	/**
	 * The application context of the latest getInstance(Context); getInstance(), the object store
	 * and SPNiceRingUtils work on it, so one getInstance(Context) must come first (SystemInitialiser
	 * makes it at start).
	 */
	static Context sContext;

	private SharedPreferencesUtil() {
	}

	public static synchronized SharedPreferencesUtil getInstance(Context context) {
		Context app = context.getApplicationContext();
		sContext = app != null ? app : context;
		return getInstance();
	}

	public static synchronized SharedPreferencesUtil getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesUtil();
		}
		return instance;
	}

	private static SharedPreferences sp() {
		return sContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	/**
	 * null when the key is missing.
	 */
	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public void setString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	/**
	 * 0 when the key is missing.
	 */
	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return sp().getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		sp().edit().putInt(key, value).commit();
	}

	/**
	 * 0 when the key is missing.
	 */
	public long getLong(String key) {
		return getLong(key, 0);
	}

	public long getLong(String key, long defValue) {
		return sp().getLong(key, defValue);
	}

	public void setLong(String key, long value) {
		sp().edit().putLong(key, value).commit();
	}

	/**
	 * Removes every value of the store, objects included.
	 */
	public void clear() {
		sp().edit().clear().commit();
	}

	/**
	 * Stores a Serializable object (and what it holds) under the key; null removes the key. An
	 * object that cannot be serialised is not stored.
	 */
	public static void setObject(String key, Object object) {
		if (object == null) {
			sp().edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			sp().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Object readObject(String key) {
		return getObject(key);
	}

	/**
	 * A fresh copy of the object stored under the key, or null when there is none (or it no longer
	 * reads back).
	 */
	public static Object getObject(String key) {
		String data = sp().getString(key, null);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Key of the date of the latest fate recommendation (缘分推荐) list; when the server's date
	 * differs, the list is new and SPNiceRingUtils is cleared.
	 */
	public static String getNiceRingKey() {
		return "NICE_RING_CURDATE";
	}

	/**
	 * Key (in SPNiceRingUtils) of the flag that the recommended user uid was added as a fate friend.
	 */
	public static String getNiceRingFirstAddKey(long uid) {
		return "NICE_RING_FIRST_ADD_" + uid;
	}
}
