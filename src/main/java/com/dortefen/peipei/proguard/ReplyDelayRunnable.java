/*
 * Smooth-scrolls the view's list to the given position, but only if the view's direct parent is an
 * AbsListView when the runnable runs; otherwise it does nothing.
 */
package com.dortefen.peipei.proguard;

import android.view.View;
import android.widget.AbsListView;

import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 键盘弹出后把被回复的那条评论滚到可见处。
 */
public class ReplyDelayRunnable implements Runnable {

    private final int position;
    private final View view;

    public ReplyDelayRunnable(FriendCircleDetailActivity activity, int position, View view) {
        this.position = position;
        this.view = view;
    }

    @Override
    public void run() {
        // Checked when run, not when built, so a view without a list parent is skipped.
        if (view.getParent() instanceof AbsListView) {
            ((AbsListView) view.getParent()).smoothScrollToPosition(position);
        }
    }
}
