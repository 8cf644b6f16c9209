/*
 * Keeps a private copy of an image, computes the filtered bitmap on demand and draws it scaled to
 * fit and centered. render computes the result once and caches it until setFilter, setImage or
 * deleteImage drops the cache; with no filter the cache is the source copy itself. onDraw shows
 * the cached result if there is one and the unfiltered copy otherwise, so a new filter appears
 * only after requestRender.
 */
package com.dortefen.peipei.common.view.component.gpuimagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示加了滤镜的图片。setImage保存一份图片的拷贝（调用方之后可以回收自己的图片），
 * requestRender按当前滤镜在像素上计算出结果并重绘，getFilteredBitmap把结果的新拷贝交给监听者。
 */
public class GPUImageView extends View {

    private Bitmap mImage;
    private Bitmap mRendered;
    private GPUImageFilter mFilter;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        deleteImage();
        if (bitmap != null && !bitmap.isRecycled()) {
            // ARGB_8888 gives filter the 8-bit channels it unpacks.
            mImage = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        invalidate();
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
        // This does not redraw; the next draw shows the unfiltered image until requestRender runs.
        dropRendered();
    }

    public void requestRender() {
        render();
        invalidate();
    }

    /**
     * 把当前滤镜下的图片（新的Bitmap，归调用方所有）交给listener；没有图片时不回调。
     */
    public void getFilteredBitmap(OnBitmapFiltedListener listener) {
        Bitmap rendered = render();
        if (rendered != null && listener != null) {
            // The listener gets a copy, so it can recycle it without touching the cached result.
            listener.onBitmapFilted(rendered.copy(Bitmap.Config.ARGB_8888, true));
        }
    }

    public void deleteImage() {
        dropRendered();
        if (mImage != null) {
            mImage.recycle();
            mImage = null;
        }
        invalidate();
    }

    private void dropRendered() {
        // With no filter the cache is the source copy itself, so it is not recycled here;
        // deleteImage recycles that copy.
        if (mRendered != null && mRendered != mImage) {
            mRendered.recycle();
        }
        mRendered = null;
    }

    private Bitmap render() {
        if (mImage == null) {
            return null;
        }
        if (mRendered == null) {
            mRendered = mFilter == null ? mImage : filter(mImage, mFilter);
        }
        return mRendered;
    }

    private static Bitmap filter(Bitmap source, GPUImageFilter filter) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            rgb[0] = ((c >> 16) & 0xff) / 255f;
            rgb[1] = ((c >> 8) & 0xff) / 255f;
            rgb[2] = (c & 0xff) / 255f;
            filter.apply(rgb);
            // Alpha is kept from the source. Each channel is clamped and rounded back to 0..255,
            // so 0.86 becomes 219.
            pixels[i] = (c & 0xff000000)
                    | (Math.round(GPUImageFilter.clamp(rgb[0]) * 255f) << 16)
                    | (Math.round(GPUImageFilter.clamp(rgb[1]) * 255f) << 8)
                    | Math.round(GPUImageFilter.clamp(rgb[2]) * 255f);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap shown = mRendered != null ? mRendered : mImage;
        if (shown == null || shown.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-center example: a 100x100 bitmap in a 400x200 view gets scale 2, is drawn at 200x200
        // and is shifted 100 to the right.
        float scale = Math.min((float) getWidth() / shown.getWidth(), (float) getHeight() / shown.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - shown.getWidth() * scale) / 2f,
                (getHeight() - shown.getHeight() * scale) / 2f);
        canvas.drawBitmap(shown, mMatrix, mPaint);
    }

    public interface OnBitmapFiltedListener {
        void onBitmapFilted(Bitmap bitmap);
    }
}
