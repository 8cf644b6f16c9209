/*
 * List adapter for the users who liked a dynamic. It holds a SayGoodData list, and getView fills a
 * recycled or newly inflated row with that user's avatar through Fresco and the username.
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
import com.dortefen.peipei.job.model.SayGoodData;

import java.util.ArrayList;

/**
 * 赞过一条动态的人：每行头像和昵称。
 */
public class DynamicLikeListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<SayGoodData> mData;

    public DynamicLikeListAdapter(Context context, ArrayList<SayGoodData> data) {
        mInflater = LayoutInflater.from(context);
        // Keeps the caller's list itself; a null list becomes empty, so getCount returns 0.
        mData = data != null ? data : new ArrayList<SayGoodData>();
    }

    /**
     * Does not refresh; the caller calls notifyDataSetChanged afterwards.
     */
    public void setmData(ArrayList<SayGoodData> data) {
        // Uses the same null rule as the constructor; the list is replaced, not merged.
        mData = data != null ? data : new ArrayList<SayGoodData>();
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
            convertView = mInflater.inflate(R.layout.dynamic_like_list_item, parent, false);
        }
        SayGoodData item = mData.get(position);
        SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_like_item_icon);
        String url = item.getIcon();
        if (StringUtils.isNullOrEmpty(url)) {
            url = "res://com.dortefen.peipei/" + R.drawable.default_head_male;
        }
        // Set on every bind, so a recycled row never keeps the previous user's picture.
        icon.setImageURI(Uri.parse(url));
        ((TextView) convertView.findViewById(R.id.dynamic_like_item_name)).setText(item.getUsername());
        return convertView;
    }
}
