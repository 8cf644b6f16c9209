/*
 * Shows a list of ShowData labels and marks with a more-arrow image each entry that has its own
 * non-empty nested ShowData list. setmListData swaps the list but does not notify the view.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.vo.ShowData;

import java.util.List;

public class SelectDataListAdapter extends BaseAdapter {
	private List<ShowData> mListData;
	private Context mContext;

	public SelectDataListAdapter(List<ShowData> mListData, Context mContext) {
		super();
		this.mListData = mListData;
		this.mContext = mContext;
	}

	public void setmListData(List<ShowData> mListData) {
		this.mListData = mListData;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holer holer;
		if (convertView == null) {
			holer = new Holer();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.select_data_list_item, null);
			holer.textView = (TextView) convertView
					.findViewById(R.id.select_data_data);
			holer.imageView = (ImageView) convertView
					.findViewById(R.id.select_data_img_more);
			convertView.setTag(holer);
		} else {
			holer = (Holer) convertView.getTag();
		}
		// Concatenating with an empty string turns the label into text, so a null label shows as
		// "null".
		holer.textView.setText("" + mListData.get(position).mLabel);
		List<ShowData> show = mListData.get(position).mList;
		// Visibility is set both ways because rows are recycled: an entry with sub-items shows the
		// arrow, and one with a null or empty list hides it.
		if (show != null && show.size() > 0) {
			holer.imageView.setVisibility(View.VISIBLE);
		} else {
			holer.imageView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class Holer {
		private TextView textView;
		private ImageView imageView;
	}

}
