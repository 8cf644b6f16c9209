/*
 * Feeds a swipeable card stack with MatchUserItem cards, building one of three layouts per item
 * type and filling it with item data and click handlers. The constructor copies the items and
 * computes one card width from the screen size, which getCardView then applies to each card's
 * root, square image areas and logo icon. The list lives in mData, and add, addAll and clear lock
 * on mLock before notifying observers. Taps open detail, rose and profile screens, going through
 * the fragment's startActivityForResult when it is a MatchFriendFragment so results return there,
 * while like and ignore buttons forward to the inherited next-card listener.
 */
package com.dortefen.peipei.job.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.PersonalInfoActivity;
import com.dortefen.peipei.common.view.component.swipeable.adapter.BaseCardAdapter;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.activity.MatchFriendDetailActivity;
import com.dortefen.peipei.job.activity.RoseActivity;
import com.dortefen.peipei.job.fragment.MatchFriendFragment;
import com.dortefen.peipei.job.model.MatchUserItem;
import com.dortefen.peipei.job.model.RoseUserParcel;

import java.util.ArrayList;
import java.util.Collection;

public final class MatchUserCardAdapter extends BaseCardAdapter {

	/**
	 * Backing list for all card lookups; add, addAll and clear change it only while holding mLock.
	 */
	private ArrayList<MatchUserItem> mData;

	private LayoutInflater inflater;

	private BaseFragment mFragment;

	/**
	 * Card width in pixels, fixed at construction: screen width minus twice the card padding,
	 * minus twice an extra padding on wide screens. Example: a 1080 px wide screen with a 24 px
	 * padding gives 1080 - 48 = 1032.
	 */
	private int mWidth;

	/**
	 * The collection is copied, so later changes to items do not reach the adapter. A null or empty items
	 * gives an empty list.
	 */
	public MatchUserCardAdapter(Context ctx, BaseFragment fragment,
			Collection<MatchUserItem> items) {
		// Sets mContext in the base class, which the inflater below reads.
		super(ctx);

		mFragment = fragment;
		inflater = LayoutInflater.from(mContext);
		if (items != null && items.size() > 0) {
			mData = new ArrayList<MatchUserItem>(items);
		} else {
			mData = new ArrayList<MatchUserItem>();
		}

		int height = DensityUtil.gettDisplayHight(ctx);
		int width = DensityUtil.gettDisplayWidth(ctx);
		mWidth = (int) (width - ctx.getResources().getDimension(
				R.dimen.match_user_card_padding) * 2);

		// screens wider than 9:16 get extra side padding
		if ((float) width / height > 0.5625f) {
			Log.d("match", "meizu > 9:16");
			mWidth -= (ctx.getResources().getDimension(
					R.dimen.match_user_card_padding_meizu) * 2);
		}
	}

	/**
	 * Guards changes to mData and lookups in getDataItem so a read does not interleave with add,
	 * addAll or clear.
	 */
	private final Object mLock = new Object();

	@Override
	public Object getItem(int position) {
		return getDataItem(position);
	}

