/*
 * Holds the base URL that PushProxy puts in front of its push endpoint names.
 */
package com.dortefen.peipei.common.push;

public class PushConfig {
	public static final String BASE_URL = "http://push.example/misc/";
}
