/*
 * Base for adapters that feed a card stack. It keeps the Context given at construction and a
 * next-card listener that the stack supplies; subclasses call that listener from their card
 * buttons.
 */
package com.dortefen.peipei.common.view.component.swipeable.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;

/**
 * 卡片堆（CardContainer）的适配器基类。CardContainer设置适配器时通过registerNextPageListener交给它一个监听，
 * 子类的卡片按钮调用mOnNextCardListener.likeToNext()/dislikeToNext()，让顶上的卡片飞出、露出下一张。
 */
public abstract class BaseCardStackAdapter extends BaseAdapter {

    protected final Context mContext;

    /** 未放进CardContainer之前为null */
    protected CardContainer.OnNextCardListener mOnNextCardListener;

    public BaseCardStackAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Each call replaces the previous listener. Until this is called, mOnNextCardListener stays
     * null, so subclasses must check it before use.
     */
    public void registerNextPageListener(CardContainer.OnNextCardListener listener) {
        mOnNextCardListener = listener;
    }
}
