/*
 * Switches off the pager's own touch handling while item 0 is current: both interception and its
 * touch handling return false there, so horizontal swipes on that page go to the child views and
 * the page can only be left by changing the current item in code. On every other item the normal
 * ViewPager paging runs.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页的ViewPager：第一页（左右滑动的匹配卡片）上不拦截手势，横向滑动留给卡片，
 * 这一页只能通过标签切换；其余页面照常左右滑动翻页。
 */
public class InterceptViewPager extends ViewPager {

    public InterceptViewPager(Context context) {
        super(context);
    }

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == 0) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == 0) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
