package com.dortefen.api.filter;

import android.graphics.Bitmap;

/**
 * An image as ARGB pixels, row by row, that the CPU filters work on.
 */
public class WImage {
    int[] pixels;
    int width;
    int height;

    public WImage(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public static WImage Bitmap2WImage(Bitmap bitmap) {
        WImage image = new WImage(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(image.pixels, 0, image.width, 0, 0, image.width, image.height);
        return image;
    }

    /** Writes the pixels into the bitmap (as far as both reach). */
    public void ToBitmap(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, Math.min(width, bitmap.getWidth()), Math.min(height, bitmap.getHeight()));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPixels() {
        return pixels;
    }

    public void Dispose() {
        pixels = null;
    }

    /** Mirrors left to right when flipx is set, top to bottom when flipy is set. */
    public void nativeFlip(int flipx, int flipy) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = flipx != 0 ? width - 1 - x : x;
                int sy = flipy != 0 ? height - 1 - y : y;
                out[y * width + x] = pixels[sy * width + sx];
            }
        }
        pixels = out;
    }

    /** Turns the image clockwise by a multiple of 90 degrees. */
    public void nativeRotate(int degree) {
        for (int turns = ((degree / 90) % 4 + 4) % 4; turns > 0; turns--) {
            int[] out = new int[pixels.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    out[x * height + (height - 1 - y)] = pixels[y * width + x];
                }
            }
            int w = width;
            width = height;
            height = w;
            pixels = out;
        }
    }
}
