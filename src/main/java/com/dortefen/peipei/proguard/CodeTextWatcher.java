package com.dortefen.peipei.proguard;

import android.text.Editable;
import android.text.TextWatcher;

import com.dortefen.peipei.job.activity.PhoneVerifyActivity;

/**
 * The SMS code of the phone verification: the head bar's confirm button works with a code and an 11-digit number.
 */
public class CodeTextWatcher implements TextWatcher {

    private final PhoneVerifyActivity activity;

    public CodeTextWatcher(PhoneVerifyActivity activity) {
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
        PhoneVerifyActivity.getHeadBar(activity).setRightButtonClickable(s.length() > 0
                && PhoneVerifyActivity.isValidPhone(PhoneVerifyActivity.getPhoneInput(activity).getText().toString().trim()));
    }
}
