/*
 * Plain width and height layout parameters that also carry the card's adapter view type, which is
 * fixed at construction.
 */
package com.dortefen.peipei.proguard;

import android.view.ViewGroup;

/** CardAdapterView 里卡片的布局参数，带上该卡片在适配器里的视图类型。 */
public class CardLayoutParams extends ViewGroup.LayoutParams {

    public final int viewType;

    public CardLayoutParams(int width, int height, int viewType) {
        super(width, height);
        this.viewType = viewType;
    }
}
