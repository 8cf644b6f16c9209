/*
 * Infers keyboard visibility from changes in a view's bottom edge and reports it to the detail
 * activity.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;

/**
 * 根视图变矮了三分之一以上即键盘弹出，恢复即收起；告诉页面键盘的状态。
 */
public class LayoutChangeListener implements View.OnLayoutChangeListener {

    private final FriendCircleDetailActivity activity;

    public LayoutChangeListener(FriendCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        int screen = v.getRootView().getHeight();
        // Skips the first layout (oldBottom 0), layouts where the bottom did not move, and a root
        // whose height is not yet known.
        if (oldBottom != 0 && bottom != oldBottom && screen > 0) {
            // Shrinking by more than a third of the root counts as shown, e.g. root 1800, bottom
            // 1800 to 1100: 700 > 600. Growing back gives a negative difference, so hidden.
            FriendCircleDetailActivity.setKeyboardShown(activity, oldBottom - bottom > screen / 3);
        }
    }
}
