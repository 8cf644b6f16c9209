package com.dortefen.peipei.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the current fate recommendation (缘分推荐) list, in their own SharedPreferences file so
 * that a new list clears them all at once.
 */
public class SPNiceRingUtils {

	private static final String FILE_NAME = "peipei_nice_ring";

	private static SharedPreferences sp() {
		return SharedPreferencesUtil.sContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Stores a Boolean, Integer, Long, Float or String; any other value is stored as its text.
	 */
	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = sp().edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	/**
	 * The stored value, or defValue when the key is missing.
	 */
	public static Object get(String key, Object defValue) {
		Object value = sp().getAll().get(key);
		return value != null ? value : defValue;
	}

	public static void clear() {
		sp().edit().clear().commit();
	}
}
