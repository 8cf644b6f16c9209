/*
 * Adapter contract for AdaptiveLayout: subclasses give the item count and a view for each
 * position, and notifyDataSetChanged asks the attached layout to redraw. The layout is attached
 * through setmAdaptiveLayout, and until then notifications are ignored.
 */
package com.dortefen.bangbang.uicomponents.adaptivelayout.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.adaptivelayout.AdaptiveLayout;

/** AdaptiveLayout 的适配器：给出项数和每一项的视图；数据变化后 notifyDataSetChanged 让布局重新排列。 */
public abstract class AdaptiveLayoutAdapter<T> {

    /**
     * This is the only link back to the layout, and it stays null until setmAdaptiveLayout runs.
     */
    private AdaptiveLayout mAdaptiveLayout;

    public abstract int getCount();

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void setmAdaptiveLayout(AdaptiveLayout adaptiveLayout) {
        mAdaptiveLayout = adaptiveLayout;
    }

    public void notifyDataSetChanged() {
        if (mAdaptiveLayout != null) {
            mAdaptiveLayout.reDrawLayout();
        }
    }
}
