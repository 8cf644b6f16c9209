/*
 * Delayed scroll task for a repeated tap on the same comment; it adds nothing to
 * ReplyDelayRunnable and passes the activity, position and view straight through.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 再点同一条评论、键盘弹出后把它滚到可见处。
 */
public class ItemClickDelayRunnable extends ReplyDelayRunnable {

    public ItemClickDelayRunnable(FriendCircleDetailActivity activity, int position, View view) {
        super(activity, position, view);
    }
}
