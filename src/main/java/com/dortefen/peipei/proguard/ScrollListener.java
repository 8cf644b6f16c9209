/*
 * Hides the soft keyboard of the friend-circle detail screen when the user starts dragging its
 * list; changes of scroll position are ignored.
 */
package com.dortefen.peipei.proguard;

import android.widget.AbsListView;

import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 手指拖动评论列表时收起键盘。
 */
public class ScrollListener implements AbsListView.OnScrollListener {

    private final FriendCircleDetailActivity activity;

    public ScrollListener(FriendCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger drag counts; a fling, or the list coming to rest, leaves the keyboard as
        // it is.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            activity.hideIMSoftKeyboard();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
