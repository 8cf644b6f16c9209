/*
 * Hides the soft keyboard for an activity's window by setting its soft input mode to always
 * hidden, ignoring a null activity.
 */
package com.dortefen.peipei.common.utils;

import android.app.Activity;
import android.view.WindowManager;

public class KeyBoardUtils {
    public static void cancelSoft(Activity activity) {
        if (activity!=null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
