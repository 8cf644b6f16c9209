/*
 * Base class of the template helpers that turn string attribute maps into Android view settings.
 * It holds the Context given by setContext, which every resource lookup and unit conversion reads,
 * so setContext must come before any other call. getResidByString resolves "@type/name"
 * references. getPxNumber and getSize turn size strings into pixels. initLayoutParametersProperity
 * builds LinearLayout params, and initViewProperity applies background, padding, visibility and
 * alpha; subclasses call it first and then add their own keys.
 */
package com.dortefen.peipei.template.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 该类用于将属性的键值对转化成的通用View属性设置到用户页面上（各控件工具类的基类）
 */
public class ViewProperityUtils {

	/**
	 * Null until setContext is called; the resource and size methods read it.
	 */
	private Context mContext;

	public void setContext(Context context) {
		this.mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * The id of a resource reference such as "@drawable/icon" or "@string/title" in this app, 0
	 * when there is none.
	 */
	public int getResidByString(String value) {
		// The @ is optional: both "@drawable/icon" and "drawable/icon" split at the slash into
		// type "drawable" and name "icon" in this app's package. No slash gives 0, and
		// getIdentifier also returns 0 for an unknown name.
		String ref = value.startsWith("@") ? value.substring(1) : value;
		int slash = ref.indexOf('/');
		if (slash < 0) {
			return 0;
		}
		return mContext.getResources().getIdentifier(ref.substring(slash + 1), ref.substring(0, slash),
				mContext.getPackageName());
	}

	/**
	 * A size as px: "12dp" (or "12dip"), "12sp" and "12px" are converted, a bare number is px.
	 */
	public int getPxNumber(String value) {
		// Case and surrounding spaces are ignored. For example, "12dp" at density 3 gives 36, and
		// "12" stays 12 px. The result is cut toward zero, so 10.5 px becomes 10. Any other
		// suffix, such as "12pt", makes Float.parseFloat throw NumberFormatException.
		String v = value.trim().toLowerCase();
		int unit = TypedValue.COMPLEX_UNIT_PX;
		if (v.endsWith("dip")) {
			unit = TypedValue.COMPLEX_UNIT_DIP;
			v = v.substring(0, v.length() - 3);
		} else if (v.endsWith("dp")) {
			unit = TypedValue.COMPLEX_UNIT_DIP;
			v = v.substring(0, v.length() - 2);
		} else if (v.endsWith("sp")) {
			unit = TypedValue.COMPLEX_UNIT_SP;
			v = v.substring(0, v.length() - 2);
		} else if (v.endsWith("px")) {
			v = v.substring(0, v.length() - 2);
		}
		return (int) TypedValue.applyDimension(unit, Float.parseFloat(v), mContext.getResources().getDisplayMetrics());
	}

	/**
	 * layout_width, layout_height ("match_parent"/"fill_parent", "wrap_content" or a size),
	 * layout_weight and the layout_margin keys. A size without a unit takes metrixPx as its unit,
	 * e.g. "dp".
	 */
	public ViewGroup.LayoutParams initLayoutParametersProperity(LinkedHashMap<String, String> properityMap,
			String metrixPx) {
		// A missing width or height counts as wrap_content. The params are always LinearLayout's,
		// so a weight can be set.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getLayoutSize(properityMap.get("layout_width"), metrixPx),
				getLayoutSize(properityMap.get("layout_height"), metrixPx));
		if (properityMap.containsKey("layout_weight")) {
			params.weight = Float.parseFloat(properityMap.get("layout_weight"));
		}
		if (properityMap.containsKey("layout_margin")) {
			// layout_margin sets all four sides first, and the single-side keys after it override
			// their side. For example, margin "8dp" with marginTop "0" gives 8dp, 0, 8dp and 8dp
			// for left, top, right and bottom.
			int margin = getSize(properityMap.get("layout_margin"), metrixPx);
			params.setMargins(margin, margin, margin, margin);
		}
		if (properityMap.containsKey("layout_marginLeft")) {
			params.leftMargin = getSize(properityMap.get("layout_marginLeft"), metrixPx);
		}
		if (properityMap.containsKey("layout_marginTop")) {
			params.topMargin = getSize(properityMap.get("layout_marginTop"), metrixPx);
		}
		if (properityMap.containsKey("layout_marginRight")) {
			params.rightMargin = getSize(properityMap.get("layout_marginRight"), metrixPx);
		}
		if (properityMap.containsKey("layout_marginBottom")) {
			params.bottomMargin = getSize(properityMap.get("layout_marginBottom"), metrixPx);
		}
		return params;
	}

