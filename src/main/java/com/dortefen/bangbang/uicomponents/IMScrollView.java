/*
 * ScrollView subclass that only passes its code and XML-inflation constructors through to the
 * platform class.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** 组件库的滚动容器。 */
public class IMScrollView extends ScrollView {

    public IMScrollView(Context context) {
        super(context);
    }

    public IMScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
