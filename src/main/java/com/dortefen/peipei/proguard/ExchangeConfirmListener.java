package com.dortefen.peipei.proguard;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.job.activity.RoseGiftDetailActivity;

/**
 * The confirm button of the gift detail's exchange dialog: with a count of at least one the dialog closes and the
 * gift is exchanged for roses (GiftExchangePresenter); the answer comes to the detail screen.
 */
public class ExchangeConfirmListener implements View.OnClickListener {

    private final RoseGiftDetailActivity activity;
    private final EditText numberText;
    private final Dialog dialog;

    public ExchangeConfirmListener(RoseGiftDetailActivity activity, EditText numberText, Dialog dialog) {
        this.activity = activity;
        this.numberText = numberText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int count;
        try {
            count = Integer.parseInt(numberText.getText().toString().trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1) {
            IMCustomToast.makeText(activity, "请输入兑换数量", IMCustomToast.TYPE_FAIL).show();
            return;
        }
        dialog.dismiss();
        activity.setOnBusy(true);
        RoseGiftDetailActivity.getPresenter(activity).exchangeGift(RoseGiftDetailActivity.getGift(activity).id, count);
    }
}
