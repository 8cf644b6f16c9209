/*
 * Applies a map of string attributes to an ImageView. After the generic View handling it sets the
 * image source, the bounds and crop flags, the baseline, the maximum size, the scale type and the
 * tint. Values starting with "@" become resource ids through getResidByString; other values are
 * read as literals.
 */
package com.dortefen.peipei.template.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.dortefen.peipei.common.utils.log.Logger;

import java.util.LinkedHashMap;

/**
 * 该类用于将属性的键值对转化成的ImageView View属性设置到用户页面上
 */
public class ImageViewProperityUtils extends ViewProperityUtils {

	private static ImageViewProperityUtils instance;

	public static ImageViewProperityUtils getInstance() {
		if (instance == null) {
			instance = new ImageViewProperityUtils();
		}
		return instance;
	}

	/**
	 * Sets the context on the shared instance before building layout parameters and applying
	 * attributes.
	 */
	public static void setProperitiesToView(Context ctx, ImageView imageView,
			LinkedHashMap<String, String> properityMap, String metrixPx) {
		getInstance().setContext(ctx);
		imageView.setLayoutParams(getInstance().initLayoutParametersProperity(
				properityMap, metrixPx));
		getInstance().initViewProperity(imageView, properityMap);
	}

	/**
	 * 该函数用于初始化ImageView具体属性值
	 */
	@SuppressLint("NewApi")
	public void initViewProperity(ImageView view,
			LinkedHashMap<String, String> properityMap) {
		super.initViewProperity(view, properityMap);
		String key = "src";
		String value = "";
		int resId = -1;
		/* set ImageView image source */
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			Logger.d("getKey", key, value);
			// The first character picks the source: "@" means a resource id, anything else is
			// parsed as a URI such as a file or content path; this and the other "@" checks below
			// need non-empty values.
			if (value.substring(0, 1).equals("@")) {
				resId = getResidByString(value);
				Logger.d("setting image res", resId);
				view.setImageResource(resId);
			} else {
				view.setImageURI(Uri.parse(value));
			}
		}
		key = "adjustViewBounds";
		if (properityMap.containsKey(key)) {
			// Compared case-sensitively, so only "true" enables it and "TRUE" or any other value
			// disables it.
			if (properityMap.get(key).equals("true")) {
				view.setAdjustViewBounds(true);
			} else {
				view.setAdjustViewBounds(false);
			}
		}
		key = "baseline";
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			// The literal goes through getPxNumber, as the literal maximum sizes below do.
			view.setBaseline(getPxNumber(value));
		}
		key = "cropToPadding";
		if (properityMap.containsKey(key)) {
			if (properityMap.get(key).equals("true")) {
				view.setCropToPadding(true);
			} else {
				view.setCropToPadding(false);
			}
		}
		key = "maxHeight";
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			if (value.substring(0, 1).equals("@")) {
				resId = getResidByString(value);
				// A dimension resource is read in pixels; any other resource value is read as an
				// integer and used as pixels directly. Literal values are converted by
				// getPxNumber instead.
				view.setMaxHeight(getResourceSize(resId));
			} else {
				view.setMaxHeight(getPxNumber(value));
			}
		}
		key = "maxWidth";
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			if (value.substring(0, 1).equals("@")) {
				resId = getResidByString(value);
				view.setMaxWidth(getResourceSize(resId));
			} else {
				view.setMaxWidth(getPxNumber(value));
			}
		}
		key = "scaleType";
		// Matched, ignoring case, against the camel-case scale type names; an unknown value such
		// as "fit_xy" leaves the scale type unchanged.
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			if (value.equalsIgnoreCase("matrix")) {
				view.setScaleType(ImageView.ScaleType.MATRIX);
			} else if (value.equalsIgnoreCase("fitXY")) {
				view.setScaleType(ImageView.ScaleType.FIT_XY);
			} else if (value.equalsIgnoreCase("fitStart")) {
				view.setScaleType(ImageView.ScaleType.FIT_START);
			} else if (value.equalsIgnoreCase("fitCenter")) {
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			} else if (value.equalsIgnoreCase("fitEnd")) {
				view.setScaleType(ImageView.ScaleType.FIT_END);
			} else if (value.equalsIgnoreCase("center")) {
				view.setScaleType(ImageView.ScaleType.CENTER);
			} else if (value.equalsIgnoreCase("centerCrop")) {
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else if (value.equalsIgnoreCase("centerInside")) {
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}
		key = "tint";
		if (properityMap.containsKey(key)) {
			value = properityMap.get(key);
			// A "@" value is looked up as a color resource, anything else goes to
			// Color.parseColor, for example "#80FF0000"; setColorFilter applies it in its default
			// SRC_ATOP mode.
			if (value.substring(0, 1).equals("@")) {
				resId = getResidByString(value);
				view.setColorFilter(getContext().getResources()
						.getColor(resId));
			} else {
				view.setColorFilter(Color.parseColor(value));
			}
		}
	}

	/**
	 * Resolves the type name of resId at run time, so one helper serves both maxHeight and
	 * maxWidth.
	 */
	private int getResourceSize(int resId) {
		if ("dimen".equals(getContext().getResources().getResourceTypeName(resId))) {
			return getContext().getResources().getDimensionPixelSize(resId);
		}
		return getContext().getResources().getInteger(resId);
	}

}
