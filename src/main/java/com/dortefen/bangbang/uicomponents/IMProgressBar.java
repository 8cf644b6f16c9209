/*
 * ProgressBar subclass that only passes its code and XML-inflation constructors through to the
 * platform class.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** 组件库的进度条。 */
public class IMProgressBar extends ProgressBar {

    public IMProgressBar(Context context) {
        super(context);
    }

    public IMProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
