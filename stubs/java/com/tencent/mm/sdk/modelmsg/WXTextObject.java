package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat OpenSDK's WXTextObject (text share content).
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
