package com.dortefen.peipei.proguard;

/**
 * The screen that shows UploadTipFragment: told when the user is done with the tip.
 */
public interface UploadTipListener {

    void onTipFinished();
}
