package com.dortefen.api.filter.common;

import android.util.Log;

/** Debug log of the filter library; the tag is a string or the simple class name of the object that logs. */
public class LogUtil {
    public static void d(Object tag, String msg) {
        Log.d(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), msg);
    }
}
