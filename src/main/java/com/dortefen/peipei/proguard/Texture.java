package com.dortefen.peipei.proguard;

import android.graphics.Bitmap;

/**
 * A texture of the filter library. Stand-in for a GL texture (GL rendering is not rebuilt): it holds its pixels in a
 * bitmap.
 */
public class Texture {
    Bitmap bitmap;

    public static Texture fromBitmap(Bitmap source) {
        Texture texture = new Texture();
        texture.bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        return texture;
    }

    public static Texture create(int width, int height) {
        Texture texture = new Texture();
        texture.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return texture;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    /** The texture's picture. */
    public Bitmap toBitmap() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void release() {
        bitmap = null;
    }
}
