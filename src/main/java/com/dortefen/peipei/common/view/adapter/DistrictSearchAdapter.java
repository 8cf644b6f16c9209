/*
 * Reuses the district history adapter unchanged, so each element must be a DistrictVo and each row
 * shows its districtname.
 */
package com.dortefen.peipei.common.view.adapter;

import android.content.Context;

/**
 * 商圈搜索结果列表：每行一个商圈名，与历史商圈列表显示方式相同；没有结果时只有一行“没有找到相关区域”。
 */
public class DistrictSearchAdapter extends DistrictHistoryAdapter {

    public DistrictSearchAdapter(Context context) {
        super(context);
    }
}
