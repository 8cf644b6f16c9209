/*
 * Supplies the label text for a two-list selector, where each entry in the inherited mData is
 * shown by its district name.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.actionsheets.doublelist.DoubleSelectorAdapter;
import com.dortefen.peipei.job.model.JobDistrictVo;

public class JobDistrictSelectorAdapter<T> extends DoubleSelectorAdapter {

	public JobDistrictSelectorAdapter(Context context) {
		super(context);
	}

	@Override
	public String displayContent(int position) {
		// mData is assumed to hold only JobDistrictVo objects; any other element type throws
		// ClassCastException here.
		JobDistrictVo district = (JobDistrictVo) mData.get(position);
		return district.getDistrictName();
	}

}
