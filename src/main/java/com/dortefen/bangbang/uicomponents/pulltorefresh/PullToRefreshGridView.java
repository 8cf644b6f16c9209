/*
 * Builds the wrapped GridView for the adapter-view base, which supplies the end checks and adapter
 * setup; the grid gets android.R.id.list as its id.
 */
package com.dortefen.bangbang.uicomponents.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 可下拉刷新、上拉加载的网格；布局里的列数等网格属性交给内部的 GridView。 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
