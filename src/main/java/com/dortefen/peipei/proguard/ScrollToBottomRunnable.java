/*
 * Asks the child's ancestors to scroll so that the child's bottom row of pixels is on screen.
 */
package com.dortefen.peipei.proguard;

import android.graphics.Rect;
import android.view.View;

import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 要评论时把详情头部的底部（评论按钮一行）滚到键盘上方可见处。
 */
public class ScrollToBottomRunnable implements Runnable {

    private final View child;

    public ScrollToBottomRunnable(FriendCircleDetailActivity activity, View child) {
        this.child = child;
    }

    @Override
    public void run() {
        // This is a one-pixel-high strip at the bottom edge: for a height of 100 it spans from 99
        // to 100.
        child.requestRectangleOnScreen(new Rect(0, child.getHeight() - 1, child.getWidth(), child.getHeight()));
    }
}
