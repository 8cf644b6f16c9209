package com.dortefen.bangbang.uicomponents;

import android.view.View;

/**
 * Click listener of an IMAlert button that carries a piece of data. Only a listener marked
 * positive passes the click on to alertClick; IMAlert gives the negative button a clone marked
 * setPositive(false), so that button just closes the alert.
 */
public class IMAlertClickListener implements IMAlert.IOnClickListener, Cloneable {

    private boolean mPositive;

    private Object mData;

    public IMAlertClickListener(boolean positive, Object data) {
        mPositive = positive;
        mData = data;
    }

    public void setPositive(boolean positive) {
        mPositive = positive;
    }

    @Override
    public void onClick(View v, int which) {
        if (mPositive) {
            alertClick(v, which, mData);
        }
    }

    /**
     * Called for a click on the positive button; v is the alert's whole layout.
     */
    protected void alertClick(View view, int which, Object data) {
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
