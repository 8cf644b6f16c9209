/*
 * List adapter that reuses its parent's row views and, on every row, hides the view with id
 * selector_item_check after the parent has bound it.
 */
package com.dortefen.bangbang.uicomponents.actionsheets.doublelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** 二级选择弹层的单选列表适配器：与多选的一样显示选中行，但不显示勾选图标。 */
public abstract class DoubleSelectorAdapter<T> extends DoubleSelectorMultiAdapter<T> {

    public DoubleSelectorAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent binds the row first, so hiding the check afterwards overrides any visibility
        // the parent gives it each time.
        View view = super.getView(position, convertView, parent);
        view.findViewById(com.dortefen.bangbang.uicomponents.R.id.selector_item_check).setVisibility(View.GONE);
        return view;
    }
}
