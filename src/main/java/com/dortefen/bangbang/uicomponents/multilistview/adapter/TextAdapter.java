package com.dortefen.bangbang.uicomponents.multilistview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

import java.util.List;

/** 联动列表第二、三级的文字适配器，选中的一行用选中色作背景。 */
public class TextAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<String> mData;
    /** -1 表示没有选中行 */
    private int mSelectedPosition = -1;

    public TextAdapter(Context context, List<String> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void notifyDataSetChanged(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.common_linkagelist_item, parent, false);
        }
        TextView content = (TextView) convertView.findViewById(R.id.content);
        content.setText(mData.get(position));
        convertView.setBackgroundColor(convertView.getResources().getColor(
                position == mSelectedPosition ? R.color.sort_list_selected : android.R.color.white));
        return convertView;
    }
}
