/*
 * Grid adapter for job highlights. It holds a list of JobDetailHighLightsItem and binds each
 * cell's title text and its icon, which Fresco loads from the item's address.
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
import com.dortefen.peipei.job.model.JobDetailHighLightsItem;

import java.util.ArrayList;

/**
 * 职位详情的职位亮点格子：每格一个图标和亮点文字。
 */
public class JobDetailHightlightsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<JobDetailHighLightsItem> mData;

    public JobDetailHightlightsAdapter(Context context, ArrayList<JobDetailHighLightsItem> data) {
        mInflater = LayoutInflater.from(context);
        // A null list becomes empty. Otherwise the caller's list is used directly, so changes to
        // it appear after the next notifyDataSetChanged.
        mData = data != null ? data : new ArrayList<JobDetailHighLightsItem>();
    }

    /**
     * Does not refresh; the caller calls notifyDataSetChanged afterwards.
     */
    public void setmData(ArrayList<JobDetailHighLightsItem> data) {
        // Uses the same null rule as the constructor.
        mData = data != null ? data : new ArrayList<JobDetailHighLightsItem>();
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
            convertView = mInflater.inflate(R.layout.job_detail_highlight_item, parent, false);
        }
        JobDetailHighLightsItem item = mData.get(position);
        SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.job_detail_highlight_icon);
        // iconList is the address of the highlight's icon; without one the icon keeps no space.
        if (StringUtils.isNotEmpty(item.getIconList())) {
            // Visibility is set in both branches because cells are recycled. A cell hidden for an
            // item with no icon must be shown again when it is reused for one that has an icon.
            icon.setVisibility(View.VISIBLE);
            icon.setImageURI(Uri.parse(item.getIconList()));
        } else {
            // GONE rather than INVISIBLE, so the title moves into the icon's place.
            icon.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.job_detail_highlight_title)).setText(item.getTitle());
        return convertView;
    }
}
