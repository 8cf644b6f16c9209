/*
 * Grid adapter for the user's own dynamics. Each cell shows the dynamic's image through Fresco
 * and, when someone has liked it, the like count. The data list is held as given and swapped by
 * setmData.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.job.model.DynamicListItemData;

import java.util.ArrayList;

/**
 * 我的动态格子：每格一条动态的图片，右下角是它的赞数。
 */
public class MyDynamicAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<DynamicListItemData> mData;

    public MyDynamicAdapter(Context context, ArrayList<DynamicListItemData> data) {
        mInflater = LayoutInflater.from(context);
        // A null list becomes empty, so the grid shows nothing instead of failing.
        mData = data != null ? data : new ArrayList<DynamicListItemData>();
    }

    /**
     * Does not refresh; the caller calls notifyDataSetChanged afterwards.
     */
    public void setmData(ArrayList<DynamicListItemData> data) {
        // Replaces the list; null becomes empty, as in the constructor.
        mData = data != null ? data : new ArrayList<DynamicListItemData>();
    }

    @Override
    public int getCount() {
        return mData.size();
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
            convertView = mInflater.inflate(R.layout.my_dynamic_grid_item, parent, false);
        }
        DynamicListItemData item = mData.get(position);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.my_dynamic_item_image);
        if (StringUtils.isNotEmpty(item.getImageurl())) {
            image.setImageURI(Uri.parse(item.getImageurl()));
        } else {
            // Clears the image explicitly, so a recycled cell does not keep the previous dynamic's
            // picture when this one has no address.
            image.setImageURI((Uri) null);
        }
        // The count is a string: "5" shows as 5, while null, empty or "0" hide the label.
        TextView count = (TextView) convertView.findViewById(R.id.my_dynamic_item_count);
        // A dynamic nobody has liked yet shows no count.
        if (StringUtils.isNotEmpty(item.getCount()) && !"0".equals(item.getCount())) {
            count.setText(item.getCount());
            // Shown again explicitly because a recycled cell may have been hidden for an earlier
            // item.
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }
        return convertView;
    }
}
