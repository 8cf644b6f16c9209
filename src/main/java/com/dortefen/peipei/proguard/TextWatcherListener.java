/*
 * Keeps the clear icon of a DeletableEditText in step with its text: after each edit the icon
 * shows only if the field has focus and is not empty.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.view.component.DeletableEditText;
import com.dortefen.peipei.common.view.listener.AbsTextWatcher;

/**
 * DeletableEditText's text: the clear icon shows while the focused field holds text.
 */
public class TextWatcherListener extends AbsTextWatcher {

    private final DeletableEditText text;

    public TextWatcherListener(DeletableEditText text, Object unused) {
        this.text = text;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        text.setClearDrawableVisible(DeletableEditText.isEditFocused(text) && s.length() > 0);
    }
}
