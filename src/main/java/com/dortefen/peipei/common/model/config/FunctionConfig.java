/*
 * Stores the server's function switches as boolean flags in the private "function_config"
 * preferences: parse walks the XML with a pull parser and queues one flag per named function
 * element in a single editor, which is committed at the end.
 */
package com.dortefen.peipei.common.model.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 服务器下发的功能配置(ppfunconfig.xml)：每个&lt;function name="..." open="1|0"/&gt;是一个功能开关，
 * 解析后存入本地的"function_config"配置
 */
public class FunctionConfig {
	private static final String TAG = "FunctionConfig";

	private final Context mContext;

	public FunctionConfig(Context context) {
		mContext = context;
	}

	/**
	 * 解析功能配置并保存；解析失败时已解析的开关仍保存
	 */
	public void parse(String data) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("function_config", Context.MODE_PRIVATE).edit();
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(data));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && "function".equals(parser.getName())) {
					String name = parser.getAttributeValue(null, "name");
					// An element with no name, or an empty one, is skipped instead of being stored
					// under an empty key.
					if (name != null && name.length() > 0) {
						// Only the exact string "1" turns a switch on; "0", "true", a missing open
						// attribute or any other value stores false.
						editor.putBoolean(name, "1".equals(parser.getAttributeValue(null, "open")));
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "Peipei Parse function config fail ", e);
		}
		// Committed outside the try, so a parse error still writes every flag queued before it; a
		// repeated name keeps the last value put, and switches absent from this document keep
		// their stored values because the editor is never cleared.
		editor.commit();
	}
}
