/*
 * FrameLayout of the component library with no behaviour of its own. It has constructors for code
 * and for XML inflation, and one that also takes a default style attribute.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 组件库的帧布局。 */
public class IMFrameLayout extends FrameLayout {

    public IMFrameLayout(Context context) {
        super(context);
    }

    public IMFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
