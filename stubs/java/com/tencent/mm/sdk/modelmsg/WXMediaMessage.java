package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat OpenSDK's WXMediaMessage: title, description, thumbnail and the content
 * object of a share.
 */
public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
