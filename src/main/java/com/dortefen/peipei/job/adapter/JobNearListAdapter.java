/*
 * Binds nearby job listings to the same row layout used for hot positions, reading company, area,
 * date, title and salary from the model's own getters. Rows are recycled through a tag-stored
 * holder. The display width is read once in the constructor. Each getView uses it to narrow the
 * title so it leaves room for the date and area texts.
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
import com.dortefen.peipei.job.model.JobNearListData;

import java.util.ArrayList;

public class JobNearListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<JobNearListData> mData;
	private LayoutInflater mInflater;
	/**
	 * Display width in pixels, read once at construction; a value of 0 skips the title narrowing,
	 * so recycled rows keep their earlier title params.
	 */
	private int mScreenWidth;

	public JobNearListAdapter(Context context, ArrayList<JobNearListData> data) {
		mContext = context;
		mScreenWidth = DensityUtil.gettDisplayWidth(mContext);
		mData = data;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the list reference only; the list view refreshes only after notifyDataSetChanged.
	 */
	public void setmData(ArrayList<JobNearListData> mData) {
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

		JobNearListData item = mData.get(position);
		// Null or empty distance is shown as blank, which also clears text left over in a recycled
		// row.
		if (StringUtils.isNullOrEmpty(item.getDistance())) {
			holder.mDistance.setText("");
		} else {
			holder.mDistance.setText(item.getDistance());
		}
		holder.mCompany.setText(item.getQyname());
		holder.mArea.setText(item.getQuyu());
		holder.mTime.setText(item.getDateShow());
		// getTitle must be non-null for trim; the trimmed title is also the text measured further
		// down.
		holder.mPosition.setText(item.getTitle().trim());
		holder.mPrice.setText(item.getXinzi());

		// Shrink the position title so it fits beside the time and area texts
		if (mScreenWidth != 0) {
			int timeWidth = (int) holder.mTime.getPaint().measureText(
					item.getDateShow());
			int areaWidth = (int) holder.mArea.getPaint().measureText(
					item.getQuyu());
			int positionWidth = (int) holder.mPosition.getPaint().measureText(
					item.getTitle().trim());
			int positionNewWidth = mScreenWidth - timeWidth - areaWidth
					- DensityUtil.dip2px(mContext, 20) * 2;

			// Both outcomes set params because the row may be recycled; the WRAP_CONTENT branch
			// undoes a fixed width left by an earlier, longer title.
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
