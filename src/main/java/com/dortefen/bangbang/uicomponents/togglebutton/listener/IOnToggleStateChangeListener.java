/*
 * Declares the callback a toggle button calls after a click changes its state.
 */
package com.dortefen.bangbang.uicomponents.togglebutton.listener;

import android.view.View;

/** 开关被用户点击切换后的回调，state 为切换后的状态。 */
public interface IOnToggleStateChangeListener {
    void onToggleStateChange(View view, boolean state);
}
