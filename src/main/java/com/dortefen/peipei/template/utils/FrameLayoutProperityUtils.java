/*
 * Applies a map of string attributes to a FrameLayout; it adds no keys of its own and passes the
 * whole map to the ViewGroup helper.
 */
package com.dortefen.peipei.template.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 该类用于将属性的键值对转化成的FrameLayout View属性设置到用户页面上
 */
public class FrameLayoutProperityUtils extends ViewGroupProperityUtils {

	private static FrameLayoutProperityUtils instance;

	/**
	 * Creates the shared instance on first use and reuses it afterwards.
	 */
	public static FrameLayoutProperityUtils getInstance() {
		if (instance == null) {
			instance = new FrameLayoutProperityUtils();
		}
		return instance;
	}

	/**
	 * Sets the context on the shared instance, then layout parameters from the map and metrixPx,
	 * then the view attributes.
	 */
	public static void setProperitiesToView(Context ctx,
			FrameLayout frameLayout,
			LinkedHashMap<String, String> properityMap, String metrixPx) {
		getInstance().setContext(ctx);
		frameLayout.setLayoutParams(getInstance()
				.initLayoutParametersProperity(properityMap, metrixPx));
		getInstance().initViewProperity(frameLayout, properityMap);
	}

	/**
	 * 该函数用于初始化FrameLayout具体属性值
	 */
	@SuppressLint("NewApi")
	public void initViewProperity(FrameLayout view,
			Map<String, String> properityMap) {
		super.initViewProperity(view, properityMap);
	}

}
