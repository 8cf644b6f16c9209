/*
 * Turns integer error codes from the client, network and server layers into user-facing text
 * through getError. The two String constants are tags, not codes, and stand apart from the int
 * NEED_SMS_CODE_VALIDATION and SMS_CODE_INVALIDATION.
 */
package com.dortefen.peipei.common.model.config;

import com.dortefen.peipei.App;
import com.dortefen.peipei.R;

public class ResultCode {
	

	public static final String ERROR_NEED_SMS_CODE_VALIDATION = "ERROR_NEED_SMS_CODE_VALIDATION";


	/**
	 * =============client error code
	 */
	//通用错误2
	public static final int FAIL_TRY_CATCH = 100;

	//通用错误
	public static final int FAIL_CLIENT = 100000;
	//通用错误
	public static final int FAIL_OFFLINE = 100001;
	//通用错误
	public static final int FAIL_RECONNECT = 100002;
	//通用错误
	public static final int FAIL_LOGIN = 100003;
	//超时错误
	public static final int TIMEOUT = 9;
	/**
	 * =============server error code
	 */
	//服务器没错
	public static final int SUCCESS = 0;
	//通用错误
	public static final int FAIL_SERVER = 800000;
	//通用错误
	public static final int FAIL_SERVER_DATA = 800001;
	//通用错误
	public static final int FAIL_OTHER_SERVER = 800002;
	//通用错误
	public static final int FAIL_OTHER_SERVER_DATA = 800003;
	
	/**
	 * =============network error code
	 */
	//通用错误
	public static final int FAIL_NETWORK = 500000;

	public static final int NEED_SMS_CODE_VALIDATION = 400003;

	public static final int SMS_CODE_INVALIDATION = 400004;

	public static final int ERROR_JSON_PARSE = 600001;
	//错误码
	public static final String ERROR_SMSCODE_WRONG = "ERROR_SMSCODE_WRONG";
	
	public static String getError(int errorCode){
		String des;
		App app = App.getApp();
		// Starts from a generic "<error_code text>:<code>" label, which every code without a case
		// keeps. For example 400003, SUCCESS (0) and FAIL_LOGIN (100003) have no case, so 400003
		// yields that label ending in :400003.
		des = app.getString(R.string.error_code) + ":" +errorCode ;

		switch (errorCode) {
		case ResultCode.TIMEOUT:
			des = app.getString(R.string.request_timeout);
			break;
		case ResultCode.FAIL_TRY_CATCH:
			des = app.getString(R.string.unknown_error);
			break;
		// Both other-server codes, 800002 and 800003, map to the same message.
		case ResultCode.FAIL_OTHER_SERVER:
			des = app.getString(R.string.fail_common_error);
			break;
		case ResultCode.FAIL_OTHER_SERVER_DATA:
			des = app.getString(R.string.fail_common_error);
			break;
		case ResultCode.FAIL_SERVER:
			des = app.getString(R.string.fail_server);
			break;
		case ResultCode.FAIL_SERVER_DATA:
			des = app.getString(R.string.fail_server_data);
			break;
		case ResultCode.FAIL_NETWORK:
			des = app.getString(R.string.fail_network);
			break;
		case ResultCode.FAIL_CLIENT:
			des = app.getString(R.string.client_error);
			break;
		case ResultCode.FAIL_OFFLINE:
			des = app.getString(R.string.client_offline);
			break;
		// This case returns a fixed literal instead of a string resource, so the message is the
		// same in every locale.
		case ERROR_JSON_PARSE:
			des = "json 解析失败";
			break;
		default:
			break;
		}
		return des;
	} 
	
	
}
