package com.dortefen.peipei.common.utils;

/**
 * 汉字拼音首字母（GB2312 一级汉字按拼音排序，由区位码查得）
 */
public class JobPinyinUtils {

	/** First 区位码 of each initial's run in GB2312 level 1; the last entry ends level 1. */
	private static final int[] SEC_POS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
			3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };

	private static final char[] INITIALS = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
			'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z' };

	/**
	 * A common Chinese character (CJK unified ideographs U+4E00 to U+9FA5).
	 */
	public static boolean isChinese(char c) {
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	public static boolean isEnglish(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	/**
	 * Upper-case pinyin initial of the text's first character, e.g. "招聘" gives 'Z', "java" gives
	 * 'J'. Any other first character (or a rare character outside GB2312 level 1) is returned as it
	 * is.
	 */
	public static char getPinyinFirstChar(String str) {
		char c = str.charAt(0);
		if (isEnglish(c)) {
			return Character.toUpperCase(c);
		}
		if (isChinese(c)) {
			try {
				byte[] gb = String.valueOf(c).getBytes("GB2312");
				if (gb.length == 2) {
					int secPos = ((gb[0] & 0xff) - 160) * 100 + ((gb[1] & 0xff) - 160);
					for (int i = 0; i < INITIALS.length; i++) {
						if (secPos >= SEC_POS[i] && secPos < SEC_POS[i + 1]) {
							return INITIALS[i];
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return c;
	}
}
