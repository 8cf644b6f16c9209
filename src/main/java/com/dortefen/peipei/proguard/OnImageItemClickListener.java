package com.dortefen.peipei.proguard;

/**
 * FourPicView: a picture (0 to 3) or the detail button (4) is clicked.
 */
public interface OnImageItemClickListener {

    void onImageItemClick(int index);
}
