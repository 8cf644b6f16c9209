/*
 * A province-and-city picker that only forwards the XML constructor, so all behaviour comes from
 * its parent.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.util.AttributeSet;

public class SelectCityAndBussView extends SelectProvinceAndCityView {

	public SelectCityAndBussView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
