/*
 * Holds one cell of a check-cell group: the data item, the view that shows it and a checked flag.
 * Data and view are fixed at construction and only the flag can change.
 */
package com.dortefen.peipei.common.view.component.checkcellviewgroup;

import android.view.View;

/**
 * CheckCellViewGroup中的一格：数据、显示它的view和是否选中。
 *
 * @param <T> 数据
 * @param <V> 显示数据的View
 */
public class CheckCellViewGroupData<T, V extends View> {

    private T data;
    private V view;
    private boolean checked;

    public CheckCellViewGroupData(T data, V view, boolean checked) {
        this.data = data;
        this.view = view;
        this.checked = checked;
    }

    public T getData() {
        return data;
    }

    public V getView() {
        return view;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only the stored flag changes here; the view itself is not updated.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
