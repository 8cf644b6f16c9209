package com.dortefen.bangbang.uicomponents.filtercomponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** 筛选组件的数据：每个顶部标题下的选项列表（按加入顺序），以及已选的项。 */
public class IMFilterComponentDescriptor {

    private Map<String, ArrayList<Object>> mFilterDatas = new LinkedHashMap<String, ArrayList<Object>>();
    private Map<String, Object> mHasChosenDataMap = new LinkedHashMap<String, Object>();

    public Map<String, ArrayList<Object>> getmFilterDatas() {
        return mFilterDatas;
    }

    public Map<String, Object> getHasChosenDataMap() {
        return mHasChosenDataMap;
    }
}
