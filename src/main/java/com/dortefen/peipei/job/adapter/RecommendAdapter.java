/*
 * Supplies a carousel with recommendation cards. The adapter gives each slot a RecommendItem. That
 * item inflates recommend_list_item, caches its child views in extractView, and then in update
 * binds one RecommendData: a round avatar with a gender-based fallback image, the name, a
 * sex-and-age badge, the recommendation text, a row of chips for hometown, business and job, and a
 * mask over the avatar that is hidden only when the record's uid belongs to a friend of the
 * current User. update reads the cached views, so extractView has to have run on the inflated
 * layout first.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.carousel.CarouselAdapter;
import com.dortefen.bangbang.uicomponents.carousel.CarouselItem;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.view.component.CellViewGroup;
import com.dortefen.peipei.job.model.RecommendData;

import java.util.List;

/**
 * The data list goes straight to CarouselAdapter; this class only decides which item type renders
 * each entry.
 */
public final class RecommendAdapter extends CarouselAdapter<RecommendData> {
	
	public RecommendAdapter(Context context, List<RecommendData> datas){
		super(context, datas);
	}

	@Override
	public CarouselItem<RecommendData> getCarouselItem(Context context) {
		// Each call builds a new item holding its own view references, so one item's views are
		// never shared with another's.
		return new RecommendItem(context);
	}
	
	public static final class RecommendItem extends CarouselItem<RecommendData> {
		
		private SimpleDraweeView mIcon;
		/**
		 * Overlay on the avatar; it is visible for non-friends and whenever the uid cannot be
		 * checked.
		 */
		private ImageView mIconMask;
		private TextView mName;
		private TextView mSexAndAge;
		/**
		 * Holds the chips that updateHometownBusinessJob rebuilds on every update.
		 */
		private CellViewGroup mDetailLayout;
		private TextView mRecommendText;
		
		public RecommendItem(Context context) {
			super(context, R.layout.recommend_list_item);
		}
		
		@Override
		public void extractView(View view) {
			mIcon = (SimpleDraweeView) view.findViewById(R.id.user_icon);
			mIconMask = (ImageView)view.findViewById(R.id.user_icon_mask);
			mName = (TextView) view.findViewById(R.id.receiver_name);
			mSexAndAge = (TextView) view.findViewById(R.id.age_and_sex);
			mDetailLayout = (CellViewGroup) view.findViewById(R.id.recommend_detail_layout);
			mRecommendText = (TextView) view.findViewById(R.id.recommend_text);
		}

