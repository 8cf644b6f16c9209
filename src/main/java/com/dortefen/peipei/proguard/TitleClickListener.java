package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.peipei.common.view.component.ViewPagerIndicator;

/**
 * A title of ViewPagerIndicator: a click is told to the indicator's item click listener.
 */
public class TitleClickListener implements View.OnClickListener {

    private final ViewPagerIndicator indicator;
    private final int position;

    public TitleClickListener(ViewPagerIndicator indicator, int position) {
        this.indicator = indicator;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ItemClickListener listener = ViewPagerIndicator.getItemClickListener(indicator);
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
