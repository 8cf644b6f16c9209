/*
 * Binds FavoritePosition rows from a list that can be swapped, showing the position name with its
 * salary and the company. A click on a row's chat view is passed, with that row's position, to the
 * optional FavoriteAdapterListener.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.job.model.FavoritePosition;

import java.util.ArrayList;

/**
 * The favourite positions: each with its name and salary, the company, and 聊一聊 (to the FavoriteAdapterListener).
 */
public class FavoritePositionAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<FavoritePosition> data;
    private FavoriteAdapterListener listener;

    public FavoritePositionAdapter(Context context, ArrayList<FavoritePosition> data) {
        this.context = context;
        this.data = data;
    }

    public void setAdapterListener(FavoriteAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Only the reference changes; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(ArrayList<FavoritePosition> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.favorite_position_item, parent, false);
        // Declared final so the click listener created below captures this row's item.
        final FavoritePosition item = data.get(position);
        ((TextView) row.findViewById(R.id.favorite_position_name)).setText(item.getmPositionName() + "  " + item.getmSalary());
        ((TextView) row.findViewById(R.id.favorite_position_company)).setText(item.getmCompanyName());
        // A new listener is set on every bind and replaces the one left on a recycled row, so a
        // click reports the item the row currently shows.
        row.findViewById(R.id.favorite_position_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still takes effect;
                // with no listener the click does nothing.
                if (listener != null) {
                    listener.onChatClick(item);
                }
            }
        });
        return row;
    }
}
