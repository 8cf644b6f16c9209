/*
 * Shows a list of SelectListItemVo items, with a letter header above the first row of each letter
 * group. Sections are the character codes of each item's upper-cased first letter, and
 * getPositionForSection scans for the first row with that code. A row shows its header only when
 * it is that first row, so the data must already be grouped by letter.
 */
package com.dortefen.peipei.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.sortlist.IMSortAdapter;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.SelectListItemVo;

import java.util.ArrayList;

public class SelectWithLetterListAdapter extends IMSortAdapter {
	
	private Context mContext;
	private ArrayList<SelectListItemVo> mArr = new ArrayList<SelectListItemVo>();
	private LayoutInflater mLayoutInflater;
	
	public SelectWithLetterListAdapter(Context ctx){
		mContext = ctx;
		mLayoutInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return mArr.size();
	}

	@Override
	public Object getItem(int position) {
		return mArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the upper-cased first letter, for example "B" gives 66;
		// letters must be non-empty.
		return mArr.get(position).getLetter().toUpperCase().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, so each call costs up to getCount steps, and getView calls it
		// once per row.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mArr.get(i).getLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// -1 when no row starts with that letter.
		return -1;
	}

	@Override
	public Object[] getSections() {
		// Gives no section labels; callers work with the character codes.
		return null;
	}

	/**
	 * 获得list表项里的每一个view
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;

		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.post_city_list_sort_item, parent,false);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.post_city_list_sort_item_title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.post_city_list_sort_item_letter);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		SelectListItemVo item = mArr.get(position);
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char位置，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(item.getLetter());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(this.mArr.get(position).getName());
		return view;
	}
	
	/**
	 * Replaces the list by reference without notifying, so the caller must call
	 * notifyDataSetChanged afterward.
	 */
	public void setData(ArrayList<SelectListItemVo> al){
		mArr = al;
	}
	
	public ArrayList<SelectListItemVo> getData(){
		return mArr;
	}

	private class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

}
