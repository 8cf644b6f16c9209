/*
 * LinearLayout of the component library with no behaviour of its own. It has constructors for code
 * and for XML inflation, and one that also takes a default style attribute.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** 组件库的线性布局，库里的许多控件都从它派生。 */
public class IMLinearLayout extends LinearLayout {

    public IMLinearLayout(Context context) {
        super(context);
    }

    public IMLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
