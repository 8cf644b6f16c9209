/*
 * Lets an indicator be bound to a ViewPager whose page changes it follows.
 */
package com.dortefen.bangbang.uicomponents.viewpagerindicator;

import android.support.v4.view.ViewPager;

/** 跟随 ViewPager 翻页显示当前页的指示器。 */
public interface PageIndicator {
    void setViewPager(ViewPager viewPager);
}
