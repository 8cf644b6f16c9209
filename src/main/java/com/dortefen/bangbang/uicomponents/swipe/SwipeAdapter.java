package com.dortefen.bangbang.uicomponents.swipe;

import android.widget.BaseAdapter;

/** SwipeMenuListView 所用列表适配器的基类；SwipeMenuListView 给它的每一行加上侧滑菜单。 */
public abstract class SwipeAdapter extends BaseAdapter {
}
