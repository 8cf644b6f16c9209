/*
 * A ViewPager subclass that adds no behaviour; both constructors only pass their arguments through
 * to ViewPager.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class IMViewPager extends ViewPager {

    public IMViewPager(Context context) {
        super(context);
    }

    public IMViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
