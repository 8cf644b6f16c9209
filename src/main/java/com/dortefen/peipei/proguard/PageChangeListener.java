/*
 * Bridges ViewPager events to a ViewPagerIndicator and then to the indicator's optional outside
 * listener. The indicator is always updated first, so the outside listener sees it already
 * changed. The outside listener is read anew on every event, so one set after construction is
 * still reached, and each event checks it for null.
 */
package com.dortefen.peipei.proguard;

import android.support.v4.view.ViewPager;

import com.dortefen.peipei.common.view.component.ViewPagerIndicator;

/**
 * ViewPagerIndicator's listener on its ViewPager: the bar follows the scroll, the selected title is marked, and each
 * change is handed on to the indicator's MyPageChangeListener.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * The indicator whose bar and titles this listener drives.
     */
    private final ViewPagerIndicator indicator;

    public PageChangeListener(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator gets only the page and fraction; the pixel offset goes only to the outside
        // listener.
        indicator.onPageScrolled(position, positionOffset);
        MyPageChangeListener listener = ViewPagerIndicator.getPageChangeListener(indicator);
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Refresh before forwarding, so the marked title already matches when the outside listener
        // runs.
        ViewPagerIndicator.refreshSelectedItem(indicator);
        MyPageChangeListener listener = ViewPagerIndicator.getPageChangeListener(indicator);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Scroll-state changes do not touch the indicator itself; they are only forwarded.
        MyPageChangeListener listener = ViewPagerIndicator.getPageChangeListener(indicator);
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
