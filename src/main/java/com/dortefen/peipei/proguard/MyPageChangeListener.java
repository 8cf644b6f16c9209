package com.dortefen.peipei.proguard;

import android.support.v4.view.ViewPager;

/**
 * ViewPagerIndicator hands on the page changes of its ViewPager to this listener.
 */
public interface MyPageChangeListener extends ViewPager.OnPageChangeListener {
}
