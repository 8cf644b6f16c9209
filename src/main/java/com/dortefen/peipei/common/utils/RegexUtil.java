package com.dortefen.peipei.common.utils;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱和密码格式校验
 */
public class RegexUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[34578]\\d{9}$");

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * 6 to 16 letters, digits or printable ASCII signs, no spaces.
	 */
	private static final Pattern SECURITY = Pattern.compile("^[\\x21-\\x7e]{6,16}$");

	/**
	 * 11 digits starting with 13, 14, 15, 17 or 18.
	 */
	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * The rule for a new password.
	 */
	public static boolean checkSecurity(String pwd) {
		return pwd != null && SECURITY.matcher(pwd).matches();
	}
}
