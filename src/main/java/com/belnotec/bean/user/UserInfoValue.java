package com.belnotec.bean.user;

/**
 * One info field of a user and its value as text.
 */
public class UserInfoValue {

    private final int mField;
    private final String mInfoValue;

    UserInfoValue(int field, String infoValue) {
        mField = field;
        mInfoValue = infoValue;
    }

    public int getField() {
        return mField;
    }

    public String getInfoValue() {
        return mInfoValue;
    }
}
