/*
 * EditText of the component library with no behaviour of its own. It offers the code and
 * XML-inflation constructors.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** 组件库的输入框。 */
public class IMEditText extends EditText {

    public IMEditText(Context context) {
        super(context);
    }

    public IMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
