/*
 * Shows local images in a grid, with a check icon on selected cells and a plain icon on the
 * others. The adapter is the click listener for all three views in a cell: each view carries its
 * position as its plain tag and the cell holder under a tag keyed by its own id, so onClick can
 * find both. A click goes first to the caller's listener, then toggles LocalImage.isSelected and
 * swaps the icons in place, and selecting is allowed only while the caller has set canAdd.
 */
package com.dortefen.peipei.common.view.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.imselectpicture.LocalImage;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class SelectPictureGridAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context mContext;
	private ArrayList<LocalImage> dataList;
	private DisplayImageOptions mOption;
	/**
	 * Set by the caller; while false, tapping the plain icon does not select the image.
	 */
	private boolean mCanAdd;
	private DisplayMetrics dm;
	private View.OnClickListener mOnclickListener;

	public SelectPictureGridAdapter(Context c,
			ArrayList<LocalImage> dataList, View.OnClickListener clickListener) {
		mContext = c;
		this.dataList = dataList;
		this.mOnclickListener = clickListener;
		mOption = ImageLoaderUtils.getNomalPictureOptions();
	}

	/**
	 * Replaces the list by reference and redraws.
	 */
	public void notifyDataSetChanged(ArrayList<LocalImage> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public void setCanAdd(boolean canAdd) {
		mCanAdd = canAdd;
	}

	public boolean getCanAdd() {
		return mCanAdd;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position).path;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.common_select_picture_grid_item, parent,false);

			viewHolder.imageView = (IMImageView) convertView
					.findViewById(R.id.select_picture_grid_item_image);

			viewHolder.checkIcon = (IMImageView) convertView
					.findViewById(R.id.select_picture_grid_item_check);

			viewHolder.nomalIcon = (IMImageView) convertView
					.findViewById(R.id.select_picture_grid_item_normal);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		LocalImage localImage = dataList.get(position);
		String path = "file://" + localImage.getPath();
		// The file scheme prefix makes the image loader read the local path.
		ImageLoader.getInstance().displayImage(path, viewHolder.imageView, mOption);
		
		if (localImage.isSelected) {
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			viewHolder.nomalIcon.setVisibility(View.GONE);
		} else {
			viewHolder.checkIcon.setVisibility(View.GONE);
			viewHolder.nomalIcon.setVisibility(View.VISIBLE);
		}
		viewHolder.imageView.setOnClickListener(this);
		viewHolder.checkIcon.setOnClickListener(this);
		viewHolder.nomalIcon.setOnClickListener(this);

		// The holder is keyed by each view's own id so onClick can read it with
		// v.getTag(v.getId()); the keys must match the view ids in the layout.
		viewHolder.imageView.setTag(R.id.select_picture_grid_item_image,
				viewHolder);
		viewHolder.checkIcon.setTag(R.id.select_picture_grid_item_check,
				viewHolder);
		viewHolder.nomalIcon.setTag(R.id.select_picture_grid_item_normal,
				viewHolder);

		// Set on every bind because recycled views move between positions.
		viewHolder.imageView.setTag(position);
		viewHolder.checkIcon.setTag(position);
		viewHolder.nomalIcon.setTag(position);
		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		
		// The caller's listener runs before the state changes, so it sees isSelected as it was
		// before this click.
		mOnclickListener.onClick(v);
		
		ViewHolder viewHolder = (ViewHolder) v.getTag(v.getId());
		int position = (Integer) v.getTag();
		LocalImage localImage = dataList.get(position);
		switch (v.getId()) {

		// Tapping the image itself leaves the selection as it is; only the caller's listener
		// reacts.
		case R.id.select_picture_grid_item_image:

			break;
		case R.id.select_picture_grid_item_check:
			localImage.isSelected = false;
			break;
		case R.id.select_picture_grid_item_normal:
			// When adding is not allowed, returns before the icons are touched.
			if (getCanAdd()) {
				localImage.isSelected = true;
			}else{
				return;
			}
			break;
		}

		// Updates this cell's icons directly instead of redrawing the whole grid.
		if (localImage.isSelected) {
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			viewHolder.nomalIcon.setVisibility(View.GONE);

		} else {
			viewHolder.checkIcon.setVisibility(View.GONE);
			viewHolder.nomalIcon.setVisibility(View.VISIBLE);
		}
	}

	private class ViewHolder {
		public IMImageView imageView, checkIcon, nomalIcon;
	}
}
