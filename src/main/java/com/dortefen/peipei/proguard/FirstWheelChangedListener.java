/*
 * When the first wheel changes outside a scroll, select records the new first index and label on
 * SelectThreeWhellView. It then rebuilds the second wheel from that entry's children and the third
 * wheel from the first child's children, and sets both to item 0. FirstWheelScrollListener calls
 * select once a scroll ends, so the values passed while scrolling are ignored here and only the
 * final one is applied.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelChangedListener;
import com.dortefen.peipei.common.utils.vo.ShowData;
import com.dortefen.peipei.common.view.viewgroup.SelectThreeWhellView;

import java.util.List;

/**
 * SelectThreeWhellView's first wheel moved (not while it is being scrolled): the entry is kept as selected and the
 * second and third wheels show the entries under it, from their first.
 */
public class FirstWheelChangedListener implements IOnWheelChangedListener {

    private final SelectThreeWhellView view;

    public FirstWheelChangedListener(SelectThreeWhellView view) {
        this.view = view;
    }

    @Override
    public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
        // Skipped while scrolling, so each value passed mid-fling does not rebuild the other two
        // wheels.
        if (!view.isScrolling()) {
            select(view, newValue);
        }
    }

    @SuppressWarnings("unchecked")
    static void select(SelectThreeWhellView view, int index) {
        // index must lie within data; data.get throws otherwise.
        List<ShowData> data = SelectThreeWhellView.getData(view);
        // These setters take no view argument, unlike the getters that do.
        SelectThreeWhellView.setFirstWheelChanged(true);
        SelectThreeWhellView.setSelectedFirstIndex(index);
        SelectThreeWhellView.setSelectedFirstLabel(data.get(index).mLabel);
        List<ShowData> second = data.get(index).mList;
        SelectThreeWhellView.setWheelAdapter(SelectThreeWhellView.getViewContext(view),
                SelectThreeWhellView.getSecondWheel(view), second, 0);
        SelectThreeWhellView.getSecondWheel(view).setCurrentItem(0);
        // When the chosen entry has a null or empty child list, the third wheel gets that same
        // list as the second wheel, so both show nothing.
        if (second != null && !second.isEmpty()) {
            SelectThreeWhellView.setWheelAdapter(SelectThreeWhellView.getViewContext(view),
                    SelectThreeWhellView.getThirdWheel(view), second.get(0).mList, 0);
            SelectThreeWhellView.getThirdWheel(view).setCurrentItem(0);
        } else {
            SelectThreeWhellView.setWheelAdapter(SelectThreeWhellView.getViewContext(view),
                    SelectThreeWhellView.getThirdWheel(view), second, 0);
            SelectThreeWhellView.getThirdWheel(view).setCurrentItem(0);
        }
    }
}
