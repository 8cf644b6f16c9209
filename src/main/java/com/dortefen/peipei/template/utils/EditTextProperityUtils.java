/*
 * Applies a map of string attributes to an EditText and, for the digits key, appends an input
 * filter that limits what can be typed.
 */
package com.dortefen.peipei.template.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.LinkedHashMap;

/**
 * 该类用于将属性的键值对转化成的EditText属性设置到用户页面上
 */
public class EditTextProperityUtils extends TextViewProperityUtils {

	private static EditTextProperityUtils instance;

	public static EditTextProperityUtils getInstance() {
		if (instance == null) {
			instance = new EditTextProperityUtils();
		}
		return instance;
	}

	public static void setProperitiesToView(Context ctx, EditText editText,
			LinkedHashMap<String, String> properityMap, String metrixPx) {
		getInstance().setContext(ctx);
		editText.setLayoutParams(getInstance().initLayoutParametersProperity(
				properityMap, metrixPx));
		getInstance().initViewProperity(editText, properityMap);
	}

	public void initViewProperity(EditText view,
			LinkedHashMap<String, String> properityMap) {
		super.initViewProperity(view, properityMap);
		String key = "digits";
		final String allowedDigits;
		String digitsValue = "";
		if (properityMap.containsKey(key)) {
			digitsValue = properityMap.get(key);
			allowedDigits = digitsValue;
			// The new filter goes after copies of any existing ones, so filters already on the
			// view keep working.
			InputFilter[] oldFilters = view.getFilters();
			InputFilter[] filters = null;
			if (oldFilters == null) {
				filters = new InputFilter[1];
			} else {
				filters = new InputFilter[oldFilters.length + 1];
				System.arraycopy(oldFilters, 0, filters, 0, oldFilters.length);
			}
			filters[filters.length - 1] = new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {

					// Tests whether the whole inserted text occurs inside the digits string: with
					// digits "0123456789", typing "5" or pasting "34" is kept and pasting "59" is
					// dropped, while a deletion, whose source is empty, passes because indexOf of
					// "" is 0.
					if (allowedDigits.indexOf(source.toString()) == -1) {
						return "";
					}
					return source;
				}
			};
			view.setFilters(filters);
		}

	}

}
