package com.dortefen.peipei.proguard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortefen.peipei.common.view.component.CountDownButton;

/**
 * Counts CountDownButton down by a second: the button shows the seconds left, and when none are left it stops its
 * timer and becomes clickable again with its default text.
 */
public class CountDownHandler extends Handler {

    private final CountDownButton button;

    public CountDownHandler(CountDownButton button) {
        super(Looper.getMainLooper());
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        long left = CountDownButton.decreaseRemainingMillis(button, 1000);
        if (left > 0) {
            button.setText(CountDownButton.getPrefix(button) + left / 1000 + CountDownButton.getUnit(button));
            return;
        }
        button.stopTimer();
        button.setText(CountDownButton.getDefaultText(button));
        button.setEnabled(true);
        if (CountDownButton.getEnabledTextColorRes(button) != 0) {
            button.setTextColor(button.getResources().getColor(CountDownButton.getEnabledTextColorRes(button)));
        }
        if (CountDownButton.getEnabledBackgroundRes(button) != 0) {
            button.setBackgroundResource(CountDownButton.getEnabledBackgroundRes(button));
        }
    }
}
