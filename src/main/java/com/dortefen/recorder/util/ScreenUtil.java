package com.dortefen.recorder.util;

import android.content.Context;

public class ScreenUtil {
    /** The screen's width in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
