package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Weibo SDK's WebpageObject: a web page share (its action URL, identifier, title,
 * description and thumbnail).
 */
public class WebpageObject {

    public String actionUrl;
    public String identify;
    public String title;
    public String description;

    byte[] thumbData;

    public void setThumbImage(Bitmap thumb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    /** Whether Weibo would take it: an action URL, an identifier and a title. */
    public boolean checkArgs() {
        return actionUrl != null && actionUrl.length() > 0 && identify != null && title != null;
    }
}
