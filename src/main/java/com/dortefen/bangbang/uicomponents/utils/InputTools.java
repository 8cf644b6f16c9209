package com.dortefen.bangbang.uicomponents.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 软键盘的显示与隐藏。 */
public class InputTools {

    /** Shows the soft keyboard for the given (focused) input view. */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the soft keyboard of the window the given view is in. */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
