package com.dortefen.peipei.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩：按最大宽高缩小，或降低 JPEG 质量
 */
public class CompressUtils {

	/**
	 * Gets the compressed picture file.
	 */
	public interface ICompressImageCompleteResult {
		void onResult(File file);
	}

	/**
	 * The picture at path, scaled down (keeping its shape) to fit maxWidth x maxHeight; a smaller
	 * picture keeps its size. null when the file is no picture.
	 */
	public static Bitmap getCompressedBitmap(String path, float maxWidth, float maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
		if (scale >= 1.0f) {
			return bitmap;
		}
		Bitmap scaled = BitmapUtils.zoom(bitmap, scale, scale);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * The picture compressed as by getCompressedBitmap and saved as a JPEG (quality 80) in a new
	 * temporary file. When it cannot be compressed the file is left empty, which the callers report
	 * as an error.
	 */
	public static File getCompressedBitmapFileSyc(String path, float maxWidth, float maxHeight) {
		File file = null;
		FileOutputStream out = null;
		try {
			file = File.createTempFile("compress_", ".jpg");
			Bitmap bitmap = getCompressedBitmap(path, maxWidth, maxHeight);
			if (bitmap != null) {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
		return file;
	}

	/**
	 * getCompressedBitmapFileSyc on a background thread; the result comes on the main thread.
	 */
	public static void getCompressedBitmapFileAsyc(final String path, final float maxWidth, final float maxHeight,
			final ICompressImageCompleteResult result) {
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				return getCompressedBitmapFileSyc(path, maxWidth, maxHeight);
			}

			@Override
			protected void onPostExecute(File file) {
				result.onResult(file);
			}
		}.execute();
	}

	/**
	 * A copy of the bitmap whose JPEG is at most maxKb KB, the quality going down in steps of 10
	 * (not below 10); the source is left as it is.
	 */
	public static Bitmap compressBitmapByLowerQulity(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
