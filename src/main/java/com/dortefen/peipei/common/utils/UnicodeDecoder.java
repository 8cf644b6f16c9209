package com.dortefen.peipei.common.utils;

/**
 * 将文本中的 \\uXXXX 转义还原为字符
 */
public class UnicodeDecoder {

	/**
	 * Each backslash-u escape with four hex digits becomes its character, e.g. "\\u4f60\\u597d" gives
	 * "你好"; the rest of the text is kept. A "\\u" without four hex digits after it throws
	 * NumberFormatException or StringIndexOutOfBoundsException.
	 */
	public static String getUtf8String(String str) {
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			if (c == '\\' && i + 1 < str.length() && str.charAt(i + 1) == 'u') {
				sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}
}
