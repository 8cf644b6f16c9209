package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.view.component.checkcellviewgroup.CheckCellViewGroupData;

/**
 * CheckCellViewGroup: a cell was checked or unchecked by a click.
 */
public interface CheckedChangeListener {

    void onCheckedChanged(CheckCellViewGroupData<?, ?> item, boolean checked);
}
