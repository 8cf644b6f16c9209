/*
 * Applies a map of text attributes to a TextView, after the base View keys. Every key is optional.
 * A value starting with @ is looked up as a resource by getResidByString, and any other value is
 * used literally, so setContext must be called first.
 */
package com.dortefen.peipei.template.utils;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.LinkedHashMap;

/**
 * 该类用于将属性的键值对转化成的TextView属性设置到用户页面上
 */
public class TextViewProperityUtils extends ViewProperityUtils {

	/**
	 * The View keys, then text, hint, textColor, textSize, gravity ("left", "right", "center",
	 * "center_vertical", "center_horizontal", "top", "bottom"), singleLine and maxLines. A value
	 * starting with "@" is read as a resource.
	 */
	public void initViewProperity(TextView view, LinkedHashMap<String, String> properityMap) {
		super.initViewProperity(view, properityMap);
		String key = "text";
		String value;
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			if (value.startsWith("@")) {
				// A reference that does not resolve gives id 0, and setText then cannot find a
				// string for it.
				view.setText(getResidByString(value));
			} else {
				view.setText(value);
			}
		}
		key = "hint";
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			if (value.startsWith("@")) {
				view.setHint(getResidByString(value));
			} else {
				view.setHint(value);
			}
		}
		key = "textColor";
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			if (value.startsWith("@")) {
				view.setTextColor(getContext().getResources().getColor(getResidByString(value)));
			} else {
				// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
				// IllegalArgumentException for anything it cannot parse.
				view.setTextColor(Color.parseColor(value));
			}
		}
		key = "textSize";
		if (properityMap.containsKey(key)) {
			// getPxNumber has already converted the unit; for example, "14sp" at a scaled density
			// of 2 is 28 px. Passing COMPLEX_UNIT_PX stops it from being scaled again.
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPxNumber(properityMap.get(key)));
		}
		key = "gravity";
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			// Left and right also centre vertically; any unlisted value leaves gravity unchanged.
			if (value.equalsIgnoreCase("left")) {
				view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else if (value.equalsIgnoreCase("right")) {
				view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			} else if (value.equalsIgnoreCase("center")) {
				view.setGravity(Gravity.CENTER);
			} else if (value.equalsIgnoreCase("center_vertical")) {
				view.setGravity(Gravity.CENTER_VERTICAL);
			} else if (value.equalsIgnoreCase("center_horizontal")) {
				view.setGravity(Gravity.CENTER_HORIZONTAL);
			} else if (value.equalsIgnoreCase("top")) {
				view.setGravity(Gravity.TOP);
			} else if (value.equalsIgnoreCase("bottom")) {
				view.setGravity(Gravity.BOTTOM);
			}
		}
		key = "singleLine";
		if (properityMap.containsKey(key)) {
			// Any value other than "true" (case ignored) turns single-line mode off.
			view.setSingleLine(properityMap.get(key).equalsIgnoreCase("true"));
		}
		key = "maxLines";
		if (properityMap.containsKey(key)) {
			// A value that is not a whole number throws NumberFormatException.
			view.setMaxLines(Integer.parseInt(properityMap.get(key)));
		}
	}
}
