package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.peipei.common.view.component.DeletableEditText;

/**
 * DeletableEditText's focus: the clear icon shows only while the field has focus and text.
 */
public class FocusListener implements View.OnFocusChangeListener {

    private final DeletableEditText text;

    public FocusListener(DeletableEditText text, Object unused) {
        this.text = text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        DeletableEditText.setEditFocused(text, hasFocus);
        text.setClearDrawableVisible(hasFocus && text.getText().length() > 0);
    }
}
