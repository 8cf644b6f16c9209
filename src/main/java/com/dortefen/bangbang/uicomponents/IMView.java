/*
 * Plain View subclass with only the code and XML-inflation constructors, passed straight to View.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** 组件库的普通视图（分隔线等）。 */
public class IMView extends View {

    public IMView(Context context) {
        super(context);
    }

    public IMView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
