/*
 * Draws a held bitmap through a 4×5 colour matrix so its colours can be transformed. setmBitmap
 * stores the image and clears any matrix, so setValues must be called after it. onDraw builds a
 * ColorMatrixColorFilter from the stored values, or from an identity matrix when none are set, and
 * draws a copy of the bitmap at offset (8, 8).
 */
package com.dortefen.bangbang.uicomponents.colorfulpicture.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dortefen.bangbang.uicomponents.IMImageView;

/**
 * 按颜色矩阵绘制图片的ImageView
 */
public class IMCustomImageView extends IMImageView {

    private Bitmap mBitmap;

    private float[]            array;
    private Paint  mPaint;

    public IMCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Copies the first 20 values, the row-major 4×5 layout that ColorMatrix.set expects. A shorter
     * array throws ArrayIndexOutOfBoundsException, a null array is ignored, and no redraw is
     * requested here.
     */
    public void setValues(float[] array) {
        if (array != null) {
            this.array = new float[20];
            for (int i = 0; i < 20; i++) {
                this.array[i] = array[i];
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        mPaint.setAntiAlias(true);
        if (array != null && array.length != 0) {
            ColorMatrix cm = new ColorMatrix();
            cm.set(array);
            mPaint.setColorFilter(new ColorMatrixColorFilter(cm));

            if (mBitmap != null) {
                int width = mBitmap.getWidth();
                int height = mBitmap.getHeight();
                Matrix m = new Matrix();
                // Each draw makes a full-size copy through an identity Matrix with filtering on,
                // and draws that copy rather than mBitmap.
                Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, m, true);
                canvas.drawBitmap(bitmap, 8, 8, mPaint);
            }
        } else {
            // An identity ColorMatrix leaves every channel unchanged, which also replaces any
            // filter left on the shared Paint by an earlier draw.
            ColorMatrix cm = new ColorMatrix();
            mPaint.setColorFilter(new ColorMatrixColorFilter(cm));

            if (mBitmap != null) {
                int width = mBitmap.getWidth();
                int height = mBitmap.getHeight();
                Matrix m = new Matrix();
                Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, m, true);
                canvas.drawBitmap(bitmap, 8, 8, mPaint);
            }
        }
    }

    public float[] getArray() {
        return array;
    }

    /**
     * Because the matrix is reset here, a new image is first shown unfiltered.
     */
    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
        this.array = null;
        invalidate();
    }
}
