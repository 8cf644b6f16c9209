package com.dortefen.bangbang.uicomponents.filtercomponent;

/** 筛选菜单视图显示与隐藏时的回调。 */
public interface ViewBaseAction {
    void showMenu();

    void hideMenu();
}
