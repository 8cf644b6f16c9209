package com.dortefen.peipei.proguard;

import android.text.Editable;
import android.text.TextWatcher;

import com.dortefen.peipei.common.view.component.DeletableEditText;

/**
 * DeletableEditText's text: the clear icon shows while the focused field holds text.
 */
public class TextWatcherListener implements TextWatcher {

    private final DeletableEditText text;

    public TextWatcherListener(DeletableEditText text, Object unused) {
        this.text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        text.setClearDrawableVisible(DeletableEditText.isEditFocused(text) && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
