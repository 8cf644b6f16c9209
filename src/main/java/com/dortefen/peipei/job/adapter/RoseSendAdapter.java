/*
 * Lists sent roses in the same way. getView binds each RoseSendData from a caller-owned list into
 * rose_send_item_layout, showing the recipient's icon and name, the product name and a formatted
 * time. addAll and clear edit that list in place and notify the ListView straight away, while
 * setArrayList only swaps the reference.
 */
package com.dortefen.peipei.job.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.job.model.RoseSendData;

import java.util.ArrayList;

public class RoseSendAdapter extends BaseAdapter {

	private ArrayList<RoseSendData> mArrayList;
	private Context mContext;

	public ArrayList<RoseSendData> getArrayList() {
		return mArrayList;
	}

	public void setArrayList(ArrayList<RoseSendData> mArrayList) {
		this.mArrayList = mArrayList;
	}

	public RoseSendAdapter(Context mContext, ArrayList<RoseSendData> mArrayList) {
		this.mContext = mContext;
		this.mArrayList = mArrayList;
	}

	/**
	 * Appends to the same list object the caller supplied, then triggers a redraw.
	 */
	public void addAll(ArrayList<RoseSendData> list) {
		mArrayList.addAll(list);
		this.notifyDataSetChanged();
	}

	public void clear() {
		mArrayList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Single row type, as BaseAdapter reports by default.
	 */
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position must fall within the list, and a null entry is rejected with an exception.
		final RoseSendData itemEntity = mArrayList.get(position);

		if (itemEntity == null) {
			throw new NullPointerException("no item entity");
		}

		Holder Holder = null;
		// A recycled RelativeLayout is always discarded in favour of a new inflation; any other
		// recycled view is reused through the Holder in its tag.
		if (convertView == null || convertView instanceof RelativeLayout) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.rose_send_item_layout, null);
			Holder = new Holder();
			Holder.mLogo = (SimpleDraweeView) convertView
					.findViewById(R.id.logo);
			Holder.mName = (IMTextView) convertView.findViewById(R.id.name);
			Holder.mTime = (IMTextView) convertView.findViewById(R.id.time);
			Holder.mProduct = (IMTextView) convertView
					.findViewById(R.id.product);

			convertView.setTag(Holder);
		} else {
			Holder = (Holder) convertView.getTag();
		}

		// Each text field is set only when non-empty. An empty value leaves whatever the reused
		// row already shows; an empty icon clears the logo.
		String path = itemEntity.getmToIcon();
		if (StringUtils.isNotEmpty(path)) {
			Uri uri = Uri.parse(path);
			Holder.mLogo.setImageURI(uri);
		} else {
			Holder.mLogo.setImageURI((Uri) null);
		}

		if (StringUtils.isNotEmpty(itemEntity.getmToName())) {
			Holder.mName.setText(itemEntity.getmToName());
		}
		if (StringUtils.isNotEmpty(itemEntity.getmProductName())) {
			Holder.mProduct.setText(itemEntity.getmProductName());
		}

		// The stored time string must be a decimal long for DateUtil.formatLastLoginDate; anything
		// else is logged, and the time field keeps its previous text.
		if (StringUtils.isNotEmpty(itemEntity.getmTime())) {
			try {
				Holder.mTime.setText(DateUtil.formatLastLoginDate(Long
						.valueOf(itemEntity.getmTime())));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return convertView;

	}

	/**
	 * Caches the four row views so each bind skips findViewById.
	 */
	private class Holder {
		SimpleDraweeView mLogo;
		IMTextView mName;
		IMTextView mProduct;
		IMTextView mTime;
	}

}
