/*
 * A FrameLayout whose only added behaviour is linking itself to its card-stack children once
 * inflated.
 */
package com.dortefen.bangbang.uicomponents.slidingcard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 放卡片堆 CardAdapterView 的面板；布局加载完后把自己登记为其中卡片堆的父面板。 */
public class CardSlidePanel extends FrameLayout {

    public CardSlidePanel(Context context) {
        super(context);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs once the XML children are attached, so only direct children from
        // the layout file are linked; cards added later in code or nested deeper are not.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CardAdapterView) {
                ((CardAdapterView) getChildAt(i)).setParentView(this);
            }
        }
    }
}
