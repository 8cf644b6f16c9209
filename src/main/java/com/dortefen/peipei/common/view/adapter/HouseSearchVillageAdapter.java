/*
 * Reuses the village history rows but expects HouseXiaoQuVo elements, showing the value each one
 * returns from getK().
 */
package com.dortefen.peipei.common.view.adapter;

import android.content.Context;

import com.dortefen.peipei.common.model.vo.HouseXiaoQuVo;

/**
 * 小区标签页的搜索结果：每行一个找到的小区（HouseXiaoQuVo 的名字 k）。
 */
public class HouseSearchVillageAdapter extends HouseHistoryVillageAdapter {

    public HouseSearchVillageAdapter(Context context) {
        super(context);
    }

    @Override
    protected String nameOf(Object item) {
        return ((HouseXiaoQuVo) item).getK();
    }
}
