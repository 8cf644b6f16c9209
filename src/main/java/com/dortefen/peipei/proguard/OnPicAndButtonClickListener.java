package com.dortefen.peipei.proguard;

/**
 * FourPicView: any of its pictures or its button is clicked.
 */
public interface OnPicAndButtonClickListener {

    void onPicAndButtonClick();
}
