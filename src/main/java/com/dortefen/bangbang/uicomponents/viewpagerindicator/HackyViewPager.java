/*
 * A ViewPager that treats an IllegalArgumentException thrown while intercepting touches as "not
 * intercepted". It can also animate a page change with a caller-chosen duration, by putting its
 * own Scroller into ViewPager's private mScroller field through reflection. The fixed duration is
 * set only around the setCurrentItem call and reset to -1 afterwards, so other scrolls keep the
 * duration ViewPager passes in.
 */
package com.dortefen.bangbang.uicomponents.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager：页内的缩放图片多指操作时 ViewPager 会抛 IllegalArgumentException，这里吞掉；
 * 另可用 startChange 以指定时长翻到某页。
 */
public class HackyViewPager extends ViewPager {

    private ChangeScroller mScroller;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** 平滑翻到 item 页，动画时长 duration 毫秒 */
    public void startChange(int item, int duration) {
        if (mScroller == null) {
            mScroller = new ChangeScroller(getContext());
            try {
                // The name must match the pager's private field. If the lookup or the assignment
                // fails, the error is swallowed and ViewPager keeps its own scroller, so the
                // requested duration has no effect.
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                field.set(this, mScroller);
            } catch (Exception e) {
                // 换不了滚动器时按 ViewPager 自己的时长翻页
            }
        }
        mScroller.fixedDuration = duration;
        setCurrentItem(item, true);
        mScroller.fixedDuration = -1;
    }

    /** 与 ViewPager 相同插值的滚动器，fixedDuration 不小于 0 时用它作时长 */
    private static class ChangeScroller extends Scroller {
        int fixedDuration = -1;

        ChangeScroller(Context context) {
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    // The curve (t-1)^5 + 1 eases out quickly. For example, t 0.5 gives 1 -
                    // 0.03125 = 0.96875.
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // At the default of -1, the duration ViewPager asks for is used unchanged.
            super.startScroll(startX, startY, dx, dy, fixedDuration >= 0 ? fixedDuration : duration);
        }
    }
}
