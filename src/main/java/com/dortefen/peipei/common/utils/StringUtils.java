package com.dortefen.peipei.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具：判空、拼接、替换、拆分和号码校验
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	/**
	 * Same as isEmpty: null or "".
	 */
	public static boolean isNullOrEmpty(String str) {
		return isEmpty(str);
	}

	/**
	 * null, "" or only whitespace.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * True when nothing but spaces (half or full width), tabs and line breaks is in the text,
	 * including null and "": such a comment is not sent.
	 */
	public static boolean isOnlyContainSpace(String str) {
		return str == null || str.replace('\u3000', ' ').trim().length() == 0;
	}

	/**
	 * An http or https address, e.g. a user's head picture on the image server.
	 */
	public static boolean isHttpPicUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/**
	 * A mainland mobile number: 11 digits starting with 13, 14, 15, 17 or 18.
	 */
	public static boolean isMobileNO(String mobile) {
		return RegexUtil.isMobile(mobile);
	}

	/**
	 * The number matches the given pattern as a whole.
	 */
	public static boolean isMobileNumber(String number, String regex) {
		return number != null && number.matches(regex);
	}

	/**
	 * Appends add to str with the separator between, e.g. ("张三", "李四", "、") gives "张三、李四";
	 * an empty str gives add alone.
	 */
	public static String appondStr(String str, String add, String separator) {
		if (isEmpty(str)) {
			return add;
		}
		return str + separator + add;
	}

	/**
	 * The items joined by the separator, e.g. (["1","2"], ",") gives "1,2". A null list gives "".
	 */
	public static String join(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append(separator);
				}
				sb.append(list.get(i));
			}
		}
		return sb.toString();
	}

	/**
	 * Splits at each occurrence of the separator (taken literally), leaving out empty items, e.g.
	 * ("五险 双休", " ") gives [五险, 双休]. A null text gives an empty list.
	 */
	public static ArrayList<String> split(String str, String separator) {
		ArrayList<String> result = new ArrayList<String>();
		if (isEmpty(str)) {
			return result;
		}
		int start = 0;
		int index;
		while ((index = str.indexOf(separator, start)) >= 0) {
			if (index > start) {
				result.add(str.substring(start, index));
			}
			start = index + separator.length();
		}
		if (start < str.length()) {
			result.add(str.substring(start));
		}
		return result;
	}

	/**
	 * Replaces every occurrence of search; a null or empty text or search leaves the text as it is.
	 */
	public static String replace(String text, String search, String replacement) {
		if (isEmpty(text) || isEmpty(search) || replacement == null) {
			return text;
		}
		return text.replace(search, replacement);
	}

	/**
	 * Replaces each search[i] by replacement[i] in one pass from left to right, so a replacement is
	 * never searched again. Pairs with a null or empty search or a null replacement are skipped.
	 */
	public static String replaceEach(String text, String[] search, String[] replacement) {
		if (isEmpty(text) || search == null || replacement == null) {
			return text;
		}
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		while (true) {
			int found = -1;
			int which = -1;
			for (int i = 0; i < search.length && i < replacement.length; i++) {
				if (isEmpty(search[i]) || replacement[i] == null) {
					continue;
				}
				int index = text.indexOf(search[i], pos);
				if (index >= 0 && (found < 0 || index < found)) {
					found = index;
					which = i;
				}
			}
			if (found < 0) {
				break;
			}
			sb.append(text, pos, found).append(replacement[which]);
			pos = found + search[which].length();
		}
		sb.append(text.substring(pos));
		return sb.toString();
	}
}
