/*
 * Reacts to the second wheel of a three-wheel picker. When its item changes, the chosen entry's
 * index and label are stored, and the third wheel is refilled with that entry's children, starting
 * at the first.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelChangedListener;
import com.dortefen.peipei.common.utils.vo.ShowData;
import com.dortefen.peipei.common.view.viewgroup.SelectThreeWhellView;

import java.util.List;

/**
 * SelectThreeWhellView's second wheel moved (not while it is being scrolled): the entry is kept as selected and the
 * third wheel shows the entries under it, from its first.
 */
public class SecondWheelChangedListener implements IOnWheelChangedListener {

    private final SelectThreeWhellView view;

    public SecondWheelChangedListener(SelectThreeWhellView view) {
        this.view = view;
    }

    @Override
    public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
        // During a scroll, SecondWheelScrollListener does the selection once the wheel stops, so
        // changes made while scrolling are skipped here.
        if (!view.isScrolling()) {
            select(view, newValue);
        }
    }

    @SuppressWarnings("unchecked")
    static void select(SelectThreeWhellView view, int index) {
        List<ShowData> data = SelectThreeWhellView.getData(view);
        // The second wheel's entries are the children of whichever first-wheel item is current, so
        // the index is looked up within that item's list.
        ShowData second = data.get(SelectThreeWhellView.getFirstWheel(view).getCurrentItem()).mList.get(index);
        SelectThreeWhellView.setSecondWheelChanged(true);
        SelectThreeWhellView.setSelectedSecondIndex(index);
        SelectThreeWhellView.setSelectedSecondLabel(second.mLabel);
        SelectThreeWhellView.setWheelAdapter(SelectThreeWhellView.getViewContext(view),
                SelectThreeWhellView.getThirdWheel(view), second.mList, 0);
        // Resets to the first child, since a position kept from the old list could lie beyond the
        // end of the new one.
        SelectThreeWhellView.getThirdWheel(view).setCurrentItem(0);
    }
}
