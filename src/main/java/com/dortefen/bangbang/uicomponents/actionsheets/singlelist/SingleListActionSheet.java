/*
 * Single-select list sheet that keeps at most one position in mChecked. Loading sets that position
 * from an index, and each row click replaces it, redraws and tells the listener. The sheet does
 * not dismiss itself on click.
 */
package com.dortefen.bangbang.uicomponents.actionsheets.singlelist;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.actionsheets.ListActionSheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 单选列表弹层：点一行即选中它并通知监听。 */
public class SingleListActionSheet<T> extends ListActionSheet<T> {

    public interface OnActionSheetListener {
        void onItemClick(int position);
    }

    private OnActionSheetListener mListener;

    public SingleListActionSheet(Context context, int theme) {
        super(context, theme);
    }

    public void setOnActionSheetListener(OnActionSheetListener listener) {
        mListener = listener;
    }

    /** checkedIndex 为 -1 时没有选中行 */
    public void loadListData(ArrayList<T> data, int checkedIndex) {
        // Any negative index, not only -1, means that no row is checked.
        List<Integer> checked = checkedIndex < 0 ? Collections.<Integer>emptyList()
                : Collections.singletonList(checkedIndex);
        setListData(data, checked);
    }

    @Override
    protected void onRowClick(int position) {
        // Clicking the row that is already checked still clears it, adds it back and calls the
        // listener again.
        mChecked.clear();
        mChecked.add(position);
        refresh();
        if (mListener != null) {
            mListener.onItemClick(position);
        }
    }
}
