/*
 * Applies the base View keys, then the clipChildren and clipToPadding flags, to a ViewGroup. Each
 * flag is true only for "true" (case ignored) and is left alone when its key is missing.
 */
package com.dortefen.peipei.template.utils;

import android.view.ViewGroup;

import java.util.Map;

/**
 * 该类用于将属性的键值对转化成的ViewGroup属性设置到用户页面上
 */
public class ViewGroupProperityUtils extends ViewProperityUtils {

	/**
	 * The View keys, then clipChildren and clipToPadding ("true" or "false").
	 */
	public void initViewProperity(ViewGroup view, Map<String, String> properityMap) {
		super.initViewProperity(view, properityMap);
		String key = "clipChildren";
		if (properityMap.containsKey(key)) {
			view.setClipChildren(properityMap.get(key).equalsIgnoreCase("true"));
		}
		key = "clipToPadding";
		if (properityMap.containsKey(key)) {
			view.setClipToPadding(properityMap.get(key).equalsIgnoreCase("true"));
		}
	}
}
