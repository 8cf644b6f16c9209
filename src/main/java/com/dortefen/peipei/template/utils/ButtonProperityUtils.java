/*
 * Applies a map of string attributes to a Button through a lazily created shared instance, adding
 * no keys beyond those its parent helper handles.
 */
package com.dortefen.peipei.template.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Button;

import java.util.LinkedHashMap;

/**
 * 该类用于将属性的键值对转化成的Button属性设置到用户页面上
 */
public class ButtonProperityUtils extends TextViewProperityUtils {

	private static ButtonProperityUtils instance;

	public static ButtonProperityUtils getInstance() {
		if (instance == null) {
			instance = new ButtonProperityUtils();
		}
		return instance;
	}

	/**
	 * Stores the context on the shared instance first, then sets layout parameters built from the
	 * map and metrixPx, then the view's own attributes.
	 */
	public static void setProperitiesToView(Context ctx, Button button,
			LinkedHashMap<String, String> properityMap, String metrixPx) {
		getInstance().setContext(ctx);
		button.setLayoutParams(getInstance().initLayoutParametersProperity(
				properityMap, metrixPx));
		getInstance().initViewProperity(button, properityMap);
	}

	@SuppressLint({ "RtlHardcoded", "InlinedApi" })
	public void initViewProperity(Button view,
			LinkedHashMap<String, String> properityMap) {
		super.initViewProperity(view, properityMap);
	}
}
