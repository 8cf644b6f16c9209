/*
 * Binds a list of SettingEntity rows to a ListView for a settings screen. getView picks one of two
 * row kinds for each entity. An entity whose left title is the marker "占位" becomes a freshly
 * inflated group_title separator. Any other entity becomes a common_setting_list_item row, whose
 * child views are cached in a Holder stored as the view's tag. Each bind sets every field a row
 * can show, so a recycled row never keeps the previous entity's border, colour or left drawable.
 */
package com.dortefen.peipei.common.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.common.SettingEntity;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied; getCount, getItem and getView all read it directly, and
	 * setmArrayList swaps it without notifying observers.
	 */
	private ArrayList<SettingEntity> mArrayList;

	public ArrayList<SettingEntity> getmArrayList() {
		return mArrayList;
	}

	public void setmArrayList(ArrayList<SettingEntity> mArrayList) {
		this.mArrayList = mArrayList;
	}

	public SettingAdapter(Context context, ArrayList<SettingEntity> arrayList) {
		this.mContext = context;
		this.mArrayList = arrayList;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mArrayList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids do not follow an entity when the list changes.
		return pos;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		SettingEntity cur = mArrayList.get(pos);
		// A null slot fails fast here with a message, before getLeftTitle is reached.
		if (cur == null) {
			throw new NullPointerException("no item entity");
		}
		// 占位项显示为分隔用的占位view
		if (cur.getLeftTitle().equals("占位")) {
			// The separator ignores convertView and is inflated anew on each call, so separators
			// are never recycled.
			convertView = addPlaceView();
			return convertView;
		} else {
			Holder holder;
			// 占位view是RelativeLayout，不能复用为普通设置项
			if (convertView == null || convertView instanceof RelativeLayout) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.common_setting_list_item, null);
				holder = new Holder();
				holder.leftTitle = (IMTextView) convertView
						.findViewById(R.id.common_list_left_title);
				holder.rightTitle = (IMTextView) convertView
						.findViewById(R.id.common_list_right_title);
				holder.mIcon = (IMImageView) convertView
						.findViewById(R.id.setting_left_icon);
				holder.mRightIcon = (IMImageView) convertView
						.findViewById(R.id.setting_right_arrow);
				holder.mLeftDrawable = (IMImageView) convertView
						.findViewById(R.id.setting_left_drawable);
				holder.mContianer = (IMRelativeLayout) convertView
						.findViewById(R.id.container);

				convertView.setTag(holder);
			} else {
				// Reaching here means the view was built by the branch above, so its tag is a
				// Holder.
				holder = (Holder) convertView.getTag();
			}
			// Both branches set the background, so the warning border is cleared when a recycled
			// row is bound to an entity without the flag.
			if (cur.warning) {
				holder.rightTitle
						.setBackgroundResource(R.drawable.red_edittext_border_background);
			} else {
				holder.rightTitle.setBackgroundResource(0);
			}
			holder.leftTitle.setText(cur.getLeftTitle());
			holder.rightTitle.setText(cur.getRightTitle());
			// Only the row titled "我的身份" gets the comm_set_identify colour; every other row is
			// reset to normal_text.
			if (cur.getLeftTitle().equals("我的身份")) {
				holder.rightTitle.setTextColor(mContext.getResources()
						.getColor(R.color.comm_set_identify));
			} else {
				holder.rightTitle.setTextColor(mContext.getResources()
						.getColor(R.color.normal_text));
			}
			holder.mIcon.setImageDrawable(cur.getIconSrc());
			holder.mRightIcon.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.setting_right_arrow));
			// mLeftDrawable is used as a drawable resource id; 0 or less hides the extra image
			// with GONE so it takes no space.
			if (cur.mLeftDrawable > 0) {
				holder.mLeftDrawable.setVisibility(View.VISIBLE);
				holder.mLeftDrawable.setImageDrawable(mContext.getResources()
						.getDrawable(cur.mLeftDrawable));
			} else {
				holder.mLeftDrawable.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	private class Holder {
		private IMTextView leftTitle;
		private IMTextView rightTitle;
		private IMImageView mIcon;
		private IMImageView mRightIcon;
		private IMRelativeLayout mContianer;
		private IMImageView mLeftDrawable;
	}

	/**
	 * 设置占位view
	 */
	private View addPlaceView() {
		RelativeLayout placeView = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.group_title, null);
		return placeView;
	}
}
