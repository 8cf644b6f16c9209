/*
 * Groups fixed values shared by the logging and preference code into nested static holder classes.
 * These hold Unicode-escaped message strings, names and type codes for a preference content
 * provider, keys under which action-log data travels in intents, integer state and event codes,
 * file paths, and two log endpoint URLs. SharePersistentUtils, for example, falls back to
 * PreferencesCP.SHARED_NAME as its preferences file name and uses LegoLog keys as intent extra
 * names. Every member is a static final field, so nothing here carries state between calls.
 */
package com.alnolin.constant;

import android.net.Uri;

import java.io.File;

public final class LegoConstant
{

	/**
	 * The message texts are written as Unicode escape sequences, which the Java compiler turns
	 * into characters at compile time, so edit the escapes to change the text.
	 */
	public static final String SERVER_EXCEPTION = "\u7CFB\u7EDF\u51FA\u95EE\u9898\u4E86\uFF0C\u6B63\u5728\u62A2\u4FEE";

	public static final String DATA_EXCEPTION = "\u6570\u636E\u9519\u8BEF\uFF0C\u8BF7\u53CD\u9988\u4E00\u4E0B\u5427";

	public static final String NET_EXCEPTION = "\u7F51\u7EDC\u6709\u95EE\u9898\uFF0C\u8BF7\u91CD\u8BD5";

	public static final String RETRY_EXCEPTION = "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5\u3002";

	/**
	 * Vocabulary for the preference content provider: KEY and VALUE name the fields, and each
	 * supported type has both an int code (1 for boolean through 4 for string) and a string tag.
	 */
	public static final class PreferencesCP
	{
		public static final int CODE_BOOLEAN = 1;
		public static final int CODE_INT = 2;
		public static final int CODE_LONG = 3;
		public static final int CODE_STRING = 4;
		public static final String KEY = "key";

		public static final String SHARED_NAME = "shared_name";
		public static final String TYPE_BOOLEAN = "boolean";
		public static final String TYPE_INT = "int";
		public static final String TYPE_LONG = "long";

		public static final String TYPE_STRING = "string";
		public static final String VALUE = "value";
		public static final String VALUE_BOOLEAN = "value_boolean";
		public static final String VALUE_INT = "value_int";
		public static final String VALUE_LONG = "value_long";
		public static final String VALUE_STRING = "value_string";
		public static final String AUTHORITY = "com.alnolin.android.provider.preference";
		public static final Uri BASE_URI = Uri.parse(new StringBuilder("content://")
				.append("com.alnolin.android.provider.preference").append("/")
				.toString());
	}

	public static final class Application
	{
		public static final String ACTIONLOG_SINGLE_FLAG = "actionlog_singled";
	}

	/**
	 * Keys and codes for the action-log flow; SharePersistentUtils puts ACTIONLOG_KEY,
	 * ACTIONLOG_VALUE and LOG_ACTIONNAME into a service intent, with ACTIONLOG_SAVESTRING or
	 * ACTIONLOG_SAVEBOOLEAN as the action-name value.
	 */
	public static final class LegoLog
	{

		public static final String LOG_ACTIONNAME = "action_name";
		public static final String ACTIONLOG_ADDRESS = "actionlog_address";
		public static final String ACTIONLOG_ALARM_SEND = "com.alnolin.clientlog.receiver";

		public static final String ACTIONLOG_SEND_PROCESS = "actionlog_send_process";
		public static final String ACTIONLOG_BACKUP = "actionlog_backup";
		public static final String ACTIONLOG_CATE = "actionlog_cate";
		public static final String ACTIONLOG_COOKIEID = "actionlog_cookieid";
		public static final String ACTIONLOG_FORCESEND = "actionlog_forcesend";
		public static final String ACTIONLOG_KEY = "lego_service_key";
		public static final String ACTIONLOG_OPERATE = "actionlog_operate";
		/**
		 * State codes 11 to 16 are listed out of numeric order, and each value is distinct. A new
		 * code needs a number outside 11–16 and 23–25 to avoid clashing with the codes in this
		 * class.
		 */
		public static final int STATE_SEND = 14;
		public static final int STATE_OPEN = 11;
		public static final int STATE_CANCEL = 12;
		public static final int STATE_FORCE_STOPNEXT_SEND = 13;
		public static final int STATE_DELAY_OPEN = 15;
		public static final int STATE_FORCE_SEND = 16;
		public static final String ACTIONLOG_REQUEST = "actionlog_request";
		public static final String ACTIONLOG_SAVEBOOLEAN = "lego_saveboolean";
		public static final String ACTIONLOG_SAVESTRING = "lego_savestring";

