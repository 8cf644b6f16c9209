package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat OpenSDK's WXImageObject (image share content, by file path).
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
