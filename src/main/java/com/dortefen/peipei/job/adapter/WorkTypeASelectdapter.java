/*
 * Labels each row of a two-level selector with the positionName of the Position at that index.
 * Every item in mData must be a Position, or the cast fails.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.actionsheets.doublelist.DoubleSelectorAdapter;
import com.dortefen.peipei.common.model.vo.Position;

/**
 * 工作类型二级菜单选择Adapter
 */
public class WorkTypeASelectdapter<T> extends DoubleSelectorAdapter{

	public WorkTypeASelectdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public String displayContent(int position) {
		return ((Position)this.mData.get(position)).positionName;
	}
}
