package com.dortefen.bangbang.uicomponents.filtercomponent;

import java.util.Map;

/** 筛选条件变化的监听：参数是各顶部标题到所选项的对应。 */
public interface IFilterDataChangeListener {
    void onFilterDataChange(Map<String, Object> chosenData);
}
