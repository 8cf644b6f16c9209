package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.view.component.CountDownButton;

import java.util.TimerTask;

/**
 * CountDownButton's timer task: each second it asks the button's handler, on the main thread, to count down.
 */
public class CountDownTask extends TimerTask {

    private final CountDownButton button;

    public CountDownTask(CountDownButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        CountDownButton.getCountDownHandler(button).sendEmptyMessage(0);
    }
}
