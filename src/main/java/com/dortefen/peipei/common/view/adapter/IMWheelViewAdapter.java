/*
 * Feeds a list of strings to a wheel view: the base text adapter draws each item, and this class
 * supplies only the count and the text for an index.
 */
package com.dortefen.peipei.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class IMWheelViewAdapter extends AbstractWheelTextAdapter {

	private List<String> mDataList;
	
	public IMWheelViewAdapter(Context context, List<String> datalist) {
		super(context);
		mDataList = datalist;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		return super.getItem(index, convertView, parent);
	}

	
	@Override
	public int getItemsCount() {
		// A null list reports zero items, so the wheel draws nothing instead of failing.
		return mDataList == null ? 0 : mDataList.size();
	}

	
	@Override
	protected CharSequence getItemText(int index) {
		return mDataList.get(index);
	}

	/**
	 * Leaves the list null, so getItemsCount returns 0.
	 */
	protected IMWheelViewAdapter(Context context) {
		super(context);
	}

}
