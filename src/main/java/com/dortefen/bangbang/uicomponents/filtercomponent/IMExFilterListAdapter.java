package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** IMFilterListView 的适配器：点击一行时把该行的选项作为视图的 tag 交给点击监听。 */
public class IMExFilterListAdapter<T> extends IMFilterListAdapter<T> {

    private View.OnClickListener mOnClickListener;

    public IMExFilterListAdapter(Context context) {
        super(context, new ArrayList<T>());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setTag(getItem(position));
        view.setOnClickListener(mOnClickListener);
        return view;
    }
}
