/*
 * Applies a map of string attributes to a LinearLayout: after the ViewGroup handling it sets
 * gravity, orientation and the two focus flags. Each key is optional, and an unrecognised value
 * leaves that property unchanged.
 */
package com.dortefen.peipei.template.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 该类用于将属性的键值对转化成的LinearLayout View属性设置到用户页面上
 */
public class LinearLayoutProperityUtils extends ViewGroupProperityUtils {

	private static LinearLayoutProperityUtils instance;

	/**
	 * Created lazily on first call and then shared by every static setProperitiesToView call.
	 */
	public static LinearLayoutProperityUtils getInstance() {
		if (instance == null) {
			instance = new LinearLayoutProperityUtils();
		}
		return instance;
	}



	/**
	 * Stores the context on the shared instance, then sets layout parameters, then the
	 * LinearLayout attributes.
	 */
	public static void setProperitiesToView(Context ctx,
			LinearLayout linearLayout,
			LinkedHashMap<String, String> properityMap, String metrixPx) {
		getInstance().setContext(ctx);
		linearLayout.setLayoutParams(getInstance()
				.initLayoutParametersProperity(properityMap, metrixPx));
		getInstance().initViewProperity(linearLayout, properityMap);
	}

	@SuppressLint("NewApi")
	public void initViewProperity(LinearLayout view,
			Map<String, String> properityMap) {
		super.initViewProperity(view, properityMap);
		String key = "gravity";
		String value = "";
		// Only single gravity names are matched, ignoring case, plus the one combination
		// "center_vertical|right"; other combinations such as "top|left" are ignored.
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			if (value.equalsIgnoreCase("top")) {
				view.setGravity(Gravity.TOP);
			}
			else if (value.equalsIgnoreCase("bottom")) {
				view.setGravity(Gravity.BOTTOM);
			}
			else if (value.equalsIgnoreCase("left")) {
				view.setGravity(Gravity.LEFT);
			}
			else if (value.equalsIgnoreCase("right")) {
				view.setGravity(Gravity.RIGHT);
			}
			else if (value.equalsIgnoreCase("center_vertical")) {
				view.setGravity(Gravity.CENTER_VERTICAL);
			}
			else if (value.equalsIgnoreCase("fill_vertical")) {
				view.setGravity(Gravity.FILL_VERTICAL);
			}
			else if (value.equalsIgnoreCase("center_horizontal")) {
				view.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			else if (value.equalsIgnoreCase("fill_horizontal")) {
				view.setGravity(Gravity.FILL_HORIZONTAL);
			}
			else if (value.equalsIgnoreCase("center")) {
				view.setGravity(Gravity.CENTER);
			}
			else if (value.equalsIgnoreCase("fill")) {
				view.setGravity(Gravity.FILL);
			}
			else if (value.equalsIgnoreCase("clip_vertical")) {
				view.setGravity(Gravity.CLIP_VERTICAL);
			}
			else if (value.equalsIgnoreCase("clip_horizontal")) {
				view.setGravity(Gravity.CLIP_HORIZONTAL);
			}
			else if (value.equalsIgnoreCase("start")) {
				view.setGravity(Gravity.START);
			}
			else if (value.equalsIgnoreCase("end")) {
				view.setGravity(Gravity.END);
			}
			else if (value.equalsIgnoreCase("center_vertical|right")) {
				view.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL
						| Gravity.RIGHT);
			}
		}
		key = "orientation";
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			// Only "horizontal" and "vertical", ignoring case, change the orientation.
			if (value.equalsIgnoreCase("horizontal")) {
				view.setOrientation(LinearLayout.HORIZONTAL);
			} else if (value.equalsIgnoreCase("vertical")) {
				view.setOrientation(LinearLayout.VERTICAL);
			}
		}
		key = "focusable";
		if (properityMap.containsKey(key)) {
			// Only "true" turns focus on; "false" leaves the existing focusable state rather than
			// clearing it.
			if (properityMap.get(key).equalsIgnoreCase("true")) {
				view.setFocusable(true);
			}
		}
		key = "focusableInTouchMode";
		if (properityMap.containsKey(key)) {
			// Same rule as focusable: only a true value is applied.
			if (properityMap.get(key).equalsIgnoreCase("true")) {
				view.setFocusableInTouchMode(true);
			}
		}
	}

}
