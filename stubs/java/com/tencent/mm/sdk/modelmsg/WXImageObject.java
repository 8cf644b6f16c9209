package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the WeChat OpenSDK's WXImageObject (image share content, by file path or by the image's bytes).
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public byte[] imageData;

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
