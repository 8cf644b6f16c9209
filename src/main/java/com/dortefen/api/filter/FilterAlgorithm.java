package com.dortefen.api.filter;

import android.graphics.Bitmap;

/**
 * The CPU effects: HDR (local contrast), flash (a light picture laid on with screen blending) and people (a picture
 * laid over with its alpha).
 */
public class FilterAlgorithm {

    /** Each channel is pushed away from the mean of its neighbourhood (radius detail * 10 pixels) by strength %. */
    public static void nativeFilterHDR(WImage src, WImage dst, float detail, float strength) {
        int w = src.width, h = src.height, r = Math.max(1, Math.round(detail * 10));
        float k = strength / 100f;
        java.util.Arrays.fill(dst.pixels, 0xff000000);
        for (int shift = 0; shift <= 16; shift += 8) {
            long[] sum = new long[(w + 1) * (h + 1)];
            for (int y = 0; y < h; y++) {
                long row = 0;
                for (int x = 0; x < w; x++) {
                    row += (src.pixels[y * w + x] >> shift) & 0xff;
                    sum[(y + 1) * (w + 1) + x + 1] = sum[y * (w + 1) + x + 1] + row;
                }
            }
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int x0 = Math.max(0, x - r), y0 = Math.max(0, y - r), x1 = Math.min(w, x + r + 1), y1 = Math.min(h, y + r + 1);
                    long total = sum[y1 * (w + 1) + x1] - sum[y0 * (w + 1) + x1] - sum[y1 * (w + 1) + x0] + sum[y0 * (w + 1) + x0];
                    int v = (src.pixels[y * w + x] >> shift) & 0xff;
                    int out = clamp(Math.round(v + k * (v - total / (float) ((x1 - x0) * (y1 - y0)))));
                    dst.pixels[y * w + x] |= out << shift;
                }
            }
        }
    }

    /** Screen-blends the flash picture, stretched over the image, into the image. */
    public static void nativeFilterFlash(WImage image, Bitmap flash) {
        int[] light = stretched(flash, image.width, image.height);
        for (int i = 0; i < image.pixels.length; i++) {
            int p = image.pixels[i], l = light[i], out = p & 0xff000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                int a = (p >> shift) & 0xff, b = (l >> shift) & 0xff;
                out |= (255 - (255 - a) * (255 - b) / 255) << shift;
            }
            image.pixels[i] = out;
        }
    }

    /** Lays the people picture, stretched over the image, on src by its alpha into dst. */
    public static void nativeFilterPeople(WImage src, WImage dst, Bitmap people) {
        int[] over = stretched(people, src.width, src.height);
        for (int i = 0; i < src.pixels.length; i++) {
            int p = src.pixels[i], o = over[i], alpha = o >>> 24, out = 0xff000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                int a = (p >> shift) & 0xff, b = (o >> shift) & 0xff;
                out |= ((a * (255 - alpha) + b * alpha) / 255) << shift;
            }
            dst.pixels[i] = out;
        }
    }

    private static int[] stretched(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