		public static final String ACTIONLOG_TRACKURL = "actionlog_trackurl";
		public static final String ACTIONLOG_VALUE = "lego_service_value";
		public static final String ACTIONLOG_WRITE_BUNDLE = "actionlog_write_bundle";
		public static final String BRAND = "lego_brand";
		public static final String BUNDLE_CONTENT = "bundle_content";
		/**
		 * File.separator is "/" on Android, so this yields "/markingdir". The file-name constants
		 * below already begin with "/", so joining the directory and a name gives
		 * "/markingdir/marking.txt".
		 */
		public static final String LEGO_NORMAL_DIR_PATH = new StringBuilder(String
				.valueOf(File.separator)).append("markingdir").toString();
		public static final String LEGO_NORMAL_FILENAME = "/marking.txt";
		public static final String LEGO_OEPNCLIENT_DIR_PATH = new StringBuilder(String
				.valueOf(File.separator)).append("openclientdir").toString();
		public static final String LEGO_OEPNCLIENT_FILENAME = "/openclient.txt";
		public static final String LEGO_OEPNCLIENT_ZIP_PATH = "/openclient.zip";
		public static final String LEGO_NORMAL_ZIP_PATH = "/marking.zip";
		public static final String LEGO_ISLOGOUT = "lego_islogout";
		public static final String LEGO_ISOPENCLIENT = "lego_isopenclient";
		public static final String TIME = "lego_clienttime";
		public static final String DEV_ID = "lego_devid";

		public static final String APP_ID = "lego_appid";
		public static final String UA = "lego_ua";
		public static final String CITY_ID = "lego_cityid";
		public static final String LON_ID = "lego_lon";
		public static final String LAT_ID = "lego_lat";
		public static final String LOCATION_TEXT = "location_text";
		public static final String OS = "lego_os";
		public static final String DATA_DIR = "lego_data_dir";

		public static final String OSV = "lego_osv";
		public static final String AK47 = "lego_ak47";
		public static final String RESOLUTION = "lego_resolution";
		public static final String CATE_ID = "lego_cateid";
		public static final String PRODUCT_ID = "lego_productorid";
		public static final String CHANNEL_ID = "lego_channelid";
		public static final String SOFTWARE_VERSION = "lego_version"; 
		public static final long LOG_ALARM_INTERVAL = 10000L;
		public static final String LOG_SEND_ENTER_APP = "actionlog_send_enter_app";
		public static final String LOG_URL = "action_url";
		public static final String LOG_SEND = "actionlog_send";
		public static final String PAGETYPE = "actionlog_pagetype";
		public static final String ACTIONTYPE = "actionlog_actiontype";
		public static final String DATAPOOL = "actionlog_datapool";

		public static final String MACADDRESS = "lego_mac";
		public static final String NETTYPE = "lego_apn";

		public static final String FLAG = "f";
		/**
		 * These event codes (23–25) lie outside the 11–16 state range above.
		 */
		public static final int HOME_FRONT = 23;

		public static final int NETWORK_RECOVER = 24;
		public static final int LAUNCH_CLIENT = 25;

	}

	// 日志系统地址
	public static final String CLIENTLOG_URL = "https://api.clientlog.example/v1/coke";
	public static final String CLIENTLOG_OPENCLIENT_URL = "https://api.clientlog.example/v1/blood";

}
