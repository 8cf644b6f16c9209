/*
 * Lists HomeTown entries by name, choosing at construction between a row layout with an arrow and
 * one without. Rows are recycled through a holder stored as the view tag, so only the text is
 * reset on each bind.
 */
package com.dortefen.peipei.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.HomeTown;

import java.util.ArrayList;

public class HometownSelectAdapter extends BaseAdapter{
    
    private LayoutInflater mInflater;
    private ArrayList<HomeTown> mHometown;
    private boolean isShowArrow = false;//选择家乡列表是否显示箭头
    
    public HometownSelectAdapter(Context context, ArrayList<HomeTown> hometown){
        mInflater = LayoutInflater.from(context);
        mHometown = hometown;
    }
    /**
     * The arrow flag cannot change after construction, so every recycled row comes from the same
     * layout.
     */
    public HometownSelectAdapter(Context context, ArrayList<HomeTown> hometown, boolean isShowArrow){
        mInflater = LayoutInflater.from(context);
        mHometown = hometown;
        this.isShowArrow = isShowArrow;
    }
    
    /**
     * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged for
     * the list to redraw.
     */
    public void setmHometown(ArrayList<HomeTown> mHometown){
    	this.mHometown = mHometown;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null list passed to either constructor throws here.
        return mHometown.size();
    }

    @Override
    public Object getItem(int position) {
        return mHometown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HometownHolder holder;
        // A layout is inflated only for a new row; a recycled row keeps its holder.
        if(convertView == null){
            if(isShowArrow){
                convertView = mInflater.inflate(R.layout.hometown_select_item_with_arrow, null);
            }else{
                convertView = mInflater.inflate(R.layout.hometown_select_item, null);
            }
            holder = new HometownHolder();
            holder.hometown = (TextView)convertView.findViewById(R.id.select_hometown);
            convertView.setTag(holder);
        }else{
            holder = (HometownHolder)convertView.getTag();
        }
        HomeTown hometown = mHometown.get(position);
        holder.hometown.setText(hometown.name);
        return convertView;
    }
    
    private class HometownHolder{
        private TextView hometown;
    }

}
