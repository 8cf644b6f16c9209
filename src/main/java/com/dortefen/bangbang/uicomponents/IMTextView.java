/*
 * TextView subclass that only passes its code and XML-inflation constructors through to the
 * platform class.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 组件库的文本控件。 */
public class IMTextView extends TextView {

    public IMTextView(Context context) {
        super(context);
    }

    public IMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
