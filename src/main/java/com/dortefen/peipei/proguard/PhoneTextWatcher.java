package com.dortefen.peipei.proguard;

import android.text.Editable;

import com.dortefen.peipei.common.view.listener.AbsTextWatcher;
import com.dortefen.peipei.job.activity.PhoneVerifyActivity;

/**
 * The phone number of the phone verification: the head bar's confirm button works with 11 digits and a code.
 */
public class PhoneTextWatcher extends AbsTextWatcher {

    private final PhoneVerifyActivity activity;

    public PhoneTextWatcher(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        PhoneVerifyActivity.getHeadBar(activity).setRightButtonClickable(
                PhoneVerifyActivity.isValidPhone(s.toString().trim())
                        && PhoneVerifyActivity.getCodeInput(activity).getText().length() > 0);
    }
}
