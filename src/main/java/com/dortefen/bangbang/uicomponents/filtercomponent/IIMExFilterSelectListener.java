package com.dortefen.bangbang.uicomponents.filtercomponent;

/** IMFilterListView 中选中一项的监听，参数是该项的值。 */
public interface IIMExFilterSelectListener {
    void getValue(Object value);
}
