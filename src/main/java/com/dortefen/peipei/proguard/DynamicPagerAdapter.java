/*
 * Serves a caller-supplied list of fragments as the pages of a ViewPager. Its nested
 * PageChangeListener keeps UserDynamicAndCircleListActivity's tabs in step by passing each newly
 * selected page index to switchToTab.
 */
package com.dortefen.peipei.proguard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dortefen.peipei.common.view.activity.UserDynamicAndCircleListActivity;

import java.util.List;

/**
 * 我的动态与圈子两页。
 */
public class DynamicPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept by reference and not copied, so page count and order follow it; changing it
     * requires notifying the adapter.
     */
    private final List<Fragment> fragments;

    public DynamicPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 滑到另一页时，上面的页签跟着切换。
     */
    public static class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Only selection matters here; the scroll callbacks below are left empty on purpose.
         */
        private final UserDynamicAndCircleListActivity activity;

        public PageChangeListener(UserDynamicAndCircleListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // The page position is passed through unchanged, so tab indices must match the order
            // of the fragment list.
            UserDynamicAndCircleListActivity.switchToTab(activity, position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
