/*
 * A pull-to-refresh handler for the detail comment list that loads nothing. Both pull directions
 * end the refresh at once, so the indicator does not keep spinning.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 动态详情的评论随详情一起来，没有另外的一页可拉：拉动就结束。
 */
public class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<IMListView> {

    /**
     * The activity is accepted but not kept.
     */
    public CommentRefreshListener(FriendCircleDetailActivity activity) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
        refreshView.onRefreshComplete();
    }
}
