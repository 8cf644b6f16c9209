/*
 * Shows one topic image per list row, each sized to the display width and to the topic picture
 * height, both computed once in the constructor. add, addAll and clear change the list under a
 * private lock and then notify the list view. getView then binds the image URL of the topic at
 * that position.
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
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.job.model.Topic;

import java.util.ArrayList;
import java.util.Collection;

public class TopicCategoryAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Topic> mArrayList;
	private final Object mLock = new Object();
	
	private int mTopicImageWidth;
	private int mTopicImageHeight;
	
	public TopicCategoryAdapter(Context context, ArrayList<Topic> arrayList){
		this.mContext = context;
		this.mArrayList = arrayList;
		// Both sizes are read once here and applied to every row, so a later change to display
		// width is not picked up by this adapter.
		mTopicImageWidth = DensityUtil.gettDisplayWidth(context);
		mTopicImageHeight = Topic.getTopicPicHeight(context);
	}

	
	
	public ArrayList<Topic> getArrayList() {
		return mArrayList;
	}
	
	

	/**
	 * Replaces the backing list without notifying, so the caller must call notifyDataSetChanged
	 * itself.
	 */
	public void setArrayList(ArrayList<Topic> mTopics) {
		this.mArrayList = mTopics;
	}



	public void clear() {
		// The lock guards only the list mutation; the notification after it runs outside the lock.
		synchronized (mLock) {
			mArrayList.clear();
		}
		// clear invalidates the data set, while add and addAll only report a change.
		notifyDataSetInvalidated();
	}
	
	public void add(Topic emotion) {
		synchronized (mLock) {
			mArrayList.add(emotion);
		}
		notifyDataSetChanged();
	}

	public void addAll(Collection<Topic> topics) {
		synchronized (mLock) {
			mArrayList.addAll(topics);
		}
		notifyDataSetChanged();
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
		return pos;
	}
	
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		Topic topic = mArrayList.get(pos);
		Holder holder = null;
		// A null entry in the list is treated as an error rather than shown as an empty row.
		if (topic == null) {
			throw new NullPointerException("no item entity");
		}
		// A new row is inflated when there is no recycled view or when the recycled view is a
		// RelativeLayout; only recycled views of other types are reused through their tag.
		if (convertView == null || convertView instanceof RelativeLayout) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.topic_category_item, null);
			holder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.topic_item_iv);
			// The inflated layout's params are changed in place, so the image takes the full
			// display width and the topic picture height.
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = mTopicImageWidth;
			params.height = mTopicImageHeight;
			
		
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String url = topic.getmPicUrl();
		// A null URL skips loading and leaves the view's current image untouched.
		if(null != url){
			Uri uri = Uri.parse(url);
			holder.image.setImageURI(uri);
		}
		return convertView;
	}

	private class Holder {
		SimpleDraweeView image;
	}
}
