package com.dortefen.peipei.proguard;

import android.text.Editable;

import com.dortefen.peipei.common.view.listener.AbsTextWatcher;
import com.dortefen.peipei.job.activity.PhoneVerifyActivity;

/**
 * The SMS code of the phone verification: the head bar's confirm button works with a code and an 11-digit number.
 */
public class CodeTextWatcher extends AbsTextWatcher {

    private final PhoneVerifyActivity activity;

    public CodeTextWatcher(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        PhoneVerifyActivity.getHeadBar(activity).setRightButtonClickable(s.length() > 0
                && PhoneVerifyActivity.isValidPhone(PhoneVerifyActivity.getPhoneInput(activity).getText().toString().trim()));
    }
}
