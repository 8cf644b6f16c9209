package com.dortefen.peipei.proguard;

import android.app.Activity;
import android.view.View;

/**
 * The OK button of the rose gift notice (PeiRoseGiftActivity): closes it.
 */
public class RoseGiftOkListener implements View.OnClickListener {

    private final Activity activity;

    public RoseGiftOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
