/*
 * Binds AllDynamicData items to inflated rows using a view holder. The main image is sized square
 * at half the display width less 8, and the avatar, user name, like count and like state are
 * filled in. Taps on the avatar, the name and the like count go to IOnClickListener. Each listener
 * reads its item from the tag of the tapped view, which is set on every bind. The data list must
 * be supplied, through the second constructor or setmData, before the list asks for its count.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.job.model.AllDynamicData;

import java.util.ArrayList;

/**
 * 动态列表页面的adapter
 */
public class AllDynamicListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied; getCount dereferences it, so it must be non-null once the
	 * adapter is attached, and setmData does not notify the list.
	 */
	private ArrayList<AllDynamicData> mData;
	private Resources mResources;
	private int mImageWidth = 0;
	/**
	 * May stay null; taps are then ignored.
	 */
	private IOnClickListener mListener;

	public AllDynamicListAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		mResources = context.getResources();
		// For a display width of 1080, each main image is (1080 - 8) / 2 = 536 on both sides.
		mImageWidth = (DensityUtil.gettDisplayWidth(context) - 8) / 2;
	}
	
	public AllDynamicListAdapter(Context context, ArrayList<AllDynamicData> data) {
		mInflater = LayoutInflater.from(context);
		mResources = context.getResources();
		mImageWidth = (DensityUtil.gettDisplayWidth(context) - 8) / 2;
		mData = data;
	}
	
	public void setmListener(IOnClickListener mListener) {
		this.mListener = mListener;
	}

	public void setmData(ArrayList<AllDynamicData> mData) {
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
		Holder holder ;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.all_dynamic_item, null);
			holder.mDynamicIcon = (SimpleDraweeView)convertView.findViewById(R.id.dynamic_icon);
			LayoutParams params = holder.mDynamicIcon.getLayoutParams();
			params.height = mImageWidth;
			params.width = mImageWidth;
			holder.mUserIcon = (SimpleDraweeView)convertView.findViewById(R.id.user_icon);
			// Listeners are attached once per inflated row and read the item from the view's tag.
			// A recycled row therefore reports the item bound to it most recently, not the one it
			// was created for.
			holder.mUserIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						AllDynamicData data = (AllDynamicData) v.getTag();
						mListener.onUserIconClick(data);
					}
				}
			});
			
			holder.mUserName = (TextView)convertView.findViewById(R.id.user_name);
			// A tap on the name is reported as onUserIconClick, the same as a tap on the avatar.
			holder.mUserName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						AllDynamicData data = (AllDynamicData) v.getTag();
						mListener.onUserIconClick(data);
					}
				}
			});
			
			holder.mLikeCount = (TextView)convertView.findViewById(R.id.like_count);
			holder.mLikeCount.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						AllDynamicData data = (AllDynamicData) v.getTag();
						mListener.onLikeClick(data);
					}
				}
			});
			
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		AllDynamicData data = mData.get(position);
		if (data != null) {
			if( StringUtils.isNotEmpty(data.getmDynamicUrl())){
				Uri uri = Uri.parse(data.getmDynamicUrl());
				holder.mDynamicIcon.setImageURI(uri);
			} else {
				Uri uri = Uri.parse("");
				holder.mDynamicIcon.setImageURI(uri);
			}
			
			if (StringUtils.isNotEmpty(data.getmUserIcon())) {
				// The stored avatar address goes through HeadUtils to ask for the tiny size;
				// without one, HeadUtils picks a default head from the user's sex.
				Uri uri = Uri.parse(HeadUtils.getNewIconUrl(data.getmUserIcon(), HeadUtils.PIC_TYPE_TINY));
				holder.mUserIcon.setImageURI(uri);
			} else {
				HeadUtils.setHeadIcon(holder.mUserIcon, data.getmSex());
			}
			
			holder.mUserIcon.setTag(data);
			holder.mUserName.setText(data.getmUserName());
			holder.mUserName.setTag(data);
			
			// A null or empty like count is shown as "0" instead of blank.
			if(StringUtils.isNullOrEmpty(data.getmThumbUpCount())){
				holder.mLikeCount.setText("0");
			} else {
				holder.mLikeCount.setText(data.getmThumbUpCount());
			}
			
			// "1" means the user has already liked the item: it shows the thumb icon and the count
			// is made unclickable, so onLikeClick cannot fire again. Any other value shows the
			// other icon and makes it clickable again on recycled rows.
			if("1".equals(data.getIsThumbUp())){
				holder.mLikeCount.setCompoundDrawablesWithIntrinsicBounds(mResources.getDrawable(R.drawable.dynamic_thumb),null, null, null);
				holder.mLikeCount.setClickable(false);
			} else {
				holder.mLikeCount.setCompoundDrawablesWithIntrinsicBounds(mResources.getDrawable(R.drawable.dynamic_not_thumb),null, null, null);
				holder.mLikeCount.setClickable(true);
			}

			holder.mLikeCount.setTag(data);
		}
		
		
		return convertView;
	}

	private class Holder{
		private SimpleDraweeView mDynamicIcon; 
		private TextView mUserName;
		private SimpleDraweeView mUserIcon;
		private TextView mLikeCount;
	}
	
	public interface IOnClickListener{
		void onUserIconClick(AllDynamicData data);
		void onLikeClick(AllDynamicData data);
	}
}
