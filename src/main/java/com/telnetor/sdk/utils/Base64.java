/*
 * Thin wrapper over android.util.Base64.
 */
package com.telnetor.sdk.utils;

/**
 * 与支付服务器交换数据用的 Base64 编解码（标准字母表，不换行）
 */
public class Base64 {

	public static String encode(byte[] data) {
		// NO_WRAP keeps the output on one line.
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		// Throws IllegalArgumentException on malformed input.
		return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
	}
}
