package com.dortefen.bangbang.uicomponents.multilistview.listener;

/**
 * 多级联动列表的监听：非最后一级被点时要求加载下一级，最后一级选定时给出各级的位置和名称（未用的级为 -1 和 null）。
 */
public interface IChangeListViewListener {
    void onFirstListItemClick(int position, String name);

    void onSecondListItemClick(int position, String name);

    void onSelectItem(int firstPosition, String firstName, int secondPosition, String secondName,
            int thirdPosition, String thirdName);
}
