package com.belnotec.bean;

/**
 * Base of the result beans the logics hand to IMLogicCallbackListener: the server's response code (200000 is
 * success).
 */
public class BaseCallbackEntity {

    private int mResponseCode;

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }
}
