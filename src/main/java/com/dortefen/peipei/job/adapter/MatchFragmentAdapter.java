/*
 * Pager adapter that serves fragments from a list given at construction, one page per element in
 * list order.
 */
package com.dortefen.peipei.job.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 职位页的三个分页（匹配、老板圈、搜职位），按列表顺序排放。
 */
public class MatchFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held as given, not copied. getItem and getCount read it directly, so it must not be null.
     */
    private List<? extends Fragment> mFragments;

    public MatchFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
