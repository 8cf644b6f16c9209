package com.dortefen.bangbang.uicomponents.sortlist;

import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/** 按字母分组的列表适配器，子类给出分组（SectionIndexer）与各行。 */
public abstract class IMSortAdapter extends BaseAdapter implements SectionIndexer {
}
