package com.dortefen.peipei.proguard;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;

/**
 * Stand-in for the Weibo SDK's multi-part message: a web page and/or a picture.
 */
public class ShareMessage {

    public WebpageObject mediaObject;
    public ImageObject imageObject;

    /** Whether Weibo would take it: at least one part, and each part complete. */
    public boolean checkArgs() {
        return (mediaObject != null || imageObject != null) && (mediaObject == null || mediaObject.checkArgs())
                && (imageObject == null || imageObject.checkArgs());
    }
}
