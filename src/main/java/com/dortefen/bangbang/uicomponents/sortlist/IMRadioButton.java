/*
 * Plain RadioButton subclass that adds no behaviour of its own; each of its three constructors
 * only passes its arguments to the matching RadioButton constructor.
 */
package com.dortefen.bangbang.uicomponents.sortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class IMRadioButton extends RadioButton{
    public IMRadioButton(Context context) {
        super(context);
    }

    public IMRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
