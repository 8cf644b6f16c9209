/*
 * Conversions use the display metrics' density. For example, dip2px with 16 dip at density 2.75
 * gives 44 px after rounding. The size helpers return raw pixel counts.
 */
package com.dortefen.recorder.util;

import android.content.Context;

public class ViewUtil {
    public static int dip2px(Context context, int dip) {
        return Math.round(dip * getScreenScale(context));
    }

    public static float getScreenScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
