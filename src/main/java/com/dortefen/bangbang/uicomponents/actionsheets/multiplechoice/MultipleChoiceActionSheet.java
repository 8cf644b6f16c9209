/*
 * Multi-select list sheet. Each row click toggles that position in the shared mChecked list,
 * within mChoiceMaxCount, then redraws and reports the change. The constructor registers a
 * complete-button handler that gives the listener a copy of the checked positions. The handler
 * reads mListener at click time, so it works even though it is registered before builder runs.
 * Nothing here shows the complete button or dismisses the sheet; callers do that through the base
 * class.
 */
package com.dortefen.bangbang.uicomponents.actionsheets.multiplechoice;

import android.content.Context;
import android.view.View;

import com.dortefen.bangbang.uicomponents.actionsheets.ListActionSheet;

import java.util.ArrayList;
import java.util.List;

/** 多选列表弹层：点一行切换勾选（已选满 setChoiceMaxCount 项时不能再勾），点“完成”交出所有勾选的行。 */
public class MultipleChoiceActionSheet<T> extends ListActionSheet<T> {

    public interface OnActionSheetListener {
        /**
         * isChecked is the row's new state after the toggle.
         */
        void onItemClick(int position, boolean isChecked);

        /**
         * Positions arrive in the order they were checked, not sorted.
         */
        void onClickComplete(List<Integer> positions);
    }

    private OnActionSheetListener mListener;
    /**
     * MAX_VALUE means there is no limit in practice.
     */
    private int mChoiceMaxCount = Integer.MAX_VALUE;

    public MultipleChoiceActionSheet(Context context, int theme) {
        super(context, theme);
        setOnClickCompleteListener(new OnClickCompleteListener() {
            @Override
            public void onClickComplete(View v) {
                if (mListener != null) {
                    // Passes a copy, so the listener can keep or change it without touching the
                    // sheet's state.
                    mListener.onClickComplete(new ArrayList<Integer>(mChecked));
                }
            }
        });
    }

    public void setOnActionSheetListener(OnActionSheetListener listener) {
        mListener = listener;
    }

    public void setChoiceMaxCount(int count) {
        mChoiceMaxCount = count;
    }

    /**
     * Replaces the items and the checked positions; each checked entry is a position into data.
     */
    public void loadListData(ArrayList<T> data, List<Integer> checked) {
        setListData(data, checked);
    }

    @Override
    protected void onRowClick(int position) {
        // true means the row is about to be checked. With a limit of 2 and rows 0 and 3 checked,
        // clicking row 5 returns with no redraw or callback, while clicking row 3 still unchecks
        // it.
        boolean checked = !mChecked.contains(position);
        if (checked && mChecked.size() >= mChoiceMaxCount) {
            return;
        }
        if (checked) {
            mChecked.add(position);
        } else {
            // Boxed so List.remove removes the matching value; remove(int) would remove by index
            // instead.
            mChecked.remove(Integer.valueOf(position));
        }
        refresh();
        if (mListener != null) {
            mListener.onItemClick(position, checked);
        }
    }
}
