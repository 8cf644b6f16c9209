/*
 * Bottom sheet for two-level selection that adds nothing to ViewActionSheet except its
 * constructor; callers supply the two-column content through addView.
 */
package com.dortefen.bangbang.uicomponents.actionsheets.doublelist;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;

/** 二级联动选择弹层：两列列表由调用者作为内容视图放入（见 DoubleSelectorAdapter）。 */
public class DoubleListActionSheet<T> extends ViewActionSheet {

    public DoubleListActionSheet(Context context, int theme) {
        super(context, theme);
    }
}
