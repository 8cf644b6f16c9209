/*
 * Shows one rose-priced gift passed in the launching Intent and lets the user exchange roses for
 * it. onCreate reads the rose balance and the gift, styles the gift name and creates the
 * presenter. Tapping the exchange button opens a quantity dialog whose confirm and cancel
 * listeners receive this activity, and the exchange outcome comes back in onResponse. The balance
 * in sumRose is the shared state: it gates the dialog, is lowered after each success and, once any
 * exchange has succeeded, is returned to the caller from finish().
 */
package com.dortefen.peipei.job.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.job.model.RoseGiftVo;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.proguard.ErrorMessages;
import com.dortefen.peipei.proguard.ExchangeCancelListener;
import com.dortefen.peipei.proguard.ExchangeConfirmListener;
import com.dortefen.peipei.proguard.GiftExchangePresenter;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.proguard.RoseGiftAdapter;
import com.dortefen.peipei.common.utils.StringUtils;

/**
 * 用玫瑰兑换礼物的详情页
 */
public class RoseGiftDetailActivity extends BaseActivity {

    private TextView nameText;
    private TextView exchangeButton;
    /**
     * Set after the first successful exchange; finish() sends a result back only when it is true.
     */
    private boolean exchanged = false;
    /**
     * Rose balance, read from the sum_rose extra (0 if absent) and lowered by the gift price after
     * each successful exchange.
     */
    private int sumRose;
    private RoseGiftVo gift;
    private GiftExchangePresenter presenter;

    /**
     * Static accessors that hand the gift and the presenter to code outside this class that holds
     * an instance of it.
     */
    public static RoseGiftVo getGift(RoseGiftDetailActivity activity) {
        return activity.gift;
    }

    public static GiftExchangePresenter getPresenter(RoseGiftDetailActivity activity) {
        return activity.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_gift_detail_layout);
        IMHeadBar headBar = (IMHeadBar) findViewById(R.id.head_bar);
        headBar.setBackListener(this);

        SimpleDraweeView picImage = (SimpleDraweeView) findViewById(R.id.pic);
        exchangeButton = (TextView) findViewById(R.id.exchange);
        nameText = (TextView) findViewById(R.id.name);

        exchangeButton.setOnClickListener(this);

        Intent intent = getIntent();
        sumRose = intent.getIntExtra("sum_rose", 0);
        gift = (RoseGiftVo) intent.getParcelableExtra("gift_item");

        // A missing gift_item extra closes the page at once, and the return keeps the rest of
        // setup from dereferencing null.
        if (gift == null) {
            finish();
            return;
        }

        // rosePrice is a string and must parse as an int, or parseInt throws. A balance below the
        // price only restyles the button and does not disable it; onClick repeats the same
        // comparison and does nothing.
        if (sumRose < Integer.parseInt(gift.rosePrice)) {
            updateExchangeButton(false);
        }

        String picUrl = gift.picUrl;
        if (StringUtils.isNotEmpty(picUrl)) {
            picImage.setImageURI(Uri.parse(picUrl));
        } else {
            picImage.setImageURI(Uri.parse(""));
        }

        // 名称开头部分高亮、放大
        int endIndex = RoseGiftAdapter.getHighlightEndIndex(gift.name);
        SpannableStringBuilder spannable = new SpannableStringBuilder(gift.name);
        // Both spans cover indexes 0 through endIndex inclusive, so endIndex + 1 is the exclusive
        // end. For an end index of 2, the first three characters become coloured and 20dp.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7d7d")), 0, endIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(20, true), 0, endIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameText.setText(spannable);

        // Created last, so it exists only once a gift has been read; its results return through
        // the proxy callback handler to onResponse.
        presenter = new GiftExchangePresenter(getProxyCallbackHandler(), this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.exchange:
                // Checked again at tap time because sumRose drops after each exchange. For
                // example, a balance of 50 and a price of 30 allow the dialog, while a later 20 <
                // 30 does not.
                if (sumRose >= Integer.parseInt(gift.rosePrice)) {
                    final Dialog numberDialog = new Dialog(this, R.style.alert_style);
                    // Not cancelable, so the dialog closes only through its confirm or cancel
                    // listener.
                    numberDialog.setCancelable(false);
                    numberDialog.setContentView(R.layout.alert_number_edit_text);

                    final EditText numberText = (EditText) numberDialog
                            .findViewById(R.id.alert_mumber_edit_text);
                    Button confirmButton = (Button) numberDialog.findViewById(R.id.alert_positive);
                    // The confirm listener gets the number field and the dialog along with this
                    // activity.
                    confirmButton.setOnClickListener(new ExchangeConfirmListener(this, numberText,
                            numberDialog));

                    Button cancelButton = (Button) numberDialog.findViewById(R.id.alert_negative);
                    cancelButton.setOnClickListener(new ExchangeCancelListener(this, numberDialog));
                    // 显示对话框
                    numberDialog.show();
                }
                break;
        }
    }

    /**
     * Switches the button between its exchangeable and unavailable looks, changing text colour,
     * background and label together.
     */
    private void updateExchangeButton(boolean canExchange) {
        if (canExchange) {
            ColorStateList csl = getResources().getColorStateList(
                    R.color.exchange_rose_btn_textcolor);
            exchangeButton.setTextColor(csl);
            exchangeButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.exchange_rose_btn_background));
            exchangeButton.setText(getResources().getString(R.string.rose_gift_exchange_now));
        } else {
            exchangeButton.setTextColor(Color.parseColor("#828e9c"));
            exchangeButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.exchange_rose_btn_unselected_background));
            exchangeButton.setText(getResources().getString(R.string.rose_gift_exchange_not));
        }

    }

    @Override
    protected void onResponse(ProxyEntity proxyEntity) {
        String action = proxyEntity.getAction();
        // The busy state is cleared for every response, before the action is checked.
        setOnBusy(false);

        if ("ROSE_GIFT_EXCHANGE_FAILURE".equals(action)) {
            String msg = (String) proxyEntity.getData();
            // An empty failure message falls back to the generic server-failure text.
            msg = StringUtils.isEmpty(msg) ? ErrorMessages.getMessage(ResultCode.FAIL_OTHER_SERVER)
                    : msg;
            IMCustomToast.makeText(this, msg, IMCustomToast.TYPE_FAIL).show();
        } else if ("ROSE_GIFT_EXCHANGE_SUCCESS".equals(action)) {
            exchanged = true;

            String msg = (String) proxyEntity.getData();
            String successMsg = StringUtils.isEmpty(msg) ? getString(R.string.rose_gift_exchange_success_tips)
                    : msg;
            IMCustomToast.makeText(this, successMsg, IMCustomToast.TYPE_SUCCESS).show();

            // Worked example: a balance of 50 and a price of 30 leave 20 after a success, and
            // since 20 < 30 the button switches to its unavailable style.
            sumRose = sumRose - Integer.parseInt(gift.rosePrice);

            if (sumRose < Integer.parseInt(gift.rosePrice)) {
                updateExchangeButton(false);
            }
        }
    }

    @Override
    public void finish() {
        // Without a success no result is set, so the caller receives the default cancelled result;
        // otherwise result code 400 carries the new balance.
        if (exchanged) {
            Intent intent = new Intent();
            intent.putExtra("sum_rose", sumRose);
            intent.putExtra("match_user_setting_changed", sumRose);
            this.setResult(400, intent);
        }
        super.finish();
    }

}
