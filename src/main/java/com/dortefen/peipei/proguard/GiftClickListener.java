package com.dortefen.peipei.proguard;

/**
 * A gift of the gift shop's grid is clicked (the RoseGiftVo).
 */
public interface GiftClickListener {

    void onGiftClick(Object gift);
}
