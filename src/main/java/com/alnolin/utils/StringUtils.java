package com.alnolin.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * String helpers of the client action log library.
 */
public class StringUtils {

	/**
	 * null becomes the empty string; any other text is returned as it is.
	 */
	public static String parseString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * The map as a JSON object, e.g. {"param":"111,222,333"}. A null value is kept as JSON null; a
	 * null map gives the empty string.
	 */
	public static String getJsonFromMap(Map<String, String> map) {
		if (map == null) {
			return "";
		}
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
			}
		} catch (Exception e) {
			// A null key cannot be written; the entries before it are kept.
		}
		return json.toString();
	}
}
