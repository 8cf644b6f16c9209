/*
 * Card adapter over a list of CardModel. The constructor copies the given items, and the count and
 * item lookups read that copy. getView fetches the model at the position and passes it, with the
 * recycled view, to the subclass's getCardView.
 */
package com.dortefen.peipei.common.view.component.swipeable.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.peipei.common.view.component.swipeable.model.CardModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 以CardModel列表为数据的卡片适配器；每张卡片的view由getCardView按该位置的CardModel生成。
 */
public abstract class CardStackAdapter extends BaseCardStackAdapter {

    private final List<CardModel> mData;

    public CardStackAdapter(Context context, Collection<? extends CardModel> items) {
        super(context);
        // A null collection gives an empty stack. The items are copied, so later changes to the
        // caller's collection are not seen here.
        mData = items == null ? new ArrayList<CardModel>() : new ArrayList<CardModel>(items);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CardModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions; for example, the third card has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCardView(position, getItem(position), convertView, parent);
    }

    protected abstract View getCardView(int position, CardModel model, View convertView, ViewGroup parent);
}
