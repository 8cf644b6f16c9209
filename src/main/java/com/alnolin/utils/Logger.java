package com.alnolin.utils;

import android.util.Log;

/**
 * Logcat output of the client action log library, off unless LegoClientLog.setLogOutput turns it on.
 */
public class Logger {

	public static boolean IS_OUTPUT_ANDROIDLOG = false;

	public static void d(String tag, String msg) {
		if (IS_OUTPUT_ANDROIDLOG) {
			Log.d(tag, msg);
		}
	}
}
