package com.dortefen.peipei.proguard;

/**
 * The user's red roses for the gift shop: how many are left and how many were spent on gifts.
 */
public class RoseSumVo {
    public String sum;
    public String used;
}
