/*
 * Turns each Topic into one full-width image page of a ViewPager. A tap on a page reports its
 * position and Topic to the listener given at construction. The topic list must be set, through
 * the constructor or setmTopics, before the pager asks for the count, because getCount reads its
 * size directly. Pages are built in instantiateItem, removed in destroyItem, and the page view
 * itself serves as the key object.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.job.model.Topic;

import java.util.ArrayList;

public class TopicPageViewAdapter extends PagerAdapter {

	public interface IOnViewPagerItemClickListener{
		void onViewPagerItemClick(int position, Object data);
	}
	
	private ArrayList<Topic> mTopics = null;
	private LayoutInflater mInflater = null;
	private int mScreenWidth = 0;
	
	private IOnViewPagerItemClickListener mListener;

	public TopicPageViewAdapter(Context context , IOnViewPagerItemClickListener listener) {
		this.mInflater = LayoutInflater.from(context);
		mScreenWidth = DensityUtil.gettDisplayWidth(context);
		mListener = listener;
	}




	public TopicPageViewAdapter(Context context, IOnViewPagerItemClickListener listener, ArrayList<Topic> images) {
		this.mTopics = images;
		this.mInflater = LayoutInflater.from(context);
		mScreenWidth = DensityUtil.gettDisplayWidth(context);
	
		mListener = listener;
	}

	/**
	 * Swaps the list without notifying; callers follow it with notifyDataSetChanged, as the banner
	 * update in AllDynamicFragment does.
	 */
	public void setmTopics(ArrayList<Topic> mTopics) {
		this.mTopics = mTopics;
	}

	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mTopics.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
			View topicLayout = mInflater.inflate(R.layout.topic_item, view, false);
			SimpleDraweeView image = (SimpleDraweeView) topicLayout.findViewById(R.id.topic_item_iv);
			image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mListener != null){
						// The Topic is read from the list when the click happens, so a list
						// swapped after the page was built is the one consulted.
						mListener.onViewPagerItemClick(position, mTopics.get(position));
					}
				}
			});
			
			// The width is the screen width in pixels and the height fills the pager.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			image.setLayoutParams(params);
			String url = mTopics.get(position).getmPicUrl();
			if(null != url){
				Uri uri = Uri.parse(url);
				image.setImageURI(uri);
			}
			// The index inside the container does not matter, because the pager matches pages by
			// the object returned here.
			view.addView(topicLayout, 0);
			return topicLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the inflated view, so plain equality
		// identifies it.
		return view.equals(object);
	}
}
