/*
 * Runnable that opens the comment input on the detail page by calling onCommentClick with 0, the
 * same value the detail header passes.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 从“评论”进来的详情页：详情显示后打开评论输入。
 */
public class DecorPostRunnable implements Runnable {

    private final FriendCircleDetailActivity activity;

    public DecorPostRunnable(FriendCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onCommentClick(0);
    }
}
