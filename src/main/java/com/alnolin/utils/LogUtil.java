package com.alnolin.utils;

/**
 * Log tags of the client action log library.
 */
public class LogUtil {

	private static final String LOG_PREFIX = "lego_";

	/**
	 * The tag is the prefix and the class's simple name, e.g. "lego_LegoClientLog".
	 */
	public static String makeLogTag(Class<?> cls) {
		return LOG_PREFIX + cls.getSimpleName();
	}
}
