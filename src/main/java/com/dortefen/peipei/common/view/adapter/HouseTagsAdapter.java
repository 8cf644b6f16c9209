package com.dortefen.peipei.common.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑页底部的贴图标签：每页是调用方排好的一组标签 View。
 */
public class HouseTagsAdapter extends PagerAdapter {

    private List<View> mViews;

    public HouseTagsAdapter(List<View> views) {
        mViews = views != null ? views : new ArrayList<View>();
    }

    /**
     * Takes the new pages and refreshes. Callers refill and reuse the same page views, so every
     * page is rebuilt (POSITION_NONE) rather than matched to its old position.
     */
    public void notifyDataSetChanged(List<View> views) {
        mViews = views != null ? views : new ArrayList<View>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mViews.get(position);
        // A reused page may still hang in the pager until its destroyItem runs.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
