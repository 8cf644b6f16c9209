/*
 * Exception for login failures that carries a numeric failure code, an optional socket code and an
 * optional cause, each set through its constructors. getMessage turns the code into a fixed
 * Chinese text and appends the socket code when one was given. The static getErrorMessage is
 * separate: it turns an error code string from a server reply into a string resource id.
 */
package com.dortefen.peipei.common.login;

import com.dortefen.peipei.R;

public class LoginException extends Exception {

	private static final long serialVersionUID = 1L;

	private int mCode = -1;
	/**
	 * -1 means no socket code; only the two-int constructor replaces it.
	 */
	private int mSocketCode = -1;
	private Throwable mThrowable;
	
	/**
	 * 通过返回错误码获取对应的错误信息
	 */
	public static int getErrorMessage(String errorCode){
		// Stays -1 when the text is null or not a number, and -1 falls to the default resource.
		int code=-1;
		try {
			code=Integer.parseInt(errorCode);
		} catch (NumberFormatException e) {}
		
		int stringId = 0;
		switch(code){
			// Several server codes share one message: "2" gives error_1, and "7" or "10" give
			// error_6.
			case 1:
			case 2:
				stringId = R.string.login_http_result_error_1; break;
			case 3:
				stringId = R.string.login_http_result_error_3; break;
			case 4:
			case 5:
				stringId = R.string.login_http_result_error_4; break;
			case 6:
			case 7:
			case 10:
				stringId = R.string.login_http_result_error_6; break;
			case 8:
				stringId = R.string.login_http_result_error_8; break;
			case 9:
				stringId = R.string.login_http_result_error_9; break;
			case 11:
				stringId = R.string.login_http_result_error_11; break;
			case 97:
				stringId = R.string.login_http_result_error_97; break;
			case 98:
				stringId = R.string.login_http_result_error_98; break;
			default:
				stringId = R.string.login_http_result_error;break;
		}
		return stringId;
	}
	
	public LoginException(int code) {
		mCode = code;
	}
	
	public LoginException(int code, int socketCode) {
		this(code);
		mSocketCode = socketCode;
	}
	
	
	public LoginException(int code, Throwable throwable) {
		this(code);
		mThrowable = throwable;
	}

	@Override
	public String getMessage() {
		String msg = "";
		switch (mCode) {
		case ACCOUNT_PWD_ERROR:
			msg = "账号密码信息校验失败"; break;
		case PARAM_ERROR:
			msg = "参数错误"; break;
		case SERVER_XML_ERROR:
			msg = "服务器地址信息解析错误"; break;
		case SOCKET_CONN_ERROR:
			msg = "连接服务器错误"; break;
		case SOCKET_LOGIN_ERROR:
			msg = "登录服务器错误"; break;
		case SOCKET_USER_QUERY_ERROR:
			msg = "查询当前用户信息错误"; break;
		case SOCKET_ERROR:
			msg = "Socket在登录过程中异常"; break;
		default:
			break;
		}
		// Appended only for a non-negative socket code, so SOCKET_LOGIN_ERROR with 7 gives
		// "登录服务器错误 (7)". An unmatched code leaves the base text empty, giving just " (7)".
		if (mSocketCode >= 0)
			msg += " (" + mSocketCode + ")";
		return msg;
	}
	
	public int getCode() {
		return mCode;
	}
	
	public Throwable getThrowable() {
		return mThrowable;
	}
	
	public int getmSocketCode() {
		return mSocketCode;
	}
	
	/** 账号密码错误 */
	public static final int ACCOUNT_PWD_ERROR = 0;
	/** 参数错误 */
	public static final int PARAM_ERROR = 1;
	/** 服务器地址信息解析错误 */
	public static final int SERVER_XML_ERROR = 2;
	/** 连接服务器错误 */
	public static final int SOCKET_CONN_ERROR = 3;
	/** 登录服务器错误 */
	public static final int SOCKET_LOGIN_ERROR = 4;
	/** 查询当前用户信息错误 */
	public static final int SOCKET_USER_QUERY_ERROR = 5;
	/** Socket在登录过程中异常 */
	public static final int SOCKET_ERROR = 9;
	
}
