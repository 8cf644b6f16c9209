/*
 * Adapts a list of MatchUserItem entries into rows for a list view. getView either inflates a
 * fresh row and caches its child views in a Holder stored as the row's tag, or reuses a recycled
 * row through that tag, then fills every field from the item. Because rows are recycled, each
 * optional field sets its visibility on every bind. The like and dislike buttons log trace events
 * and, only when the adapter's context is a MatchUserDetailActivity, close it through
 * finishWithAnimation with a different code for each button.
 */
package com.dortefen.peipei.job.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.activity.MatchUserDetailActivity;
import com.dortefen.peipei.job.model.MatchUserItem;

import java.util.ArrayList;

/**
 * 配配详情页用户信息列表适配器
 *
 */
public class MatchDetailUserAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Backing list used directly by getCount, getItem and getView, so a null list makes getCount
	 * throw.
	 */
	private ArrayList<MatchUserItem> mArrayList;

	public ArrayList<MatchUserItem> getArrayList() {
		return mArrayList;
	}

	/**
	 * Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must
	 * refresh the view.
	 */
	public void setArrayList(ArrayList<MatchUserItem> arrayList) {
		this.mArrayList = arrayList;
	}

	public MatchDetailUserAdapter(Context context,
			ArrayList<MatchUserItem> list) {
		super();
		mContext = context;
		mArrayList = list;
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Deferring to BaseAdapter means one view type (count 1, type 0) for every row.
		return super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MatchUserItem item = mArrayList.get(position);
		// A null entry fails fast with a named NullPointerException instead of failing later on a
		// field read.
		if (item == null) {
			throw new NullPointerException("no item entity");
		}

		Holder holder = null;
		// A recycled view that is a RelativeLayout is thrown away and a new row is inflated; only
		// other recycled views are reused through their Holder tag.
		if (convertView == null || convertView instanceof RelativeLayout) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.match_user_detail_list_item, null);
			holder = new Holder();
			holder.dislikeBtn = (IMImageView) convertView
					.findViewById(R.id.dislike_btn);
			holder.likeBtn = (IMImageView) convertView
					.findViewById(R.id.like_btn);
			holder.name = (IMTextView) convertView.findViewById(R.id.name);
			holder.age = (IMTextView) convertView.findViewById(R.id.age_num);
			holder.distance = (IMTextView) convertView
					.findViewById(R.id.distance);
			holder.hometown = (IMTextView) convertView
					.findViewById(R.id.hometown);
			holder.job = (IMTextView) convertView.findViewById(R.id.job);
			holder.business = (IMTextView) convertView
					.findViewById(R.id.business);
			holder.time = (IMTextView) convertView.findViewById(R.id.time);
			holder.sexLayout = (IMLinearLayout) convertView
					.findViewById(R.id.gender_layout);
			holder.sex = (IMImageView) convertView.findViewById(R.id.gender_img);
			holder.recommandReason = (IMTextView) convertView
					.findViewById(R.id.recommend_reason);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Appending an empty string turns a null name into the text "null" rather than throwing.
		holder.name.setText(item.getName() + "");                 // 设置姓名
		holder.distance.setText(item.getDistance());              // 设置距离

		// The gender block is hidden only when both values are negative. For example, age 0 with
		// sex -1 keeps it visible, hides the age because 0 is not above 0, and takes the last
		// branch below with a transparent icon.
		if (item.getAge() < 0 && item.getSex() < 0) {
			holder.sexLayout.setVisibility(View.GONE);
		} else {
			holder.sexLayout.setVisibility(View.VISIBLE);

			if (item.getAge() > 0) {
				holder.age.setVisibility(View.VISIBLE);
				holder.age.setText(item.getAge() + "");                 // 设置年龄
			} else {
				holder.age.setVisibility(View.GONE);
			}

			// Sex 1 shows the boy icon unselected, 0 shows the girl icon selected, and any other
			// value is selected with a transparent image.
			if (item.getSex() == Integer.parseInt("1")) {              // 设置男性
				holder.sexLayout.setSelected(false);
				holder.sex.setImageResource(R.drawable.icon_gender_boy);
			} else if (item.getSex() == Integer.parseInt("0")) {       // 设置女性
				holder.sexLayout.setSelected(true);
				holder.sex.setImageResource(R.drawable.icon_gender_girl);
			} else {
				holder.sexLayout.setSelected(true);
				holder.sex.setImageResource(R.color.transparent);
			}
		}

		// Hometown is visible in both branches; an empty value shows a fixed fallback text instead
		// of being hidden.
		if (!StringUtils.isEmpty(item.getHometown())) {
			holder.hometown.setText("家乡" + item.getHometown());                 // 设置家乡
			holder.hometown.setVisibility(View.VISIBLE);
		} else {
			holder.hometown.setText("家乡未知");                 				// 设置家乡
			holder.hometown.setVisibility(View.VISIBLE);
		}

		// Job, business and time switch between VISIBLE and GONE so a recycled row never keeps a
		// previous item's state.
		if (!StringUtils.isEmpty(item.getJob())) {
			holder.job.setText(item.getJob());                     // 设置职位
			holder.job.setVisibility(View.VISIBLE);
		} else {
			holder.job.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(item.getBusiness())) {
			holder.business.setText(item.getBusiness());           // 设置行业
			holder.business.setVisibility(View.VISIBLE);
		} else {
			holder.business.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(item.getTime())) {
			holder.time.setText(item.getTime());                   // 设置工作或时间
			holder.time.setVisibility(View.VISIBLE);
		} else {
			holder.time.setVisibility(View.GONE);
		}

		holder.recommandReason.setText(item.getRecommandReason()); // 设置推荐理由

		// Listeners are set again on each bind; when the context is not MatchUserDetailActivity, a
		// click only logs its trace events.
		holder.dislikeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.trace("peipei_unlike_click");
				Logger.trace("peipei_detail_unlike_click");
				if (mContext instanceof MatchUserDetailActivity)
					((MatchUserDetailActivity) mContext).finishWithAnimation(100);
			}
		});

		holder.likeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.trace("peipei_like_click");
				Logger.trace("peipei_detail_like_click");
				// Like passes 101 where dislike passes 100, so the activity can tell the two
				// actions apart.
				if (mContext instanceof MatchUserDetailActivity)
					((MatchUserDetailActivity) mContext).finishWithAnimation(101);
			}
		});

		return convertView;
	}

	/**
	 * Holds the child views found once at inflation so rebinding a reused row skips findViewById.
	 */
	private class Holder {
		IMImageView dislikeBtn;
		IMImageView likeBtn;
		IMTextView name;
		IMTextView age;
		IMTextView distance;
		IMTextView hometown;
		IMTextView business;
		IMTextView job;
		IMTextView time;
		IMLinearLayout sexLayout;
		IMImageView sex;
		IMTextView recommandReason;
	}
}
