/*
 * Fills the SwipeMenu it receives by calling addMenuItem for each entry.
 */
package com.dortefen.bangbang.uicomponents.swipe;

/** 为列表的每种行（按 SwipeMenu.getViewType）生成侧滑菜单的各项。 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
