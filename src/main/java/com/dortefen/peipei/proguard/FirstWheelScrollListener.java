package com.dortefen.peipei.proguard;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelScrollListener;
import com.dortefen.peipei.common.view.viewgroup.SelectThreeWhellView;

/**
 * SelectThreeWhellView's first wheel is scrolled: while it scrolls the view says so; where it stops is selected.
 */
public class FirstWheelScrollListener implements IOnWheelScrollListener {

    private final SelectThreeWhellView view;

    public FirstWheelScrollListener(SelectThreeWhellView view) {
        this.view = view;
    }

    @Override
    public void onScrollingStarted(IMWheelView wheel) {
        SelectThreeWhellView.setScrolling(view, true);
    }

    @Override
    public void onScrollingFinished(IMWheelView wheel) {
        SelectThreeWhellView.setScrolling(view, false);
        FirstWheelChangedListener.select(view, wheel.getCurrentItem());
    }
}
