/*
 * Base adapter for an action-sheet list in which many rows can be checked while one row is
 * highlighted. Subclasses supply each row's text through displayContent. getView picks a row's
 * background, divider and text colour from mSelectedPosition and unClickable, and its check icon
 * from the positions list. The notifyDataSetChanged overloads and addDataChanged/removeDataChanged
 * change that state and then refresh the list.
 */
package com.dortefen.bangbang.uicomponents.actionsheets.doublelist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.bangbang.uicomponents.R;

import java.util.ArrayList;
import java.util.List;

public abstract class DoubleSelectorMultiAdapter<T> extends BaseAdapter {
	protected ArrayList<T> mData = new ArrayList<T>();
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * -1 means no row is highlighted, which renders every row white with its divider shown.
	 */
	private int mSelectedPosition = -1;
	/**
	 * Assigned by reference in notifyDataSetChanged(List), so add/remove change the caller's list
	 * too; null turns off all check icons.
	 */
	private List<Integer> positions = new ArrayList<Integer>();
	/**
	 * Listed positions get grey text and report isEnabled false; null enables every row.
	 */
	private List<Integer> unClickable = new ArrayList<Integer>();

	public DoubleSelectorMultiAdapter(Context ctx) {
		mContext = ctx;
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

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Rows are inflated only when no recycled view is given; recycled rows keep their old
		// colours and icon, so every branch below resets background, divider, text colour and
		// check image.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.actionsheet_double_multi_listitem, parent, false);
			holder = new ViewHolder();

			holder.mTitle = (IMTextView) convertView
					.findViewById(R.id.selector_item_title);
			holder.mDivider = (IMView) convertView
					.findViewById(R.id.list_divider);
			holder.mSelected = (IMImageView) convertView
					.findViewById(R.id.selector_item_check);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mTitle.setText(displayContent(position));

		if (mSelectedPosition == -1) {
			// 尚未选中任何项时，所有项使用白色背景并显示分割线
			convertView.setBackgroundColor(mContext.getResources().getColor(
					android.R.color.white));
			holder.mDivider.setVisibility(View.VISIBLE);
			if (isEnabled(position))
				holder.mTitle
						.setTextColor(mContext
								.getResources()
								.getColor(
										R.color.ui_listview_item_text_color));
			else
				holder.mTitle.setTextColor(Color.GRAY);
		} else {
			// Example: with mSelectedPosition 2, row 2 turns white with the select text colour,
			// the other rows take the title background, and all dividers are hidden.
			if (position == mSelectedPosition) {
				// 选中背景变为白色

				convertView.setBackgroundColor(mContext.getResources().getColor(
						android.R.color.white));
				holder.mDivider.setVisibility(View.GONE);

				if (isEnabled(position))
					// 选中文字使用选中颜色
					holder.mTitle
							.setTextColor(mContext
									.getResources()
									.getColor(
											R.color.ui_listview_item_text_select_color));
				else
					holder.mTitle.setTextColor(Color.GRAY);

			} else {

				// 未选中背景使用标题背景色
				convertView.setBackgroundColor(mContext.getResources().getColor(
						R.color.ui_action_sheet_title_bg_color));

				holder.mDivider.setVisibility(View.GONE);

				if (isEnabled(position))
					holder.mTitle.setTextColor(mContext.getResources().getColor(
							R.color.ui_listview_item_text_color));
				else
					holder.mTitle.setTextColor(Color.GRAY);
			}
		}

		// contains autoboxes position, so it compares values.
		if (positions != null && positions.contains(position)) {
			holder.mSelected.setImageResource(R.drawable.option_checked);
		} else {
			holder.mSelected.setImageResource(R.drawable.option_check);
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// getView also uses this to grey out disabled rows.
		return null == unClickable || !unClickable.contains(position);
	}

	abstract public String displayContent(int position);

	private static class ViewHolder {
		public IMView mDivider;
		public IMTextView mTitle;
		public IMImageView mSelected;
	}

	// 设置数据源
	public void setData(ArrayList<T> data) {
		// Stores the list itself and does not refresh; call a notifyDataSetChanged variant
		// afterwards.
		mData = data;
	}

	public ArrayList<T> getData() {
		return mData;
	}

	/**
	 * Changes only the highlight; checked positions stay as they are.
	 */
	public void notifyDataSetChanged(int selectedPosition) {
		this.mSelectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged(List<Integer> checkedPositions) {
		positions = checkedPositions;
		notifyDataSetChanged();
	}

	/**
	 * No duplicate check: adding 3 twice stores it twice, and a single removeDataChanged(3) then
	 * leaves row 3 checked.
	 */
	public void addDataChanged(int pos) {
		if (positions != null) {
			positions.add(pos);
		}
		notifyDataSetChanged();
	}

	public void removeDataChanged(int pos) {
		if (positions != null) {
			// Integer.valueOf makes this remove(Object), which deletes the value pos rather than
			// the element at index pos.
			positions.remove(Integer.valueOf(pos));
		}
		notifyDataSetChanged();
	}

	// 设置不可点击
	public void setUnClickable(List<Integer> unClickablePositions) {
		// Does not refresh the list by itself.
		unClickable = unClickablePositions;
	}

	// 获取被选中的位置
	public List<Integer> getPositions() {
		// Returns the live list, not a copy.
		return positions;
	}
}
