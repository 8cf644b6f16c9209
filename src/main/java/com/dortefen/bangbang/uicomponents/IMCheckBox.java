/*
 * CheckBox of the component library with no behaviour of its own. It offers the code and
 * XML-inflation constructors.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** 组件库的复选框。 */
public class IMCheckBox extends CheckBox {

    public IMCheckBox(Context context) {
        super(context);
    }

    public IMCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
