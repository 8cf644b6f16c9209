/*
 * Lists helper messages, each row showing a formatted time, a title and either a banner image or a
 * text body. The list is held by reference, and getView reads it by position, reusing row views
 * through a ViewHolder stored in the row's tag. Rows that carry a URL get a
 * JoinActivityOnClickListener that opens PeiHelperDetailActivity with that URL, and image rows are
 * sized from a width fixed in the constructor.
 */
package com.dortefen.peipei.job.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.job.activity.PeiHelperDetailActivity;
import com.dortefen.peipei.job.model.PeiHelperMsg;

import java.util.List;

public class PeiHelperAdapter extends BaseAdapter {
	/**
	 * Held by reference from the constructor or setData; getCount and getView read it directly, so
	 * it must not be null when the list asks for rows.
	 */
	private List<PeiHelperMsg> data;
	private Context mContext;
	/**
	 * Banner width in pixels: screen width minus 48 dp. For example, 1080 px minus 144 px at 3x
	 * density gives 936.
	 */
	private int mImageWidth = 0;

	public List<PeiHelperMsg> getData() {
		return data;
	}

	/**
	 * Replaces only the reference and notifies no one, so the caller must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<PeiHelperMsg> data) {
		this.data = data;
	}

	public PeiHelperAdapter(Context context, List<PeiHelperMsg> data) {
		this.mContext = context;
		this.data = data;
		mImageWidth = DensityUtil.gettDisplayWidth(context)
				- DensityUtil.dip2px(context, 48);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever rows shift.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final PeiHelperMsg vo = data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pei_helper_list_item, null);
			holder = new ViewHolder();
			holder.time = (IMTextView) convertView
					.findViewById(R.id.pei_helper_ls_item_time);
			holder.timeLL = (ViewGroup) convertView
					.findViewById(R.id.pei_helper_ls_item_time_ll);
			holder.title = (IMTextView) convertView
					.findViewById(R.id.pei_helper_ls_item_title);
			holder.text = (IMTextView) convertView
					.findViewById(R.id.pei_helper_ls_item_text);
			holder.look = (IMTextView) convertView
					.findViewById(R.id.pei_helper_ls_item_look);
			holder.img = (SimpleDraweeView) convertView
					.findViewById(R.id.pei_helper_ls_item_pic);
			holder.line = convertView.findViewById(R.id.pei_helper_ls_item_line);
			holder.textLL = (IMLinearLayout) convertView.findViewById(R.id.pei_helper_ls_item_text_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the first row gets 15 dp of top padding on its time header; every row gets 10 dp at
		// the bottom.
		if (position == 0) {
			holder.timeLL.setPadding(0, DensityUtil.dip2px(mContext, 15), 0,
					DensityUtil.dip2px(mContext, 10));
		} else {
			holder.timeLL.setPadding(0, 0, 0,
					DensityUtil.dip2px(mContext, 10));
		}
		holder.time.setText(DateUtil.formatDateforToday(vo.getTime()));
		holder.title.setText(vo.getTitle());
		if (StringUtils.isNotEmpty(vo.getPic())) {
			holder.textLL.setVisibility(View.GONE);
			holder.img.setVisibility(View.VISIBLE);
			// The height keeps a 130:272 ratio to the width; with 936 px it is 936*130/272 = 447
			// after integer division.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mImageWidth, mImageWidth * 130 / 272);
			holder.img.setLayoutParams(params);
			holder.img.setImageURI(Uri.parse(vo.getPic()));
			// Image rows are tappable only when they carry a URL; otherwise the listener left by a
			// recycled row is cleared.
			if (StringUtils.isNotEmpty(vo.getUrl())) {
				holder.img
						.setOnClickListener(new JoinActivityOnClickListener(
								mContext, vo.getUrl(), vo.getTitle(), vo.isShare()));
			} else {
				holder.img.setOnClickListener(null);
			}
		} else {
			holder.textLL.setVisibility(View.VISIBLE);
			holder.img.setVisibility(View.GONE);
			holder.text.setText(vo.getBody());
			// Text rows with a URL show the divider and the look link, and the body and the link
			// share one listener.
			if (StringUtils.isNotEmpty(vo.getUrl())) {
				holder.line.setVisibility(View.VISIBLE);
				holder.look.setVisibility(View.VISIBLE);
				JoinActivityOnClickListener joinActivityOnClickListener = new JoinActivityOnClickListener(mContext, vo.getUrl(), vo.getTitle(), vo.isShare());
				holder.text.setOnClickListener(joinActivityOnClickListener);
				holder.look.setOnClickListener(joinActivityOnClickListener);
			} else {
				holder.line.setVisibility(View.GONE);
				holder.look.setVisibility(View.GONE);
				holder.text.setOnClickListener(null);
			}
		}

		return convertView;
	}

	/**
	 * Opens PeiHelperDetailActivity with the URL and a fixed detail title from resources; when
	 * isShare is set it also passes the message title as SHARE_TITLE.
	 */
	class JoinActivityOnClickListener implements View.OnClickListener {
		Context context;
		String url;
		String title;
		boolean isShare;

		public JoinActivityOnClickListener(Context context, String url,
				String title, boolean needShare) {
			super();
			this.context = context;
			this.url = url;
			this.title = title;
			this.isShare = needShare;
		}

		@Override
		public void onClick(View v) {
			if (this.isShare) {
				Intent intent = new Intent(mContext, PeiHelperDetailActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", mContext.getResources()
						.getString(R.string.detail));
				intent.putExtra("SHARE_TITLE", title);
				mContext.startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, PeiHelperDetailActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", mContext.getResources()
						.getString(R.string.detail));
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * Row views cached in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	public static final class ViewHolder {
		public IMTextView time;
		public ViewGroup timeLL;
		public IMTextView title;
		public IMTextView text;
		public IMTextView look;
		public SimpleDraweeView img;
		public View line;
		public IMLinearLayout textLL;
	}
}
