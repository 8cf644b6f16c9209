/*
 * Shows a user's dynamic images as square Fresco SimpleDraweeView cells. Each side is a third of
 * the display width minus 100. Each bind parses the item's image URL into a Uri and hands it to
 * the view, which loads it. addAll appends to the held list and refreshes the list, while setmData
 * swaps the list without refreshing it.
 */
package com.dortefen.peipei.common.view.adapter;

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
import com.dortefen.peipei.job.model.DynamicListItemData;

import java.util.ArrayList;

/** .
* @ClassName: UserInfoDynamicAdapter
* @Description: 用户动态图片的Adapter
*/
public class UserInfoDynamicAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<DynamicListItemData> mData;
	private int mImageWidth;

	public UserInfoDynamicAdapter(Context context, ArrayList<DynamicListItemData> data){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = data;
		// Integer division: a display width of 1080 gives (1080 - 100) / 3 = 326 per side.
		mImageWidth = (DensityUtil.gettDisplayWidth(context) - 100) / 3;
	}

	public void setmData(ArrayList<DynamicListItemData> mData) {
		this.mData = mData;
	}

	public void addAll(ArrayList<DynamicListItemData> imageUrlList){
		// Appends into the list passed to the constructor or setmData, so the caller's list grows
		// too.
		mData.addAll(imageUrlList);
		notifyDataSetChanged();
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
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.user_info_dynamic_list_item, null);
			holder = new Holder();
			holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.image);
			// The square size is applied only when a cell is first inflated; recycled cells keep
			// it.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth,mImageWidth);
			holder.mImage.setLayoutParams(params);
			convertView.setTag(holder);
		}
		else{
			holder = (Holder) convertView.getTag();
		}
		String url = mData.get(position).getImageurl();
		Uri uri = Uri.parse(url);
		holder.mImage.setImageURI(uri);
		return convertView;
	}

	public static class Holder{
		private SimpleDraweeView  mImage;
	}
}
