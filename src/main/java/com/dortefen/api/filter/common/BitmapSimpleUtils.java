package com.dortefen.api.filter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.dortefen.api.filter.BaseFilter;

import java.io.InputStream;

/**
 * Decoding, fitting, turning and mirroring of pictures for the filters.
 */
public class BitmapSimpleUtils {

    /**
     * The picture decoded as a mutable ARGB bitmap, its long side at most 2048 pixels (1024 when small), turned by
     * orientation degrees.
     */
    public static Bitmap makeFitBitmap(byte[] data, int orientation, boolean small) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int longSide = Math.max(options.outWidth, options.outHeight), max = small ? 1024 : 2048;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longSide / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap == null || orientation == 0 ? bitmap : rotateAndFlipY(bitmap, orientation, 0, 0);
    }

    /** A new mutable bitmap of src turned clockwise by degree and mirrored top to bottom (flipY) or left to right (flipX). */
    public static Bitmap rotateAndFlipY(Bitmap src, int degree, int flipY, int flipX) {
        Matrix matrix = new Matrix();
        matrix.postScale(flipX != 0 ? -1 : 1, flipY != 0 ? -1 : 1, src.getWidth() / 2f, src.getHeight() / 2f);
        matrix.postRotate(degree, src.getWidth() / 2f, src.getHeight() / 2f);
        boolean sideways = degree % 180 != 0;
        int width = sideways ? src.getHeight() : src.getWidth(), height = sideways ? src.getWidth() : src.getHeight();
        matrix.postTranslate((width - src.getWidth()) / 2f, (height - src.getHeight()) / 2f);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, matrix, null);
        return out;
    }

    /** The model matrix (column-major 4x4) that turns by degree and mirrors, for the filter's program. */
    public static float[] rotateAndFlipY(Bitmap src, int degree, int flipX, int flipY, BaseFilter filter) {
        float[] matrix = new float[16];
        android.opengl.Matrix.setIdentityM(matrix, 0);
        android.opengl.Matrix.rotateM(matrix, 0, -degree, 0, 0, 1);
        android.opengl.Matrix.scaleM(matrix, 0, flipX != 0 ? -1 : 1, flipY != 0 ? -1 : 1, 1);
        return matrix;
    }

    public static Bitmap decodeBitmap(Context context, int resId) {
        InputStream in = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        SimpleUtil.closeSilently(in);
        return bitmap;
    }
}
