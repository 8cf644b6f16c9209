/*
 * A pager whose onInterceptTouchEvent returns false for every event, so child views always receive
 * touches first and the pager never takes a gesture away from them.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptALLViewPager extends IMViewPager{


    public InterceptALLViewPager(Context context) {
        super(context);
    }

    public InterceptALLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //不拦截任何事件
        return false;
    }
}
