package com.dortefen.peipei.proguard;

/**
 * Stand-in for the Weibo SDK's share response: 0 done, 1 canceled, 2 failed (with the message).
 */
public class ShareResult {

    public int resultCode;
    public String errorMessage;
    public String transactionId;
}
