/*
 * Binds a list of arbitrary objects to rows inflated from district_list_item, each row showing the
 * text nameOf gives for its element. Subclasses keep the row and the list handling and change at
 * most nameOf, so each stored element must be of the type its nameOf casts to.
 */
package com.dortefen.peipei.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.DistrictVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈选择页的历史商圈列表：每行一个商圈名，最近选过的在前。
 */
public class DistrictHistoryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Untyped so subclasses can store their own element type; it is never null after construction
     * or setData.
     */
    private List mData = new ArrayList();

    public DistrictHistoryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Does not refresh; the caller calls notifyDataSetChanged afterwards.
     */
    public void setData(List data) {
        mData = data != null ? data : new ArrayList();
    }

    public List getData() {
        return mData;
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
        // The position is the id, so ids change when the list is replaced.
        return position;
    }

    /** The name a row shows. */
    protected String nameOf(Object item) {
        return ((DistrictVo) item).districtname;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.district_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.district_item_name)).setText(nameOf(mData.get(position)));
        return convertView;
    }
}
