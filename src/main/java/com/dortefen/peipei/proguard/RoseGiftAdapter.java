package com.dortefen.peipei.proguard;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.job.model.RoseGiftVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * The gift shop's grid (and the exchange history's list): each gift with its picture, name and price in roses;
 * a click on a gift is told to the GiftClickListener.
 */
public class RoseGiftAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<RoseGiftVo> gifts = new ArrayList<RoseGiftVo>();
    private GiftClickListener listener;

    public RoseGiftAdapter(Context context) {
        this.context = context;
    }

    /**
     * The end (inclusive) of the name's leading amount that the detail highlights: its digits and the unit after
     * them, e.g. 2 for "50元话费"; 0 (the first character) when the name starts with no digit.
     */
    public static int getHighlightEndIndex(String name) {
        int i = 0;
        while (i < name.length() && Character.isDigit(name.charAt(i))) {
            i++;
        }
        return i == 0 ? 0 : Math.min(i, name.length() - 1);
    }

    public void setOnGiftClickListener(GiftClickListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<RoseGiftVo> data) {
        gifts.clear();
        if (data != null) {
            gifts.addAll(data);
        }
        notifyDataSetChanged();
    }

    void addData(ArrayList<RoseGiftVo> data) {
        gifts.addAll(data);
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.rose_send_item_layout, parent, false);
        final RoseGiftVo gift = gifts.get(position);
        ((SimpleDraweeView) view.findViewById(R.id.logo)).setImageURI(Uri.parse(gift.picUrl == null ? "" : gift.picUrl));
        ((TextView) view.findViewById(R.id.name)).setText(gift.name);
        ((TextView) view.findViewById(R.id.product)).setText(gift.rosePrice + "朵红玫瑰");
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGiftClick(gift);
                }
            });
        }
        return view;
    }
}
