package com.dortefen.peipei.proguard;

import android.text.Editable;
import android.text.TextWatcher;

import com.dortefen.peipei.job.activity.PhoneVerifyActivity;

/**
 * The phone number of the phone verification: the head bar's confirm button works with 11 digits and a code.
 */
public class PhoneTextWatcher implements TextWatcher {

    private final PhoneVerifyActivity activity;

    public PhoneTextWatcher(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        PhoneVerifyActivity.getHeadBar(activity).setRightButtonClickable(
                PhoneVerifyActivity.isValidPhone(s.toString().trim())
                        && PhoneVerifyActivity.getCodeInput(activity).getText().length() > 0);
    }
}
