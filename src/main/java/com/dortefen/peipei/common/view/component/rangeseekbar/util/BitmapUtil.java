/*
 * Decodes an image file by power-of-two downsampling and then an exact scale so it fits within w
 * by h.
 */
package com.dortefen.peipei.common.view.component.rangeseekbar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 读取图片文件并缩小到不超过w×h（保持宽高比，不放大）；文件无法解码时返回null
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        int sample = 1;
        // Picks the largest power-of-two sample that still leaves both sides at least w and h.
        // Example: a 4000x3000 file into 1000x1000 gives sample 2, decoding 2000x1500, and then
        // scale 0.5 gives 1000x750.
        while (width / (sample * 2) >= w && height / (sample * 2) >= h) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, opts);
        if (decoded == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) w / decoded.getWidth(), (float) h / decoded.getHeight()));
        if (scale >= 1f) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        // createScaledBitmap can return the same bitmap, which must not be recycled.
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }
}
