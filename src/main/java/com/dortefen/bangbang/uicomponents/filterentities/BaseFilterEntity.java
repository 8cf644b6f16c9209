package com.dortefen.bangbang.uicomponents.filterentities;

import java.io.Serializable;

/** 筛选组件的一个选项：id、显示的名称和排序用的首字母。 */
public class BaseFilterEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mId;
    private String mName;
    private String mSortLetter;

    public BaseFilterEntity(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String id) {
        mId = id;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String name) {
        mName = name;
    }

    public void setSortLetter(String sortLetter) {
        mSortLetter = sortLetter;
    }

    @Override
    public String toString() {
        return mName;
    }
}
