/*
 * Implements all three TextWatcher callbacks as no-ops. A subclass overrides only the callback it
 * needs, and the other two do nothing when the text changes.
 */
package com.dortefen.peipei.common.view.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher 的空实现，使用处只重写需要的回调（通常是 onTextChanged）。
 */
public abstract class AbsTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
