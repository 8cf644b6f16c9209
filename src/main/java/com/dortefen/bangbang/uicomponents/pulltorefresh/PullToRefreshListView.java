package com.dortefen.bangbang.uicomponents.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMListView;

/** 可下拉刷新、上拉加载的列表；布局里写在它上面的列表属性交给内部的 IMListView。 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<IMListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected IMListView createRefreshableView(Context context, AttributeSet attrs) {
        IMListView listView = attrs == null ? new IMListView(context) : new IMListView(context, attrs);
        listView.setId(android.R.id.list);
        // the loading header's row, which the list holds ahead of the adapter's rows (callers count it in positions)
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }
}
