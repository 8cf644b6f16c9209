/*
 * Applies a map of string attributes to a CompoundButton, first through the Button helper and then
 * the checked state and button drawable.
 */
package com.dortefen.peipei.template.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CompoundButton;

import java.util.LinkedHashMap;

/**
 * 该类用于将属性的键值对转化成的CompoundButton属性设置到用户页面上
 */
public class CompoundButtonProperityUtils extends ButtonProperityUtils {

	private static CompoundButtonProperityUtils instance;

	public static CompoundButtonProperityUtils getInstance() {
		if (instance == null) {
			instance = new CompoundButtonProperityUtils();
		}
		return instance;
	}

	public static void setProperitiesToView(Context ctx,
			CompoundButton compoundButton,
			LinkedHashMap<String, String> properityMap, String metrixPx) {
		getInstance().setContext(ctx);
		compoundButton.setLayoutParams(getInstance()
				.initLayoutParametersProperity(properityMap, metrixPx));
		getInstance().initViewProperity(compoundButton, properityMap);
	}

	@SuppressLint({ "RtlHardcoded", "InlinedApi" })
	public void initViewProperity(CompoundButton view,
			LinkedHashMap<String, String> properityMap) {
		// CompoundButton is a Button, so this super call resolves to the Button overload, which in
		// turn passes on to its own parent.
		super.initViewProperity(view, properityMap);
		String key = "checked";
		String value = "";
		int idResId = -1;
		// Any value other than "true", ignoring case, unchecks the view; an absent key leaves the
		// state as it is.
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			if (value.equalsIgnoreCase("true")) {
				view.setChecked(true);
			} else {
				view.setChecked(false);
			}
		}

		key = "button";
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			// The value is turned into a resource id by getResidByString and used as the button
			// drawable.
			idResId = getResidByString(value);
			view.setButtonDrawable(idResId);
		}

	}

}
