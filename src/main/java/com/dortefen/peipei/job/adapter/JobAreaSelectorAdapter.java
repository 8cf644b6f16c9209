/*
 * Two-level selector adapter that shows each row as the district name of the JobDistrictVo held in
 * the base class's mData.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.actionsheets.doublelist.DoubleSelectorMultiAdapter;
import com.dortefen.peipei.job.model.JobDistrictVo;

public class JobAreaSelectorAdapter<T> extends DoubleSelectorMultiAdapter {
	
	@Override
	public String displayContent(int position) {
		// Every element of mData must be a JobDistrictVo for this cast to hold.
		return ((JobDistrictVo)mData.get(position)).getDistrictName();
	}

	public JobAreaSelectorAdapter(Context context) {
		super(context);
	}

}
