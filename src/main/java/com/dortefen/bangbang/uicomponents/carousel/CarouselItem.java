/*
 * Base of a carousel card. The constructor inflates the layout into this frame and hands it to
 * extractView, and update later shows one data item.
 */
package com.dortefen.bangbang.uicomponents.carousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/** 旋转木马的一张卡片：构造时加载布局并交给 extractView 取出控件，update 显示一项数据。 */
public abstract class CarouselItem<T> extends FrameLayout {

    protected Context context;

    public CarouselItem(Context context, int layoutId) {
        super(context);
        this.context = context;
        // With attachToRoot true, inflate returns this card, now holding the layout, rather than
        // the layout's own root view.
        extractView(LayoutInflater.from(context).inflate(layoutId, this, true));
    }

    public abstract void extractView(View view);

    public abstract void update(T data);
}
