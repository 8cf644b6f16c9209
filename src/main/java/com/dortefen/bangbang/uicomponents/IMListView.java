/*
 * ListView of the component library that adds a jump to its last item.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 组件库的列表控件。 */
public class IMListView extends ListView {

    public IMListView(Context context) {
        super(context);
    }

    public IMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 滚动到最后一项 */
    public void toLastItem() {
        // The check keeps an empty list from being asked to select index -1.
        if (getCount() > 0) {
            setSelection(getCount() - 1);
        }
    }
}
