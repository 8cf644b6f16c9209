/*
 * Shows one selectable option row: a left check icon, the option text, a right selected icon and a
 * divider line beneath. The layout is built only by the two constructors that take show flags;
 * they store the flags first and then inflate, so setView can choose which icon shows.
 * setIsChecked then swaps the check drawable and, when the right icon is turned off, drives the
 * selected icon from the checked state. The option id is only stored for the caller and never
 * shown.
 */
package com.dortefen.bangbang.uicomponents.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.bangbang.uicomponents.R;

public class OptionsView extends IMLinearLayout {
	private String mOptionId;
	private String mOptionName;
	private boolean mShowLeftIcon;
	/**
	 * Defaults to true, so the one-flag constructor never takes the both-hidden branch in setView.
	 */
	private boolean mShowRightIcon = true;
	private IMImageView mCheckImage; // drawable/option_check | option_checked
	private IMImageView mSelectedImage;
	private IMTextView mOption;
	private IMView mPartingLine;
	private IMLinearLayout parentGrpoup;
	private Context mContext;
	private boolean mIsChecked;

	public OptionsView(Context context, boolean showLeftIcon) {
		super(context);
		mContext = context;
		mShowLeftIcon = showLeftIcon;
		initView(context);
	}

	public OptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionsView(Context context, boolean showLeft, boolean showRight) {
		super(context);
		mContext = context;
		mShowLeftIcon = showLeft;
		mShowRightIcon = showRight;
		initView(context);
	}

	public OptionsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private View initView(Context context) {
		View v = View.inflate(mContext, R.layout.options_view, this);
		mCheckImage = (IMImageView) v.findViewById(R.id.option_check_icon);
		mOption = (IMTextView) v.findViewById(R.id.option_text);
		mSelectedImage = (IMImageView) v
				.findViewById(R.id.option_selected_icon);
		mPartingLine = (IMView) v.findViewById(R.id.option_parting_line);
		parentGrpoup = (IMLinearLayout) v.findViewById(R.id.option_view_group);
		setView();
		return v;
	}

	public void setSelectedImgResource(int resourceID) {
		mSelectedImage.setImageResource(resourceID);
	}

	/**
	 * getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
	 * scaling it a second time.
	 */
	public void setTextSizeStyle(int resourceID) {
		mOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
				.getDimension(resourceID));
	}

	public void setLinePaddingLeft(int resourceID) {
		// Replaces the line's layout params outright: full width, the thin divider height, and the
		// given dimension as left margin, with the other margins zero.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mContext
						.getResources().getDimensionPixelSize(
								R.dimen.div_size_thin));
		lp.setMargins(mContext.getResources().getDimensionPixelSize(resourceID), 0, 0, 0);
		mPartingLine.setLayoutParams(lp);
	}

	public void setGroupBackground(int resourceID) {
		parentGrpoup.setBackgroundResource(resourceID);
	}

	private void setView() {
		if (mShowLeftIcon) {
			mCheckImage.setVisibility(View.VISIBLE);
			mSelectedImage.setVisibility(View.GONE);
		} else {
			mCheckImage.setVisibility(View.GONE);
			mSelectedImage.setVisibility(View.VISIBLE);
		}
		// With both flags false the selected icon is INVISIBLE rather than GONE, so it still takes
		// up room and setIsChecked can later show it in place.
		if (!mShowLeftIcon && !mShowRightIcon) {
			mCheckImage.setVisibility(View.GONE);
			mSelectedImage.setVisibility(View.INVISIBLE);
		}
	}

	public void setVisibleLine(boolean show) {
		if (show) {
			mPartingLine.setVisibility(View.VISIBLE);
		} else {
			mPartingLine.setVisibility(View.GONE);
		}
	}

	public void setIsChecked(boolean isChecked) {
		mIsChecked = isChecked;
		if (mIsChecked) {
			mCheckImage.setImageResource(R.drawable.option_checked);
		} else {
			mCheckImage.setImageResource(R.drawable.option_check);
		}
		// When the right icon is turned off, the selected icon marks the checked state instead;
		// e.g. left true, right false: it starts GONE, turns VISIBLE on setIsChecked(true) and
		// INVISIBLE on setIsChecked(false).
		if (!mShowRightIcon) {
			if (mIsChecked) {
				mSelectedImage.setVisibility(View.VISIBLE);
			} else {
				mSelectedImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	public boolean getIsChecked() {
		return mIsChecked;
	}

	public void setOptionName(String optionName) {
		mOptionName = optionName;
		mOption.setText(mOptionName);
	}

	public String getOptionName() {
		return mOptionName;
	}

	public void setOptionId(String optionID) {
		mOptionId = optionID;
	}

	public String getOptionId() {
		return mOptionId;
	}
}
