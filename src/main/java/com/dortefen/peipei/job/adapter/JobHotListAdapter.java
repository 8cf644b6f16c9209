/*
 * Binds hot job positions to list rows showing distance, company, title, area, time and salary,
 * and recycles rows through a tag-stored holder. The display width is read once in the
 * constructor. Each getView uses it to narrow the title when the title would crowd the time and
 * area texts on the same row.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.job.model.JobHotPositionData;

import java.util.ArrayList;

public class JobHotListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<JobHotPositionData> mData;
	private LayoutInflater mInflater;
	/**
	 * Display width in pixels, read once at construction; 0 turns off the title-width adjustment
	 * in getView.
	 */
	private int mScreenWidth;

	public JobHotListAdapter(Context context,
			ArrayList<JobHotPositionData> data) {
		mContext = context;
		mScreenWidth = DensityUtil.gettDisplayWidth(mContext);
		mData = data;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the list without notifying the list view; call notifyDataSetChanged afterwards.
	 */
	public void setmData(ArrayList<JobHotPositionData> mData) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.job_fragment_list_item, null);
			holder.mDistance = (TextView) convertView.findViewById(R.id.distance);
			holder.mCompany = (TextView) convertView.findViewById(R.id.company);
			holder.mPosition = (TextView) convertView.findViewById(R.id.position);
			holder.mArea = (TextView) convertView.findViewById(R.id.area);
			holder.mTime = (TextView) convertView.findViewById(R.id.time);
			holder.mPrice = (TextView) convertView.findViewById(R.id.price);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		JobHotPositionData item = mData.get(position);
		// An empty or null distance becomes an empty string, so a recycled row never keeps the
		// previous row's distance.
		if (StringUtils.isNullOrEmpty(item.getDistance())) {
			holder.mDistance.setText("");
		} else {
			holder.mDistance.setText(item.getDistance());
		}
		holder.mCompany.setText(item.getCompanyname());
		holder.mArea.setText(item.getLocals());
		holder.mTime.setText(item.getTime());
		// getPosition_name must not return null, or trim throws; the same trimmed text is measured
		// below.
		holder.mPosition.setText(item.getPosition_name().trim());
		holder.mPrice.setText(item.getSalary());

		// Shrink the position title so it fits beside the time and area texts
		if (mScreenWidth != 0) {
			int timeWidth = (int) holder.mTime.getPaint().measureText(
					item.getTime());
			int areaWidth = (int) holder.mArea.getPaint().measureText(
					item.getLocals());
			int positionWidth = (int) holder.mPosition.getPaint().measureText(
					item.getPosition_name().trim());
			int positionNewWidth = mScreenWidth - timeWidth - areaWidth
					- DensityUtil.dip2px(mContext, 20) * 2;

			// Both branches set params because rows are recycled; without the WRAP_CONTENT reset,
			// a short title would keep the narrow width set for an earlier long one.
			if (positionNewWidth < positionWidth) {
				RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(positionNewWidth,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.mPosition.setLayoutParams(para);
			} else {
				RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.mPosition.setLayoutParams(para);
			}
		}
		return convertView;
	}

	public static class Holder {
		private TextView mPrice;
		private TextView mDistance;
		private TextView mCompany;
		private TextView mTime;
		private TextView mArea;
		private TextView mPosition;
	}
}
