/*
 * Button of the component library with no behaviour of its own. It offers the code and
 * XML-inflation constructors.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** 组件库的按钮。 */
public class IMButton extends Button {

    public IMButton(Context context) {
        super(context);
    }

    public IMButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
