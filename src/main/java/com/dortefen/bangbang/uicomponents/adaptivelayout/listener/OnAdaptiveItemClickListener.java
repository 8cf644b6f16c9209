/*
 * Callback for a click on an item of AdaptiveLayout, receiving the clicked view and its position.
 */
package com.dortefen.bangbang.uicomponents.adaptivelayout.listener;

import android.view.View;

/** AdaptiveLayout 中某一项被点击。 */
public interface OnAdaptiveItemClickListener {
    void onAdaptiveItemClick(View view, int position);
}
