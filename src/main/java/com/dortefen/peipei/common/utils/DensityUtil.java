package com.dortefen.peipei.common.utils;

import android.content.Context;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class DensityUtil {

	/**
	 * dp to px, rounded, e.g. 10dp on a density 3 screen gives 30.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dipToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int getScreenWidth(Context context) {
		return gettDisplayWidth(context);
	}

	/**
	 * Screen width in px.
	 */
	public static int gettDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Screen height in px.
	 */
	public static int gettDisplayHight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Height of the system status bar in px, 0 when the system has none.
	 */
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * Maps a percentage onto [start, end]: range(50, 0f, 2f) gives 1.0f. Values over 100 go past
	 * end.
	 */
	public static float range(int percentage, float start, float end) {
		return (end - start) * percentage / 100.0f + start;
	}
}
