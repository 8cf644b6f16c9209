/*
 * Wraps a list of items in a layout and reports the tag of a clicked row view to an
 * IIMExFilterSelectListener. The data is handed to IMExFilterListAdapter once at construction. The
 * adapter's click listener forwards v.getTag() only after setOnSelectListener has supplied a
 * listener.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.R;

import java.util.ArrayList;

public class IMFilterListView<T> extends IMRelativeLayout implements ViewBaseAction {
	private Context mContext;
	private IMListView listView;
	private ArrayList<T> listData;
	private IMExFilterListAdapter adapter;
	private IIMExFilterSelectListener mOnSelectListener;

	public IMFilterListView(Context context, ArrayList<T> data) {
		super(context);
		listData = data;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.im_filter_list_view_layout, this, true);
		listView = (IMListView) findViewById(R.id.im_fliter_list_view);

		adapter = new IMExFilterListAdapter<T>(mContext);
		// The list given to the constructor goes to the adapter as is; no later method here
		// updates it.
		adapter.updateDataset(listData);
		adapter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnSelectListener != null && v != null){
					mOnSelectListener.getValue(v.getTag());
				}
			}
		});
		listView.setAdapter(adapter);
	}

	public void setOnSelectListener(IIMExFilterSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	/**
	 * Both menu callbacks required by ViewBaseAction do nothing here.
	 */
	@Override
	public void showMenu() {
		
	}

	@Override
	public void hideMenu() {
		
	}

}
