/*
 * RelativeLayout subclass exposing the three standard constructors unchanged, so it can be built
 * in code or inflated from XML, with or without a default style.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 组件库的相对布局。 */
public class IMRelativeLayout extends RelativeLayout {

    public IMRelativeLayout(Context context) {
        super(context);
    }

    public IMRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
