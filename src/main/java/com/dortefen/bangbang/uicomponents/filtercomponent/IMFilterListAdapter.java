package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

import java.util.ArrayList;

/** 筛选弹出列表的适配器：每行显示一个选项的文字（选项的 toString）。 */
public class IMFilterListAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private ArrayList<T> mData;

    public IMFilterListAdapter(Context context, ArrayList<T> data) {
        mContext = context;
        mData = data;
    }

    public void updateDataset(ArrayList<T> data) {
        mData = data;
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
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_14_text));
        view.setTextColor(mContext.getResources().getColor(R.color.normal_text));
        view.setText(String.valueOf(mData.get(position)));
        return view;
    }
}
