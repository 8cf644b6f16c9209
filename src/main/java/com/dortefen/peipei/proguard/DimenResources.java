/*
 * Exposes the card top margin dimension id as a public static constant.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.R;

/** 卡片组件读取的尺寸资源。 */
public class DimenResources {
    public static final int slide_card_top_margin = R.dimen.slide_card_top_margin;
}
