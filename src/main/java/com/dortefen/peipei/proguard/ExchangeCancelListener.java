package com.dortefen.peipei.proguard;

import android.app.Dialog;
import android.view.View;

import com.dortefen.peipei.job.activity.RoseGiftDetailActivity;

/**
 * The cancel button of the gift detail's exchange dialog: closes the dialog.
 */
public class ExchangeCancelListener implements View.OnClickListener {

    private final Dialog dialog;

    public ExchangeCancelListener(RoseGiftDetailActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
