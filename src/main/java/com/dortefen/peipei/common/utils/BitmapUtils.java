package com.dortefen.peipei.common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 位图缩放
 */
public class BitmapUtils {

	/**
	 * A new bitmap scaled by the two factors, e.g. 0.5f and 0.5f halve both sides; the source is
	 * left as it is.
	 */
	public static Bitmap zoom(Bitmap bitmap, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
