/*
 * Detects at most one face in a bitmap with Android's FaceDetector, averages two cheek patches
 * into a skin color, and builds a face box in 0-1 coordinates. updateParams then pushes alpha, the
 * color threshold, that color and that box into a filter as named shader parameters. Call initial
 * before updateParams to push real face data. When no face is found, or the downscaled copy cannot
 * be allocated, the box and color stay zero.
 */
package com.dortefen.api.filter.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.GLParam;
import com.dortefen.api.filter.common.LogUtil;

public class FaceDetectParam {

	float thresholdColor = 0.6f;// 颜色阈值
	public float alpha = 0.5f;// 叠加时的alpha 透明度

	float[] faceRect = { 0f, 0f, 0f, 0f }; // 脸在图像中的位置，0-1区间的归一化坐标 left, top, right, bottom
	float[] midColors = { 0.0f, 0.0f, 0.0f }; // 人脸中典型的脸颊色

	/**
	 * Keeps the caller's arrays themselves, so later writes to them by the caller change this
	 * object's face data.
	 */
	public void setFaceParams(float[] rect, float[] midcolors) {// 设置脸部的位置大小和中间色
		faceRect = rect;
		midColors = midcolors;
	}

	public void reset() {// 重置脸部的位置大小和中间色
		faceRect = new float[] { 0f, 0f, 0f, 0f };
		midColors = new float[] { 0.0f, 0.0f, 0.0f };
	}

	public void updateParams(BaseFilter basefilter) { // 把参数写进shader中

		basefilter.addParam(new GLParam.FloatGLParam("alpha", alpha));
		basefilter.addParam(new GLParam.FloatGLParam("thresholdColor", thresholdColor));
		basefilter.addParam(new GLParam.FloatsGLParam("midColor", midColors));
		basefilter.addParam(new GLParam.FloatsGLParam("faceRect", faceRect));

	}

	public void initial(Bitmap bitmap, int rotation) { // 人脸识别的接口，输入的是图片Bitmap
		long start = System.currentTimeMillis();
		// Fresh arrays are made so a failed or faceless run leaves zeros instead of the previous
		// face. Arrays handed in earlier through setFaceParams are not overwritten in place.
		faceRect = new float[] { 0f, 0f, 0f, 0f };
		midColors = new float[] { 0.0f, 0.0f, 0.0f };
		Bitmap tempbitmap;
		int blocksize = 8; // 每个脸颊取8*8个点求平均值
		int blockcount = blocksize * blocksize;
		int r = 0;
		int g = 0;
		int b = 0;
		int scale = 1;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (bitmap.getConfig() == Bitmap.Config.RGB_565) { // FaceDetector只支持RGB_565
			tempbitmap = bitmap;
		} else {
			// Large non-565 images are shrunk by an integer factor so the longer side is at most
			// about 512. For example, 2000x1500 gives 2000/512 = 3 and a 666x500 copy, while
			// 300x200 gives 0, which is clamped to 1.
			scale = (w > h ? w : h) / 512;
			scale = scale < 1 ? 1 : scale;
			try {
				tempbitmap = Bitmap.createBitmap(w / scale, h / scale, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(tempbitmap);
				canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, w / scale, h / scale), null);
			} catch (OutOfMemoryError o) {
				// Returns with the zeroed box and color, so updateParams would push an empty face.
				return;
			}
		}
		LogUtil.d(this, "before FaceDetector time:" + (System.currentTimeMillis() - start));
		// The detector is sized to the possibly shrunk copy and asked for a single face, so only
		// faces[0] is ever used.
		FaceDetector detector = new FaceDetector(tempbitmap.getWidth(), tempbitmap.getHeight(), 1);
		FaceDetector.Face[] faces = new FaceDetector.Face[1];
		int count = detector.findFaces(tempbitmap, faces);
		LogUtil.d(this, "after FaceDetector time:" + (System.currentTimeMillis() - start));

		// Only the temporary copy is recycled; the caller's bitmap is still read below for color
		// sampling.
		if (bitmap != tempbitmap) { // resize过的bitmap要早点释放
			tempbitmap.recycle();
		}

		if (count > 0) {
			PointF midPointF = new PointF();
			float eye_dist = faces[0].eyesDistance();
			faces[0].getMidPoint(midPointF);
			// 左脸颊
			Point point = new Point();
			// The cheek centre is half an eye distance left of the eye midpoint and a quarter
			// below it. Multiplying by scale maps it from the shrunk copy back onto the original
			// bitmap.
			point.x = (int) ((midPointF.x - eye_dist / 2.0f) * scale);
			point.y = (int) ((midPointF.y + eye_dist / 4.0f) * scale);

			// The 8x8 patch starts 4 pixels up-left of the cheek point and is clamped at 0. The
			// loops stop at the right or bottom edge, so a patch near the border reads fewer
			// pixels.
			int x = point.x - blocksize / 2;
			int y = point.y - blocksize / 2;
			x = x < 0 ? 0 : x;
			y = y < 0 ? 0 : y;

			for (int i = 0; i < blocksize; i++) {
				if ((x + i) >= (bitmap.getWidth())) {
					break;
				}
				for (int j = 0; j < blocksize; j++) {
					if ((y + j) >= (bitmap.getHeight())) {
						break;
					}
					int color = bitmap.getPixel(x + i, y + j);
					r += (color >> 16) & 0xff; // get red component of the color.
					g += (color >> 8) & 0xff; // get green
					b += color & 0xff; // get blue
				}
			}

			// 右脸颊
			point.x = (int) ((midPointF.x + eye_dist / 2.0f) * scale);
			point.y = (int) ((midPointF.y + eye_dist / 4.0f) * scale);

			x = point.x - blocksize / 2;
			y = point.y - blocksize / 2;
			x = x < 0 ? 0 : x;
			y = y < 0 ? 0 : y;

			for (int i = 0; i < blocksize; i++) {
				if ((x + i) >= (bitmap.getWidth())) {
					break;
				}
				for (int j = 0; j < blocksize; j++) {
					if ((y + j) >= (bitmap.getHeight())) {
						break;
					}
					int color = bitmap.getPixel(x + i, y + j);
					r += (color >> 16) & 0xff; // get red component of the color.
					g += (color >> 8) & 0xff; // get green
					b += color & 0xff; // get blue
				}
			}

			// The sum is always divided by the full 128 samples (two 8x8 patches), however many
			// pixels were actually read, then scaled to 0-1 below.
			r /= (blockcount * 2);
			g /= (blockcount * 2);
			b /= (blockcount * 2);

			midColors[0] = (float) (r / 255.0);
			midColors[1] = (float) (g / 255.0);
			midColors[2] = (float) (b / 255.0);

			// 脸框
			faceRect[0] = (float) ((midPointF.x - eye_dist * 1.2) * scale / w);
			faceRect[2] = (float) (faceRect[0] + eye_dist * 2.4 * scale / w);
			faceRect[1] = (float) ((midPointF.y - eye_dist * 1.4) * scale / h);
			faceRect[3] = (float) (faceRect[1] + eye_dist * 3.6 * scale / h);

			if (rotation != 0) { // 按旋转角度绕中心旋转人脸框
				Matrix rm = new Matrix();
				// mapPoints treats the four values as two points, (left,top) and (right,bottom),
				// and rotates each around the image centre. After rotation, left may exceed right
				// or top may exceed bottom.
				rm.preRotate(-rotation, 0.5f, 0.5f);
				rm.mapPoints(faceRect);
			}
		}
		LogUtil.d(this, "initial Bitmap time:" + (System.currentTimeMillis() - start));
	}

}
