/*
 * Holds one static helper that reads the running device's API level from Build.VERSION.SDK_INT.
 */
package com.dortefen.bangbang.uicomponents.pulltorefresh.internal;

import android.content.Context;
import android.os.Build;

/** 组件库内部的小工具。 */
public class Utils {

    /** 设备的系统版本号（API level） */
    public static int getVersionCode(Context context) {
        return Build.VERSION.SDK_INT;
    }
}
