/*
 * Binds a list of SingleLikeUserInfo entries to the rows of a swipeable list. Each row shows an
 * avatar, the nickname, the age and the hometown. Age and hometown are hidden when they are
 * absent, and when both are missing a placeholder text appears instead. Rows are reused through a
 * ViewHolder stored in each row's tag.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.swipe.SwipeAdapter;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.SingleLikeUserInfo;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;

import java.util.List;

public class SingleLikeAdapter extends SwipeAdapter{
	private List<SingleLikeUserInfo> mData;
	private Context mContext;

	public SingleLikeAdapter(Context context , List<SingleLikeUserInfo> data) {
		mData = data;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches the child views of one inflated row, so a recycled row skips the findViewById
	 * lookups.
	 */
	public static final class ViewHolder {
		public IMTextView nickName;
		public IMTextView age;
		public IMTextView hometown;
		private SimpleDraweeView icon;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		SingleLikeUserInfo user = mData.get(position);
		
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.single_like_list_item, null);
			holder = new ViewHolder();
			holder.icon = (SimpleDraweeView) view.findViewById(R.id.head_icon);
			holder.nickName = (IMTextView) view.findViewById(R.id.user_nike_name);
			holder.age = (IMTextView) view.findViewById(R.id.user_like_age);
			holder.hometown = (IMTextView) view.findViewById(R.id.user_like_hometown);
			view.setTag(holder);
		} else {
			// Any convertView was inflated earlier by this method, so its tag already holds a
			// ViewHolder.
			holder = (ViewHolder) view.getTag();
		}
		
		// When there is an icon, the tiny-size variant of its URL is loaded. Otherwise HeadUtils
		// picks a default head from the user's sex, passed as a string.
		if(user.getIcon() != null){
			holder.icon.setImageURI(Uri.parse(HeadUtils.getNewIconUrl(user.getIcon(), HeadUtils.PIC_TYPE_TINY)));
		}else{
			HeadUtils.setHeadIcon(holder.icon, String.valueOf(user.getSex()));
		}
		
		holder.nickName.setText(user.getName());
		// An age of zero or less counts as unknown and hides the age view, for example age 25
		// shows "25岁" while age 0 shows nothing.
		if(user.getAge() > 0){
			holder.age.setText(user.getAge() + "岁");
			holder.age.setVisibility(View.VISIBLE);
		}else{
			holder.age.setVisibility(View.GONE);
		}

		if(StringUtils.isNotEmpty(user.getHometown())){
			holder.hometown.setText("家乡" + user.getHometown());
			holder.hometown.setVisibility(View.VISIBLE);
		}else{
			holder.hometown.setVisibility(View.GONE);
		}

		// This must run after the two blocks above, because they have just hidden the age view.
		// When age is 0 and hometown is empty, the age view is reused to show the placeholder
		// string, so one line always appears under the name.
		if(user.getAge() <= 0 && StringUtils.isEmpty(user.getHometown())){
			holder.age.setText(R.string.no_more_information);
			holder.age.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
