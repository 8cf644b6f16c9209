package com.dortefen.peipei.proguard;

import android.graphics.Bitmap;

/**
 * A texture of the filter library. Stand-in for a GL texture (GL rendering is not rebuilt): it holds its pixels in a
 * bitmap.
 */
public class atu {
    Bitmap bitmap;

    public static atu a(Bitmap source) {
        atu texture = new atu();
        texture.bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        return texture;
    }

    public static atu a(int width, int height) {
        atu texture = new atu();
        texture.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return texture;
    }

    public int b() {
        return bitmap.getWidth();
    }

    public int c() {
        return bitmap.getHeight();
    }

    /** The texture's picture. */
    public Bitmap d() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void e() {
        bitmap = null;
    }
}
