package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** IMLetterSortView 里按字母分组显示的列表。 */
public class IMLetterSortListView extends ListView {

    public IMLetterSortListView(Context context) {
        super(context);
    }

    public IMLetterSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
