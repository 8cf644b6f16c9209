/*
 * A plain ScrollView subclass that forwards only the XML inflation constructor and adds no
 * behavior.
 */
package com.dortefen.bangbang.uicomponents.gingerbread;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class IMCustomScrollView extends ScrollView {

	public IMCustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
