/*
 * Collects one row's SwipeMenuItem entries in the order added, which is the index SwipeMenuLayout
 * reports on a click; only code in this package can create one.
 */
package com.dortefen.bangbang.uicomponents.swipe;

import java.util.ArrayList;
import java.util.List;

/** 一行的侧滑菜单：若干菜单项，以及该行在适配器里的视图类型。 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
    private final int mViewType;

    SwipeMenu(int viewType) {
        mViewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public int getViewType() {
        return mViewType;
    }
}
