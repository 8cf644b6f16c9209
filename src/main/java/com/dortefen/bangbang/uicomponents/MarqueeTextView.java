/*
 * TextView that reports itself focused whenever its ellipsize mode is marquee, so the marquee
 * scrolls without the view holding real focus; in any other mode it returns the normal focus
 * state.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯效果控件
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		if (TextUtils.TruncateAt.MARQUEE.equals(getEllipsize()))
			return true;
		return super.isFocused();
	}
}
