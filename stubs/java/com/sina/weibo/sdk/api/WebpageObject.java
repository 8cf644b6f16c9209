package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the (obfuscated) Weibo SDK's WebpageObject: a web page share (a = action URL,
 * c = identifier, d = title, e = description, a(Bitmap) = thumbnail).
 */
public class WebpageObject {

    public String a;
    public String c;
    public String d;
    public String e;

    byte[] thumbData;

    public void a(Bitmap thumb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    /** Whether Weibo would take it: an action URL, an identifier and a title. */
    public boolean checkArgs() {
        return a != null && a.length() > 0 && c != null && d != null;
    }
}
