package com.dortefen.peipei.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 解码为 UTF-8 文本
 */
public class Base64Decoder {

	/**
	 * E.g. "MTIzNDU2" gives "123456". Text that is not Base64 throws IllegalArgumentException.
	 */
	public static String decode(String str) {
		return new String(Base64.decode(str, Base64.DEFAULT), Charset.forName("UTF-8"));
	}
}
