package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the (obfuscated) Weibo SDK's ImageObject: the picture of a Weibo share, as image
 * data (b(Bitmap)) or as a file path (h).
 */
public class ImageObject {

    /**
     * Image file path
     */
    public String h;

    byte[] imageData;

    /**
     * Sets the image data from a bitmap (JPEG, as the SDK sends it)
     */
    public void b(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
