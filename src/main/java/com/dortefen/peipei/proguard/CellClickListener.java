package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.peipei.common.view.component.checkcellviewgroup.CheckCellViewGroup;
import com.dortefen.peipei.common.view.component.checkcellviewgroup.CheckCellViewGroupData;

/**
 * A cell of CheckCellViewGroup: a click unchecks a checked cell, or checks it while the group lets cells be checked;
 * the view shows the state and the group's listener is told.
 */
public class CellClickListener implements View.OnClickListener {

    private final CheckCellViewGroup<?, ?> group;
    private final CheckCellViewGroupData<?, ?> item;

    public CellClickListener(CheckCellViewGroup<?, ?> group, CheckCellViewGroupData<?, ?> item) {
        this.group = group;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!item.isChecked() && !CheckCellViewGroup.isCanBeChecked(group)) {
            return;
        }
        item.setChecked(!item.isChecked());
        item.getView().setSelected(item.isChecked());
        CheckedChangeListener listener = CheckCellViewGroup.getCheckedChangedListener(group);
        if (listener != null) {
            listener.onCheckedChanged(item, item.isChecked());
        }
    }
}