		@Override
		public void update(RecommendData data) {
			// A null record leaves the card showing whatever it was last bound to.
			if(data == null) return;
			
			Drawable maskDrawable = null;
			// Sex "0" picks the woman drawable; "1" and every other value, null included, fall to
			// the man drawable.
			if("0".equals(data.getSex())) {
				maskDrawable = getResources().getDrawable(R.drawable.woman_header_icon);
			}else if("1".equals(data.getSex())){
				maskDrawable = getResources().getDrawable(R.drawable.man_header_icon);
			}else{
				maskDrawable = getResources().getDrawable(R.drawable.man_header_icon);
			}
			
			// The hierarchy is rebuilt on each update so the failure image matches this record's
			// sex, and circle rounding with FOCUS_CROP keeps both the loaded picture and the
			// fallback round.
			RoundingParams roundingParams = new RoundingParams();
			roundingParams.setRoundAsCircle(true);
			
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
			.setFailureImage(maskDrawable,
					ScalingUtils.ScaleType.FOCUS_CROP)
			.setRoundingParams(roundingParams)
			.build();
			mIcon.setHierarchy(hierarchy);
			// A non-empty icon URL is loaded directly; otherwise HeadUtils gets the avatar view
			// and the raw sex value to pick a default head.
			if(StringUtils.isNotEmpty(data.getIcon())){
				mIcon.setImageURI(Uri.parse(data.getIcon()));
			}else{
				HeadUtils.setHeadIcon(mIcon, data.getSex());
			}
		
			mName.setText(data.getName());
			updateSexAndAge(data);
			mRecommendText.setText(data.getRecommendtext());
			updateHometownBusinessJob(data);
			
			// The uid string is parsed as a long for the friend lookup. A friend hides the mask
			// and a non-friend shows it; any exception, such as one from a null or non-numeric
			// uid, is handled like a non-friend.
			try {
				if (User.getInstance().isFriend(Long.parseLong(data.getUid()))) {
					mIconMask.setVisibility(View.GONE);
				}else{
					mIconMask.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				mIconMask.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * The badge appears only for sex "0" or "1" with a non-empty age. For example, sex "0"
		 * with age "25" gives the girl icon and background with text "25", while sex "2" or an
		 * empty age hides the badge.
		 */
		private void updateSexAndAge(RecommendData data){
			if (!("1".equals(data.getSex()) || "0".equals(data.getSex())) || StringUtils.isEmpty(data.getAge())) {
				mSexAndAge.setVisibility(View.GONE);
				return;
			}
			mSexAndAge.setVisibility(View.VISIBLE);
			if ("0".equals(String.valueOf(data.getSex()))) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_gender_girl);
				if (null != drawable) {
					// setCompoundDrawables draws with the drawable's current bounds, and a freshly
					// loaded drawable has empty bounds, so they are set to its minimum size first
					// or the icon would not appear.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				}
				mSexAndAge.setBackgroundDrawable(getResources().getDrawable(R.drawable.gender_girl_background));
				mSexAndAge.setCompoundDrawables(drawable, null, null, null);
			} else if ("1".equals(String.valueOf(data.getSex()))) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_gender_boy);
				if (null != drawable) {
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				}
				mSexAndAge.setBackgroundDrawable(getResources().getDrawable(R.drawable.gender_boy_background));
				mSexAndAge.setCompoundDrawables(drawable, null, null, null);
			} else {
				mSexAndAge.setBackgroundDrawable(getResources().getDrawable(R.drawable.gender_boy_background));
				mSexAndAge.setCompoundDrawables(null, null, null, null);
			}
			if(StringUtils.isNotEmpty(data.getAge())){
				mSexAndAge.setText(data.getAge());
			}else{
				mSexAndAge.setText("");
			}
			if (StringUtils.isNullOrEmpty(data.getSex()) && StringUtils.isNullOrEmpty(data.getAge())){
				mSexAndAge.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Rebuilds the chip row from nothing. Clearing first stops chips from an earlier record
		 * piling up when the item is rebound. Padding is 5dp across and 1dp down, converted to
		 * pixels once and shared by every chip.
		 */
		private void updateHometownBusinessJob(RecommendData data){
			mDetailLayout.removeAllViews();
			// Passes a maximum of 2 lines to CellViewGroup.
			mDetailLayout.setMaxLine(2);
			int paddingX = DensityUtil.dip2px(context, 5.0f);
			int paddingY = DensityUtil.dip2px(context, 1.0f);
			// Chips are added in the order hometown, business, job, each with its own border
			// background; the hometown chip uses 12 dip text and the other two use 13 sp.
			if (StringUtils.isNotEmpty(data.getHometown())) {
				TextView tvHometown = new TextView(context);
				tvHometown.setTextColor(getResources().getColor(R.color.white));
				tvHometown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tvHometown.setText(data.getHometown());
				tvHometown.setBackgroundResource(R.drawable.match_friend_hometown_area_background_border);
				tvHometown.setPadding(paddingX, paddingY, paddingX, paddingY);
				mDetailLayout
						.addView(tvHometown,
								new ViewGroup.LayoutParams(
										(int) getResources().getDimension(R.dimen.padding_7_dp),
										(int) getResources().getDimension(R.dimen.padding_7_dp)));
			}
			
			if (StringUtils.isNotEmpty(data.getBusiness())) {
				TextView tvBusinessName = new TextView(context);
				tvBusinessName.setText(data.getBusiness());
				tvBusinessName.setTextColor(getResources().getColor(R.color.white));
				tvBusinessName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				tvBusinessName.setBackgroundResource(R.drawable.match_friend_business_area_background_border);
				tvBusinessName.setPadding(paddingX, paddingY, paddingX, paddingY);
				mDetailLayout
						.addView(tvBusinessName,
								new ViewGroup.LayoutParams(
										(int) getResources().getDimension(R.dimen.padding_7_dp),
										(int) getResources().getDimension(R.dimen.padding_7_dp)));
			}
			
			if (StringUtils.isNotEmpty(data.getJob())) {
				TextView tvJobName = new TextView(context);
				tvJobName.setTextColor(getResources().getColor(R.color.white));
				tvJobName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				tvJobName.setText(data.getJob());
				tvJobName.setBackgroundResource(R.drawable.match_friend_job_area_background_border);
				tvJobName.setPadding(paddingX, paddingY, paddingX, paddingY);
				mDetailLayout
						.addView(tvJobName,
								new ViewGroup.LayoutParams(
										(int) getResources().getDimension(R.dimen.padding_7_dp),
										(int) getResources().getDimension(R.dimen.padding_7_dp)));
			}
			
			// When none of the three is present, a single hometown-styled chip with the
			// hometown_is_unknown string is added instead, so the row still has content.
			if (StringUtils.isNullOrEmpty(data.getHometown()) && StringUtils.isNullOrEmpty(data.getBusiness())
					&& StringUtils.isNullOrEmpty(data.getJob())) {
				TextView tvHometown = new TextView(context);
				tvHometown.setTextColor(getResources().getColor(R.color.white));
				tvHometown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tvHometown.setText(getResources().getString(R.string.hometown_is_unknown));
				tvHometown.setBackgroundResource(R.drawable.match_friend_hometown_area_background_border);
				tvHometown.setPadding(paddingX, paddingY, paddingX, paddingY);
				mDetailLayout.addView(tvHometown, new ViewGroup.LayoutParams(
						(int) getResources().getDimension(R.dimen.padding_7_dp),
						(int) getResources().getDimension(R.dimen.padding_7_dp)));
			}
			
			// Visibility is only ever raised here; nothing in this method hides the row.
			if (mDetailLayout.getChildCount() > 0) {
				mDetailLayout.setVisibility(View.VISIBLE);
			}
		
		}
	}
}
