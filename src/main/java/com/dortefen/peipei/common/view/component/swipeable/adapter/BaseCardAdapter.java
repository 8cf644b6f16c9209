/*
 * Card adapter whose subclasses keep their own data and answer BaseAdapter's count, item and id
 * calls; getView only hands each request to getCardView, so every card view the stack asks for is
 * built by the subclass.
 */
package com.dortefen.peipei.common.view.component.swipeable.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子类自己保存数据（getCount、getItem、getItemId）的卡片适配器，每张卡片的view由getCardView生成。
 */
public abstract class BaseCardAdapter extends BaseCardStackAdapter {

    public BaseCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCardView(position, convertView, parent);
    }

    protected abstract View getCardView(int position, View convertView, ViewGroup parent);
}
