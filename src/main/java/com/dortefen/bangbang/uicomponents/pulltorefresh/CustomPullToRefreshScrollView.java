/*
 * Wraps a CustomIMScrollView in the pull-to-refresh container, sending layout children into the
 * scroll view while the header and footer stay direct children. Pull readiness comes from the
 * scroll view's offset, and the listener hears the container's own scroll, which is the pull
 * offset, not the inner view's scrolling.
 */
package com.dortefen.bangbang.uicomponents.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.other.CustomIMScrollView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.internal.LoadingLayout;

/**
 * 可下拉刷新的滚动视图。布局里写在它里面的子视图放进内部的 CustomIMScrollView；
 * 容器自身因拉动而滚动时通知 OnScrollChangedListener。
 */
public class CustomPullToRefreshScrollView extends PullToRefreshBase<CustomIMScrollView> {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    public CustomPullToRefreshScrollView(Context context) {
        super(context);
    }

    public CustomPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected CustomIMScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // Passing attrs lets the attributes written in the layout reach the inner scroll view.
        CustomIMScrollView scrollView = new CustomIMScrollView(context, attrs);
        scrollView.setId(android.R.id.list);
        return scrollView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        CustomIMScrollView scrollView = getRefreshableView();
        // The base constructor adds the scroll view and both loading rows through this method, so
        // they stay in the container; anything else, such as XML children, goes into the
        // ScrollView, which holds only one child.
        if (scrollView != null && child != scrollView && !(child instanceof LoadingLayout)) {
            scrollView.addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        CustomIMScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // With no child it is always ready; for a 1500 px child in a 600 px view, pulling from the
        // end is allowed from scrollY 900.
        return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
