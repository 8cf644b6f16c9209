/*
 * A TextView that switches between two background and text colour pairs and turns clickability on
 * or off to match. initColor has to be called first, or all four colours stay 0 (transparent).
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IMTextButton extends TextView {
	
	public IMTextButton(Context context) {
		super(context);
	}
	
	public IMTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public IMTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Starts true and is changed only by setmIsClickable; calling a refresh method directly
     * changes clickability without updating this flag.
     */
    private boolean mIsClickable = true;
    private int mOriginalBgColor, mOriginalTextColor, mUnclickableBgColor, mUnclickableTextColor;

    public void refreshUnClickable() {
        this.setBackgroundColor(mUnclickableBgColor);
        this.setTextColor(mUnclickableTextColor);
        setClickable(false);
    }

    public void refreshClickable() {
        this.setBackgroundColor(mOriginalBgColor);
        this.setTextColor(mOriginalTextColor);
        setClickable(true);
    }

    public void setmIsClickable(boolean mIsClickable) {
        if (mIsClickable) {
            refreshClickable();
        } else {
            refreshUnClickable();
        }
        this.mIsClickable = mIsClickable;
    }

    /**
     * Only stores the colours; they appear at the next refresh or setmIsClickable call.
     */
    public void initColor(int mOriginalBgColor,
            int mOriginalTextColor, int mUnclickableBgColor,
            int mUnclickableTextColor) {
        this.mOriginalBgColor = mOriginalBgColor;
        this.mOriginalTextColor = mOriginalTextColor;
        this.mUnclickableBgColor = mUnclickableBgColor;
        this.mUnclickableTextColor = mUnclickableTextColor;
    }

    public boolean ismIsClickable() {
        return mIsClickable;
    }

}
