package com.dortefen.peipei.proguard;

/**
 * Stand-in for the Weibo SDK's request to share a message.
 */
public class ShareRequest {

    public String transactionId;
    public ShareMessage message;
}
