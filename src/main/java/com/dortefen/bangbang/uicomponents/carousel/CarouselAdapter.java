/*
 * Adapts a list of data items to carousel cards. getView reuses the recycled view when it is a
 * CarouselItem and otherwise asks the subclass for a new card through getCarouselItem, then has
 * the card show the item at that position.
 */
package com.dortefen.bangbang.uicomponents.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** 旋转木马的适配器：每项数据用 getCarouselItem 生成的卡片显示。 */
public abstract class CarouselAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mData;

    public CarouselAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract CarouselItem<T> getCarouselItem(Context context);

    @Override
    public int getCount() {
        // A null list counts as empty, so no cards are shown.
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
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other kind is ignored and a fresh card is built.
        CarouselItem<T> item = convertView instanceof CarouselItem ? (CarouselItem<T>) convertView
                : getCarouselItem(mContext);
        item.update(mData.get(position));
        return item;
    }
}
