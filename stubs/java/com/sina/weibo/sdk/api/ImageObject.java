package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Weibo SDK's ImageObject: the picture of a Weibo share, as image
 * data (setImageObject(Bitmap)) or as a file path (imagePath).
 */
public class ImageObject {

    /**
     * Image file path
     */
    public String imagePath;

    byte[] imageData;

    /**
     * Sets the image data from a bitmap (JPEG, as the SDK sends it)
     */
    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    /** Whether Weibo would take it: image data, or an existing image file. */
    public boolean checkArgs() {
        return imageData != null && imageData.length > 0 || imagePath != null && new java.io.File(imagePath).isFile();
    }
}
