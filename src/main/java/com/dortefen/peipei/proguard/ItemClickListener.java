package com.dortefen.peipei.proguard;

/**
 * ViewPagerIndicator: the title at this position is clicked.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
