/*
 * Static helpers that write a Bitmap to a file and scale bitmaps, passing null input through as
 * false or null instead of throwing.
 */
package com.dortefen.peipei.proguard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享配图的保存与缩放。
 */
public class BitmapSaver {

    /** 把图写成文件（需要时建目录），成功返回 true */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // getAbsoluteFile comes first so a bare file name still yields a parent directory; a
            // failed mkdirs is not checked and surfaces as FileNotFoundException, caught below as
            // false.
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            // Quality 100; lossless formats such as PNG ignore it.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // closed
                }
            }
        }
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // Filtered scaling; a width or height of 0 or less makes createScaledBitmap throw.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** 读出图片文件并缩放，读不出时返回 null */
    public static Bitmap scale(String path, int width, int height) {
        return scale(BitmapFactory.decodeFile(path), width, height);
    }
}
