/*
 * Serves as MazyHackyViewPager's own page-change listener. On each selection it records the scroll
 * direction relative to the pager's current index, and then the new index. It forwards every event
 * to the outer listener read from the pager, if one is set.
 */
package com.dortefen.peipei.proguard;

import android.support.v4.view.ViewPager;

import com.dortefen.bangbang.uicomponents.viewpagerindicator.MazyHackyViewPager;

/**
 * MazyHackyViewPager 内部的翻页监听：选中新页时记下翻页方向（NEXT 往后、BACK 往前、QUIT 仍是原页）
 * 和当前页，再把事件转给调用者用 setPageChangeListener 设的监听。
 */
public class ScrollPageListener implements ViewPager.OnPageChangeListener {

    private final MazyHackyViewPager pager;

    public ScrollPageListener(MazyHackyViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The outer listener is looked up on each event, so a listener set later still receives
        // events.
        ViewPager.OnPageChangeListener listener = MazyHackyViewPager.getPageChangeListener(pager);
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The old index must be read before it is overwritten, because the direction compares
        // against it. For example, with an old index of 2, a new index of 3 gives NEXT, 1 gives
        // BACK and 2 gives QUIT.
        int old = pager.getCurrentPageIndex();
        MazyHackyViewPager.updateScrollPageState(pager, position > old ? MazyHackyViewPager.ScrollPageState.NEXT
                : position < old ? MazyHackyViewPager.ScrollPageState.BACK : MazyHackyViewPager.ScrollPageState.QUIT);
        MazyHackyViewPager.updateCurrentPageIndex(pager, position);
        ViewPager.OnPageChangeListener listener = MazyHackyViewPager.getPageChangeListener(pager);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ViewPager.OnPageChangeListener listener = MazyHackyViewPager.getPageChangeListener(pager);
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