	private int getLayoutSize(String value, String metrixPx) {
		if (value == null || value.equalsIgnoreCase("wrap_content")) {
			return ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		if (value.equalsIgnoreCase("match_parent") || value.equalsIgnoreCase("fill_parent")) {
			return ViewGroup.LayoutParams.MATCH_PARENT;
		}
		return getSize(value, metrixPx);
	}

	private int getSize(String value, String metrixPx) {
		// A value starting with @ is read as a dimension resource; an empty value throws here.
		if (value.substring(0, 1).equals("@")) {
			return mContext.getResources().getDimensionPixelSize(getResidByString(value));
		}
		// Only a value ending in a digit gets metrixPx added: "12" with "dp" becomes "12dp", while
		// "12sp" keeps its unit. With metrixPx null, a bare number is px.
		boolean bare = Character.isDigit(value.charAt(value.length() - 1));
		return getPxNumber(bare && metrixPx != null ? value + metrixPx : value);
	}

	/**
	 * The keys every view takes: background (a resource or a colour), padding and the four
	 * paddings, visibility ("visible", "invisible", "gone") and alpha.
	 */
	public void initViewProperity(View view, Map<String, String> properityMap) {
		String key = "background";
		String value;
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			// A background starting with @ is a resource such as a drawable; anything else must
			// parse as a colour.
			if (value.substring(0, 1).equals("@")) {
				view.setBackgroundResource(getResidByString(value));
			} else {
				view.setBackgroundColor(Color.parseColor(value));
			}
		}
		// The current paddings are the starting point, so missing keys keep them. "padding" sets
		// all four sides and the side keys then override it. Padding goes straight to getPxNumber,
		// so a bare number here is px whatever unit the layout uses.
		int left = view.getPaddingLeft();
		int top = view.getPaddingTop();
		int right = view.getPaddingRight();
		int bottom = view.getPaddingBottom();
		if (properityMap.containsKey("padding")) {
			left = top = right = bottom = getPxNumber(properityMap.get("padding"));
		}
		if (properityMap.containsKey("paddingLeft")) {
			left = getPxNumber(properityMap.get("paddingLeft"));
		}
		if (properityMap.containsKey("paddingTop")) {
			top = getPxNumber(properityMap.get("paddingTop"));
		}
		if (properityMap.containsKey("paddingRight")) {
			right = getPxNumber(properityMap.get("paddingRight"));
		}
		if (properityMap.containsKey("paddingBottom")) {
			bottom = getPxNumber(properityMap.get("paddingBottom"));
		}
		view.setPadding(left, top, right, bottom);
		key = "visibility";
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			// Any value other than the three names leaves visibility unchanged.
			if (value.equalsIgnoreCase("visible")) {
				view.setVisibility(View.VISIBLE);
			} else if (value.equalsIgnoreCase("invisible")) {
				view.setVisibility(View.INVISIBLE);
			} else if (value.equalsIgnoreCase("gone")) {
				view.setVisibility(View.GONE);
			}
		}
		key = "alpha";
		if (properityMap.containsKey(key)) {
			// Parsed as a float, where 0 is fully transparent and 1 is fully opaque.
			view.setAlpha(Float.parseFloat(properityMap.get(key)));
		}
	}
}
