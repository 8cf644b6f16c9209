/*
 * Lists rose products for a ListView. getView fills each recycled row from a RoseDataVo in a list
 * the caller owns, and a click on a row's buy button goes to the IOnClickInList listener with that
 * row's item. The item reaches the listener through the button's tag, which is rewritten on every
 * bind, so a reused row always reports the product it currently shows.
 */
package com.dortefen.peipei.job.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.job.model.RoseDataVo;

import java.util.ArrayList;

public class RoseProductAdapter extends BaseAdapter {
	private ArrayList<RoseDataVo> mArrayList;
	private Context mContext;
	private IOnClickInList mListener;

	public ArrayList<RoseDataVo> getArrayList() {
		return mArrayList;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged; the caller must do that
	 * for the list to redraw.
	 */
	public void setArrayList(ArrayList<RoseDataVo> mArrayList) {
		this.mArrayList = mArrayList;
	}

	public void setmListener(IOnClickInList mListener) {
		this.mListener = mListener;
	}

	public RoseProductAdapter(Context mContext,
			ArrayList<RoseDataVo> mArrayList) {
		this.mContext = mContext;
		this.mArrayList = mArrayList;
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

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder clickHolder = null;
		// A null entry makes getView throw rather than draw a blank row.
		final RoseDataVo itemEntity = mArrayList.get(position);
		if (itemEntity == null) {
			throw new NullPointerException("no item entity");
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.rose_product_item_layout, null);
			clickHolder = new Holder();

			clickHolder.mName = (IMTextView) convertView
					.findViewById(R.id.name);
			clickHolder.mDescrible = (IMTextView) convertView
					.findViewById(R.id.describe);
			clickHolder.mBuy = (IMTextView) convertView
					.findViewById(R.id.buy_btn);
			final Holder newHolder = clickHolder;
			// The listener is attached once per inflated row and reads the button's tag at click
			// time, not the item captured here; with no listener set, clicks do nothing.
			clickHolder.mBuy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onClickInList(newHolder.mBuy.getTag());
					}
				}
			});
			clickHolder.mPrice = (IMTextView) convertView
					.findViewById(R.id.price);
			clickHolder.mPic = (SimpleDraweeView) convertView
					.findViewById(R.id.pic);

			convertView.setTag(clickHolder);
		} else {
			clickHolder = (Holder) convertView.getTag();
		}

		clickHolder.mName.setText(itemEntity.getmProductName());
		clickHolder.mDescrible.setText(itemEntity.getmDescribe());
		// With a non-empty order list, the button label includes the list's size as the remaining
		// count, so three orders show 3; otherwise a fixed purchase label is shown.
		if (itemEntity.getmOrderList() != null
				&& itemEntity.getmOrderList().size() > 0) {
			clickHolder.mBuy.setText("赠送(剩余"
					+ itemEntity.getmOrderList().size() + ")");
		} else {
			clickHolder.mBuy.setText("购买并赠送");
		}
		clickHolder.mBuy.setTag(itemEntity);
		clickHolder.mPrice.setText(itemEntity.getmPrice());

		String path = itemEntity.getmImageUrl();
		// An empty path still sets a Uri, parsed from an empty string, so the previous binding's
		// image request is replaced rather than kept.
		if (StringUtils.isNotEmpty(path)) {
			Uri uri = Uri.parse(path);
			clickHolder.mPic.setImageURI(uri);
		} else {
			clickHolder.mPic.setImageURI(Uri.parse(""));
		}

		return convertView;
	}

	private class Holder {
		SimpleDraweeView mPic;
		IMTextView mName;
		IMTextView mDescrible;
		IMTextView mBuy;
		IMTextView mPrice;
	}

	/**
	 * Callback for buy clicks; data is the RoseDataVo stored in the clicked button's tag.
	 */
	public interface IOnClickInList {
		public void onClickInList(Object data);
	}
}
