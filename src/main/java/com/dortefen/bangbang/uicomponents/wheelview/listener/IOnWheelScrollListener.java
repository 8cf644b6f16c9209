/*
 * Callback pair that is told when a wheel begins scrolling and when it comes to rest.
 */
package com.dortefen.bangbang.uicomponents.wheelview.listener;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;

/** 滚轮开始滚动与停止滚动的监听；停止时滚轮已对齐到一项。 */
public interface IOnWheelScrollListener {
    void onScrollingStarted(IMWheelView wheel);

    void onScrollingFinished(IMWheelView wheel);
}
