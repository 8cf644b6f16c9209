/*
 * A RadioButton that picks its button drawable from its checked state on every draw and widens its
 * left padding by an amount that depends on the platform version.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class IMRadioButton extends RadioButton {
	
	public IMRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMRadioButton(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Set before super.onDraw, so the frame being drawn already uses the drawable for the
		// current state.
		if(isChecked()){
			super.setButtonDrawable(R.drawable.check_box_checked_background);
		}else{
			super.setButtonDrawable(R.drawable.check_box_normal_background);
		}
		super.onDraw(canvas);
	}
	
	@Override
	public int getCompoundPaddingLeft() {
		int padding = super.getCompoundPaddingLeft();
		// Adds 40 below API 16, 70 on exactly 16, and 5 above it.
		if(this.getAndroidSDKVersion() < Build.VERSION_CODES.JELLY_BEAN){
			padding += 40;
		} else if(this.getAndroidSDKVersion() == Build.VERSION_CODES.JELLY_BEAN){
			padding += 70;
		} else {
			padding += 5;
		}
		return padding;
	}
	
	/**
	 * 获得当前用户安卓的系统版本
	 */
	private int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK holds the version as a string; if it fails to parse, 0 is
			// returned, which takes the lowest branch.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}
}
