/*
 * Shows each BossStatePraiseVo as a row with an avatar, the subname and a formatted pratime,
 * reusing rows through a Holder stored in the view tag. The list passed to the constructor is read
 * directly on every call.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.view.component.CircleHeaderImageView;
import com.dortefen.peipei.job.model.BossStatePraiseVo;

import java.util.ArrayList;

/**
 * boss圈首页所有评论数据
 */
public class BossCircleAllAssessAdapter extends BaseAdapter {

	/**
	 * Held by reference from the constructor; getCount dereferences it, so it must be non-null,
	 * and changes to it show only after the list is told to refresh.
	 */
	private ArrayList<BossStatePraiseVo> mData;
	private LayoutInflater mInflater;
	private Context mContext;

	public BossCircleAllAssessAdapter(ArrayList<BossStatePraiseVo> list,
			Context context) {
		mData = list;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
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
		if (null == convertView) {
			holder = new Holder();
			convertView = mInflater
					.inflate(R.layout.boss_circle_all_assess_list_item, null);
			holder.icon = (CircleHeaderImageView) convertView
					.findViewById(R.id.user_info_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.user_info_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.user_info_assess_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		BossStatePraiseVo vo = mData.get(position);
		// A headerimage of "-1" or an empty value falls back to the bundled boss avatar. Setting
		// it in that branch also replaces any image left on a recycled row; any other value is
		// passed to ImageLoader as the image address.
		if(!"-1".equals(vo.headerimage) && !TextUtils.isEmpty(vo.headerimage)){
			ImageLoader.getInstance().displayImage(vo.headerimage,holder.icon);
		}else{
			holder.icon.setImageResource(R.drawable.boss_header_image);
		}
		
		holder.name.setText(vo.subname);
		// pratime is passed unchanged to DateUtil.formatDate, which decides the text shown.
		holder.time.setText(DateUtil.formatDate(vo.pratime));
		
		return convertView;
	}

	public static class Holder {
		public TextView name, time;
		public CircleHeaderImageView icon;
	}
}
