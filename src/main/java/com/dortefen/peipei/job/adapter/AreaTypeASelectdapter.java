/*
 * Second-level adapter for the multi-select double list; each row's text is the positionName of
 * the Position at that index of the inherited mData, so mData must hold Position items.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.actionsheets.doublelist.DoubleSelectorMultiAdapter;
import com.dortefen.peipei.common.model.vo.Position;

/**
 * 显示岗位名称的adapter
 */
public class AreaTypeASelectdapter<T> extends DoubleSelectorMultiAdapter {

	public AreaTypeASelectdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * 返回岗位的文案
	 */
	@Override
	public String displayContent(int pos) {
		Position item = (Position) mData.get(pos);
		return item.positionName;
	}

}
