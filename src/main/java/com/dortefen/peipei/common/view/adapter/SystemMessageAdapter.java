/*
 * Adapts a list of SystemMsg records into rows that show a category title, the message title, a
 * formatted time, an unread mark and a per-row delete control. Row state depends on two static
 * fields of SystemMessageActivity. mIsEdit switches all rows between the delete icon and the
 * unread mark, and mItemPosition picks the one row whose delete button is visible. The adapter is
 * its own click listener for that button and forwards each click to the activity, so the Context
 * passed in must be a SystemMessageActivity.
 */
package com.dortefen.peipei.common.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.orm.SystemMsg;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.view.activity.SystemMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter implements View.OnClickListener{

	// 定义Context
	private Context mContext;
	// 定义整体布局
	private LayoutInflater mInflater;
	private List<SystemMsg> mData;

	public SystemMessageAdapter(ArrayList<SystemMsg> list, Context context) {
		mContext = context;
		mData = list;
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
	
	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setList(ArrayList<SystemMsg> list){
		mData = list;
	}
	
	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			
			convertView = mInflater.inflate(
					R.layout.common_system_message_list_item, null);
			holder = new Holder();
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.common_system_message_item_title);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.common_system_message_item_content);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.common_system_message_item_time);
			
			holder.mMarkRead = (ImageView) convertView
					.findViewById(R.id.common_system_message_list_item_mark_read);
			holder.mDeleteIcon = (ImageView) convertView.findViewById(R.id.common_system_message_list_item_delete_icon);
			holder.mDeleteButton = (TextView) convertView.findViewById(R.id.common_system_message_list_item_delete_bt);
			// The listener is attached once per inflated view, and a recycled view keeps it.
			holder.mDeleteButton.setOnClickListener(this);
			
			convertView.setTag(holder);
		} else {
			
			holder = (Holder) convertView.getTag();
			
		} 
		SystemMsg systemMsg = mData.get(position);
		// Type 0 is labelled "网站公告"; every other type value falls through to "系统消息".
		if(systemMsg.getType() == 0){
			holder.mTitle.setText("网站公告");
		}else{
			holder.mTitle.setText("系统消息");
		}
		holder.mContent.setText(systemMsg.getTitle());
		holder.mTime.setText(DateUtil.formatDate(systemMsg.getTime()));
		// In edit mode the delete icon replaces the unread mark on every row, whatever the
		// message's unread state.
		if(SystemMessageActivity.mIsEdit){
			holder.mDeleteIcon.setVisibility(View.VISIBLE);
			holder.mMarkRead.setVisibility(View.GONE);
		}else{
			holder.mDeleteIcon.setVisibility(View.GONE);
			if(systemMsg.getUnread() == 1){
				holder.mMarkRead.setVisibility(View.VISIBLE);
			} else if (systemMsg.getUnread() == 0){
				holder.mMarkRead.setVisibility(View.GONE);
			}
		}
		// Only the row whose position equals mItemPosition shows its delete button; every other
		// row hides it.
		if(SystemMessageActivity.mItemPosition == position){
			holder.mDeleteButton.setVisibility(View.VISIBLE);
		}else{
			holder.mDeleteButton.setVisibility(View.GONE);
		}
		
		convertView.setTag(holder);
		return convertView;
	}

	private class Holder {
		private TextView mTitle;
		private TextView mContent;
		private TextView mTime;
		private ImageView mMarkRead;
		private ImageView mDeleteIcon;
		private TextView mDeleteButton;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_system_message_list_item_delete_bt: {
			((SystemMessageActivity)mContext).itemClick();
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Declares a method with the same name as the one onClick calls, but onClick reaches the
	 * activity through its class, not through this type.
	 */
	public static interface IItemClick {
		public void itemClick();
	}
}