	/**
	 * Returns null when position is at or past the end, so a position left over after clear yields
	 * null rather than an exception.
	 */
	public MatchUserItem getDataItem(int position) {
		synchronized (mLock) {
			return mData.size() <= position ? null : mData.get(position);
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Uses notifyDataSetInvalidated rather than notifyDataSetChanged, signalling that the old
	 * cards no longer stand at all.
	 */
	public void clear() {
		synchronized (mLock) {
			mData.clear();
		}
		notifyDataSetInvalidated();
	}

	public void add(MatchUserItem item) {
		synchronized (mLock) {
			mData.add(item);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the item's own type constant, which getCardView switches on both to pick the layout
	 * and to bind it.
	 */
	public int getItemViewType(int position) {
		return mData.get(position).getType();
	}

	/**
	 * Three layouts back the five type constants: the normal one, the no-logo one shared by
	 * NO_LOGO and MORE_LOGO, and the overflow one shared by both overflow types.
	 */
	public int getViewTypeCount() {
		return 3;
	}

	public void addAll(Collection<MatchUserItem> items) {
		synchronized (mLock) {
			mData.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).hashCode();
	}

	/**
	 * Caches views found in a card layout; only the fields for that card's type are filled and the
	 * rest stay null. Normal cards fill the image, info, button and text fields; logo cards fill
	 * mImageLayout, mIcon, mTipsTitle and mStartBtn; overflow cards fill only mImageLayout, with
	 * the root view.
	 */
	private static class Holder {

		SimpleDraweeView mImage;
		IMImageView mSameLable;

		IMLinearLayout mInfoLayout;
		IMTextView mImageNumberText;

		IMTextView mName;
		IMImageView mSex;
		IMLinearLayout mSexLayout;
		IMTextView mAge;
		IMTextView mDistance;

		IMImageView mLikeBtn, mIgnoreBtn, mRoseBtn;

		IMTextView hometown, job, business;

		IMRelativeLayout mCover;
		IMTextView mCoverTips;

		IMImageView mFlower;

		IMRelativeLayout mImageLayout;
		SimpleDraweeView mIcon;
		IMTextView mStartBtn, mRecommandReason;
		IMLinearLayout mTipsTitle;
	}

	@Override
	public View getCardView(int position, View convertView, ViewGroup parent) {
		if (CardContainer.DEBUG) {
			Log.w("match", "getCardView  = " + position);
		}

		final int type = getItemViewType(position);

		final Holder holder;
		// A layout is inflated only when no recycled view is passed in; a recycled view is
		// expected to carry a Holder set by an earlier call.
		if (convertView == null) {

			holder = new Holder();
			switch (type) {
			case MatchUserItem.USER_TYPE_NOMAL:
				convertView = inflater.inflate(
						R.layout.match_card_item_layout, parent, false);
				ViewGroup.LayoutParams layout = convertView.getLayoutParams();
				// The root width is forced to mWidth and the photo below to an mWidth square, so
				// every card matches the size computed in the constructor.
				layout.width = mWidth;

				holder.mImage = (SimpleDraweeView) convertView
						.findViewById(R.id.image);
				layout = holder.mImage.getLayoutParams();
				layout.width = mWidth;
				layout.height = mWidth;

				holder.mCover = (IMRelativeLayout) convertView
						.findViewById(R.id.cover_up_layout);
				// The cover overlays the photo at the same square size.
				layout = holder.mCover.getLayoutParams();
				layout.width = mWidth;
				layout.height = mWidth;
				holder.mCoverTips = (IMTextView) holder.mCover
						.findViewById(R.id.tips_text);

				holder.mInfoLayout = (IMLinearLayout) convertView
						.findViewById(R.id.info_layout);

				holder.mImageNumberText = (IMTextView) convertView
						.findViewById(R.id.image_number);

				holder.mName = (IMTextView) convertView.findViewById(R.id.name);
				holder.mSexLayout = (IMLinearLayout) convertView
						.findViewById(R.id.gender_layout);
				holder.mAge = (IMTextView) convertView.findViewById(R.id.age);
				holder.mDistance = (IMTextView) convertView
						.findViewById(R.id.distance);

				holder.mLikeBtn = (IMImageView) convertView
						.findViewById(R.id.like_btn);
				holder.mIgnoreBtn = (IMImageView) convertView
						.findViewById(R.id.ignore_btn);
				holder.mRoseBtn = (IMImageView) convertView
						.findViewById(R.id.rose_btn);

				holder.mSex = (IMImageView) convertView
						.findViewById(R.id.gender_img);
				holder.hometown = (IMTextView) convertView
						.findViewById(R.id.hometown);
				holder.job = (IMTextView) convertView.findViewById(R.id.job);
				holder.business = (IMTextView) convertView
						.findViewById(R.id.business);

				holder.mRecommandReason = (IMTextView) convertView
						.findViewById(R.id.recommend_reason);
				holder.mSameLable = (IMImageView) convertView
						.findViewById(R.id.same_label_image);

				holder.mFlower = (IMImageView) convertView
						.findViewById(R.id.item_rose_icon);

				break;
			case MatchUserItem.USER_TYPE_NO_LOGO:
			case MatchUserItem.USER_TYPE_MORE_LOGO:
				convertView = inflater.inflate(
						R.layout.match_user_no_logo_card_item_layout, parent,
						false);
				layout = convertView.getLayoutParams();
				layout.width = mWidth;

				holder.mImageLayout = (IMRelativeLayout) convertView
						.findViewById(R.id.image);
				layout = holder.mImageLayout.getLayoutParams();
				layout.width = mWidth;
				layout.height = mWidth;
				holder.mIcon = (SimpleDraweeView) convertView
						.findViewById(R.id.icon_logo);

				layout = holder.mIcon.getLayoutParams();
				// The logo icon is a third of the card width; with mWidth 1032 it is 344 px
				// square.
				layout.width = mWidth / 3;
				layout.height = mWidth / 3;

				holder.mTipsTitle = (IMLinearLayout) convertView
						.findViewById(R.id.user_tips_title);
				holder.mStartBtn = (IMTextView) convertView
						.findViewById(R.id.start_button);
				break;
			case MatchUserItem.USER_TYPE_OVERFLOW:
			case MatchUserItem.USER_TYPE_OVERFLOW_NEXT:
				convertView = inflater.inflate(
						R.layout.match_overflow_cover_layout, parent, false);
				layout = convertView.getLayoutParams();
				layout.width = mWidth;
				// Overflow cards are taller than square by the card_overflow dimension, so with
				// mWidth 1032 the height is 1032 plus that dimension in pixels.
				layout.height = mWidth
						+ (int) mContext.getResources().getDimension(
								R.dimen.match_user_card_overflow);

				// The overflow layout's root is itself the tap area, so it is stored as
				// mImageLayout.
				holder.mImageLayout = (IMRelativeLayout) convertView;
				break;
			}

			convertView.setTag(holder);

			assert (convertView != null);

		} else {

			holder = (Holder) convertView.getTag();
		}

		// Binding runs on every call, for new and recycled views alike, so each branch sets every
		// visibility and listener it uses.
		final MatchUserItem item = getDataItem(position);
		switch (type) {
		case MatchUserItem.USER_TYPE_NOMAL:
			String url = item.getImageUrl();
			holder.mImage.setImageURI(Uri.parse(url));

			// The click handler reads the image's width and window position at tap time, not at
			// bind time, and passes them with the item to the detail screen.
			final Holder finalHolder = holder;
			holder.mImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							MatchFriendDetailActivity.class);
					int[] location = new int[2];
					finalHolder.mImage.getLocationInWindow(location);
					if (CardContainer.DEBUG) {
						Log.v("Swipe", "position[0] " + location[0] + " : "
								+ location[1]);
						Log.v("Swipe", "imageView.getWidth() "
								+ finalHolder.mImage.getWidth());
					}
					intent.putExtra("image_width", finalHolder.mImage.getWidth());
					intent.putExtra("image_y", location[1]);
					intent.putExtra("item_data", item);

					Logger.trace("peipei_card_click");
					// With an Activity context the detail screen starts only when the fragment is
					// a MatchFriendFragment, using its request code so the result returns there,
					// and the default transition is then switched off with zero animations; other
					// contexts start it directly with no result.
					if (mContext instanceof Activity) {
						if (MatchUserCardAdapter.this.mFragment instanceof MatchFriendFragment) {
							mFragment.startActivityForResult(intent, MatchFriendFragment.ACTIVITY_FOR_RESULT_USER_DETAIL);
						}
						((Activity)mContext).overridePendingTransition(0, 0);
					} else {
						mContext.startActivity(intent);
					}
				}
			});

			// The count badge appears only for two or more images; INVISIBLE keeps its space in
			// the layout.
			if (item.getImageNumber() > 1) {
				holder.mImageNumberText.setText("" + item.getImageNumber());
				holder.mImageNumberText.setVisibility(View.VISIBLE);
			} else {
				holder.mImageNumberText.setVisibility(View.INVISIBLE);
			}

			// Clears any listener left on the info area from an earlier binding of this view.
			holder.mInfoLayout.setOnClickListener(null);

			// The cover shows only when the user setting allows it and the item's likeme value is
			// exactly "belike".
			if (User.getInstance().ismMatchLikeVisible()
					&& "belike".equals(item.getLikeme())) {
				holder.mCover.setVisibility(View.VISIBLE);
			} else {
				holder.mCover.setVisibility(View.INVISIBLE);
			}

			holder.mDistance.setText(item.getDistance());

			holder.mName.setText(item.getName());

			// The age and gender block hides only when both values are negative. Example: age -1
			// with sex 2 keeps it visible, with the age hidden and a transparent gender icon.
			if (item.getAge() < 0 && item.getSex() < 0) {
				holder.mSexLayout.setVisibility(View.GONE);
			} else {
				holder.mSexLayout.setVisibility(View.VISIBLE);

				// An age of 0 hides the age text while the block stays visible.
				if (item.getAge() > 0) {
					holder.mAge.setVisibility(View.VISIBLE);
					holder.mAge.setText(item.getAge() + "");
				} else {
					holder.mAge.setVisibility(View.GONE);
				}
				// Sex 1 shows the boy icon unselected, 0 the girl icon selected, and any other
				// value a transparent image with the block selected.
				if (item.getSex() == Integer.parseInt("1")) {
					holder.mSexLayout.setSelected(false);
					holder.mSex.setImageResource(R.drawable.icon_gender_boy);
				} else if (item.getSex() == Integer.parseInt("0")) {
					holder.mSexLayout.setSelected(true);
					holder.mSex.setImageResource(R.drawable.icon_gender_girl);
				} else {
					holder.mSexLayout.setSelected(true);
					holder.mSex.setImageResource(R.color.transparent);
				}
			}

			// The hometown line is always visible: a fixed label before the hometown, or a fixed
			// fallback label when the hometown is empty.
			if (!StringUtils.isEmpty(item.getHometown())) {
				holder.hometown.setText("家乡" + item.getHometown());
				holder.hometown.setVisibility(View.VISIBLE);
			} else {
				holder.hometown.setText("家乡未知");
				holder.hometown.setVisibility(View.VISIBLE);
			}

			if (!StringUtils.isEmpty(item.getJob())) {
				holder.job.setText(item.getJob());
				holder.job.setVisibility(View.VISIBLE);
			} else {
				holder.job.setVisibility(View.GONE);
			}

			if (!StringUtils.isEmpty(item.getBusiness())) {
				holder.business.setText(item.getBusiness());
				holder.business.setVisibility(View.VISIBLE);
			} else {
				holder.business.setVisibility(View.GONE);
			}

			// The flower icon shows only when hasFlower is the string "1".
			if ("1".equals(item.getHasFlower())) {
				holder.mFlower.setVisibility(View.VISIBLE);
			} else {
				holder.mFlower.setVisibility(View.INVISIBLE);
			}

			holder.mRecommandReason.setText(item.getRecommandReason());

			// Like and ignore only forward to the listener inherited from the base adapter; with
			// none set, a tap only logs.
			holder.mIgnoreBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.trace("peipei_unlike_click");
					if (mOnNextCardListener != null) {
						mOnNextCardListener.dislikeToNext();
					}
				}
			});
			holder.mLikeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.trace("peipei_like_click");
					if (mOnNextCardListener != null) {
						mOnNextCardListener.likeToNext();
					}
				}
			});

			holder.mRoseBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.trace("friend_rose_entrance", null, "sex",
							UserInfo.getUserSex());

					// Copies the item's id and profile fields into a parcel passed to RoseActivity
					// under "user_bundle".
					RoseUserParcel user = new RoseUserParcel();
					user.setUid(item.getUid());
					user.setName(item.getName());
					user.setAge(item.getAge());
					user.setSex(item.getSex());
					user.setIcon(item.getImageUrl());
					user.setHometown(item.getHometown());
					user.setBirthday(item.getBirthday());
					Intent rose = new Intent(mContext, RoseActivity.class);
					rose.putExtra("user_bundle", user);
					mContext.startActivity(rose);
				}
			});

			break;
		// MORE_LOGO loads the item image into the icon and hides the tips title, then falls
		// through into the NO_LOGO handling shared by both types.
		case MatchUserItem.USER_TYPE_MORE_LOGO:
			holder.mIcon.setImageURI(Uri.parse(item.getImageUrl()));
			holder.mTipsTitle.setVisibility(View.GONE);
		case MatchUserItem.USER_TYPE_NO_LOGO:
			// These trace events fire each time the card is bound, not on tap.
			if (item.getType() == MatchUserItem.USER_TYPE_NO_LOGO) {
				Logger.trace("setting_upload_head");
			} else if (item.getType() == MatchUserItem.USER_TYPE_MORE_LOGO) {
				Logger.trace("setting_myinfo");
			}

			holder.mStartBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.getType() == MatchUserItem.USER_TYPE_NO_LOGO) {
						Logger.trace("peipei_justgo");
					} else if (item.getType() == MatchUserItem.USER_TYPE_MORE_LOGO) {
						Logger.trace("setting_myinfo_click");
					}
					// Starts the profile screen for a result when the fragment is a
					// MatchFriendFragment, with the photo request code for NO_LOGO and the info
					// request code otherwise; any other fragment starts it with no result.
					if (MatchUserCardAdapter.this.mFragment instanceof MatchFriendFragment) {
						mFragment.startActivityForResult(new Intent(mContext,
								PersonalInfoActivity.class),
								(item.getType() == MatchUserItem.USER_TYPE_NO_LOGO) ? MatchFriendFragment.ACTIVITY_FOR_RESULT_PERSON_PHOTO : MatchFriendFragment.ACTIVITY_FOR_RESULT_PERSON_INFO);
					} else {
						mContext.startActivity(new Intent(mContext,
								PersonalInfoActivity.class));
					}
				}
			});

			// The whole image area acts exactly like the start button.
			holder.mImageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.getType() == MatchUserItem.USER_TYPE_NO_LOGO) {
						Logger.trace("peipei_justgo");
					} else if (item.getType() == MatchUserItem.USER_TYPE_MORE_LOGO) {
						Logger.trace("setting_myinfo_click");
					}
					if (MatchUserCardAdapter.this.mFragment instanceof MatchFriendFragment) {
						mFragment.startActivityForResult(new Intent(mContext,
								PersonalInfoActivity.class),
								(item.getType() == MatchUserItem.USER_TYPE_NO_LOGO) ? MatchFriendFragment.ACTIVITY_FOR_RESULT_PERSON_PHOTO : MatchFriendFragment.ACTIVITY_FOR_RESULT_PERSON_INFO);
					} else {
						mContext.startActivity(new Intent(mContext,
								PersonalInfoActivity.class));
					}
				}
			});
			break;
		case MatchUserItem.USER_TYPE_OVERFLOW:
			// Overflow cards have no tap action; the listener is cleared so one left on a recycled
			// card does not remain.
			holder.mImageLayout.setOnClickListener(null);
			break;
		case MatchUserItem.USER_TYPE_OVERFLOW_NEXT:
			holder.mImageLayout.setOnClickListener(null);
			break;
		}

		return convertView;
	}
}
