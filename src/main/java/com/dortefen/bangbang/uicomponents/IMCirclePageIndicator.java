/*
 * Gives CirclePageIndicator a name in this package: each constructor only forwards its arguments
 * to the matching superclass constructor and adds no behaviour.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

import com.dortefen.bangbang.uicomponents.viewpagerindicator.CirclePageIndicator;

public class IMCirclePageIndicator extends CirclePageIndicator{

    public IMCirclePageIndicator(Context context) {
        super(context);
    }
    
    public IMCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public IMCirclePageIndicator(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
}
