package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat OpenSDK's WXWebpageObject (web page share content).
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
