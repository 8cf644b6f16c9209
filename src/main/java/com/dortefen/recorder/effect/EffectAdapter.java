package com.dortefen.recorder.effect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.api.filter.BaseFilterDes;

/**
 * The effects as a list: each item shows the effect's icon and name and carries the effect as its tag; the selected
 * one has the select mark behind it and its name in the name colour.
 */
public class EffectAdapter extends BaseAdapter {
    private final Context mContext;
    private int mSelectedPosition;

    public EffectAdapter(Context context) {
        mContext = context;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return EffectResources.effects.size();
    }

    @Override
    public BaseFilterDes getItem(int position) {
        return EffectResources.effects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        BaseFilterDes effect = getItem(position);
        FilterResourceID resources = EffectResources.resourceID;
        boolean selected = position == mSelectedPosition;
        view.setTag(effect);
        view.setText(effect.label);
        view.setCompoundDrawablesWithIntrinsicBounds(effect.iconId, 0, 0, 0);
        view.setSelected(selected);
        view.setBackgroundResource(selected ? resources.selectID : 0);
        view.setTextColor(selected ? mContext.getResources().getColor(resources.filterNameColor) : Color.DKGRAY);
        return view;
    }
}
