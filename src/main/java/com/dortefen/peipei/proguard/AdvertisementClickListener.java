package com.dortefen.peipei.proguard;

/**
 * A page of the gift shop's advertisement banner is clicked (its RoseXmlVo).
 */
public interface AdvertisementClickListener {

    void onAdvertisementClick(int position, Object advertisement);
}
