/*
 * GridView of the component library with no behaviour of its own. It offers the code and
 * XML-inflation constructors.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 组件库的网格控件。 */
public class IMGridView extends GridView {

    public IMGridView(Context context) {
        super(context);
    }

    public IMGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
