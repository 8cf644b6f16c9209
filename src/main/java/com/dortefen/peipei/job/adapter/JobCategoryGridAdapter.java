/*
 * Adapts a list of job category items to grid cells, each of which shows only the item's name. The
 * adapter holds onto the list it was given rather than a copy, so addAll and clear change that
 * list for whoever else holds it, and then tell the grid to redraw. Cells are recycled through a
 * holder stored in the view's tag.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.job.model.JobCategoryItem;

import java.util.ArrayList;
import java.util.Collection;

public class JobCategoryGridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<JobCategoryItem> mData;
	private LayoutInflater mInflater;

	/**
	 * Guards changes to mData made through addAll and clear; the notify calls run after the lock
	 * is released.
	 */
	private final Object mLock = new Object();

	public JobCategoryGridAdapter(Context context,
			ArrayList<JobCategoryItem> data) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mData = data;
	}

	/**
	 * Appends the items in their iteration order and then calls notifyDataSetChanged so the grid
	 * asks for the new count and redraws.
	 */
	public void addAll(Collection<? extends JobCategoryItem> items) {
		synchronized (mLock) {
			mData.addAll(items);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the shared list in place, so getCount returns 0 once the grid redraws.
	 */
	public void clear() {
		synchronized (mLock) {
			mData.clear();
		}
		notifyDataSetChanged();
	}

	public ArrayList<JobCategoryItem> getmData() {
		return mData;
	}

	/**
	 * Swaps in a different list without notifying the grid, so the caller must call
	 * notifyDataSetChanged for the change to show.
	 */
	public void setmData(ArrayList<JobCategoryItem> mData) {
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it follows position and not the item's identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means no recycled cell exists, so one is inflated and its TextView is
		// cached in a Holder; otherwise the cached Holder is read back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.job_category_grid_item,
					null);
			holder.mName = (TextView) convertView
					.findViewById(R.id.job_category_gird_item_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		JobCategoryItem item = mData.get(position);
		holder.mName.setText(item.getName());
		return convertView;
	}

	public static class Holder {
		private TextView mName;
	}
}
