/*
 * Keeps the district row layout but expects each list element to be a String and shows it as is.
 */
package com.dortefen.peipei.common.view.adapter;

import android.content.Context;

/**
 * 小区标签页的历史小区列表：每行一个小区名（同 DistrictHistoryAdapter 的行）。
 */
public class HouseHistoryVillageAdapter extends DistrictHistoryAdapter {

    public HouseHistoryVillageAdapter(Context context) {
        super(context);
    }

    @Override
    protected String nameOf(Object item) {
        return (String) item;
    }
}
