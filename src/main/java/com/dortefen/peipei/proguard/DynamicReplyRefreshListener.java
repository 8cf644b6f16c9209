/*
 * Ends both pull-down and pull-up refreshes at once and loads nothing; the activity passed to the
 * constructor is not kept.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.peipei.job.activity.DynamicReplyMessagesActivity;

/**
 * 回复列表一次载全，没有下一页可拉：拉动就结束。
 */
public class DynamicReplyRefreshListener implements PullToRefreshBase.OnRefreshListener2<IMListView> {

    public DynamicReplyRefreshListener(DynamicReplyMessagesActivity activity) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {
        // Calling onRefreshComplete right away resets the pull indicator, so the list does not
        // stay in its refreshing state.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
        refreshView.onRefreshComplete();
    }
}
