/*
 * Shows resume names as a single-choice list. The row whose position equals mSelectPosition gets
 * the option_checked background, and every other row gets option_check. Neither setter notifies
 * the view, so after setmSelectPosition or setmResumes the caller has to call notifyDataSetChanged
 * for the check mark to move.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.job.model.JobResumeVo;

import java.util.List;

public class SelectResumeListAdapter extends BaseAdapter {
	private List<JobResumeVo> mResumes;
	private Context mContext;
	/**
	 * Row index of the checked resume; a value outside 0 to count minus 1 leaves every row
	 * unchecked.
	 */
	private int mSelectPosition;

	public SelectResumeListAdapter(List<JobResumeVo> mResumes,
			Context mContext, int mSelectPosition) {
		super();
		this.mResumes = mResumes;
		this.mContext = mContext;
		this.mSelectPosition = mSelectPosition;
	}

	public void setmSelectPosition(int mSelectPosition) {
		this.mSelectPosition = mSelectPosition;
	}

	public void setmResumes(List<JobResumeVo> mResumes) {
		this.mResumes = mResumes;
	}

	@Override
	public int getCount() {
		return mResumes.size();
	}

	@Override
	public Object getItem(int position) {
		return mResumes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holer;
		if (convertView == null) {
			holer = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.select_resume_list_item, null);
			holer.imageView = (IMImageView) convertView
					.findViewById(R.id.select_resume_list_item_check);
			holer.textView = (IMTextView) convertView
					.findViewById(R.id.select_resume_list_item_name);
			convertView.setTag(holer);
		} else {
			holer = (Holder) convertView.getTag();
		}
		// Both branches set the background because a recycled row may still carry the previous
		// check; with mSelectPosition 2, only row 2 gets option_checked.
		if (position == mSelectPosition) {
			holer.imageView
					.setBackgroundResource(R.drawable.option_checked);
		} else {
			holer.imageView.setBackgroundResource(R.drawable.option_check);
		}
		holer.textView
				.setText(mResumes.get(position).getResumeName());
		return convertView;
	}

	public static class Holder {
		public IMImageView imageView;
		public IMTextView textView;
		
	}
}
