/*
 * Turns a loaded image into a hand-painted mosaic. loadBitmap keeps a copy of the image, a working
 * pixel array and a fully pixelated copy of the whole image. Each touch step copies pixelated
 * pixels into the working array along the finger's path, writes the array into mResult and records
 * the point, in image coordinates, in mStroke. onDraw and onTouchEvent use the same centred,
 * fit-inside scaling. The methods that touch this shared state lock on this, so loading may run on
 * another thread. autoMosaic takes a snapshot of mStroke, replays it on a new thread over another
 * bitmap, and hands the result to the listener on the main thread.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手涂马赛克：loadBitmap载入图片后，手指划过的地方变成马赛克方块。
 * getBitmap返回当前结果的拷贝，getOriginalBitmap返回载入的原图；
 * autoMosaic把同样的涂抹轨迹用到另一张同尺寸的图上，在主线程通过onAutoCompleteMosaic交回结果。
 */
public class MosaicView extends View {

    /** 马赛克方块边长占图片长边的比例 */
    private static final int BLOCKS_ON_LONG_SIDE = 40;
    /** 笔刷半径占图片长边的比例 */
    private static final float BRUSH_RATIO = 0.04f;

    /**
     * An immutable ARGB_8888 copy of the loaded image; it is recycled by the next loadBitmap or
     * clear.
     */
    private Bitmap mOriginal;
    /**
     * The mutable bitmap that is drawn; it is rewritten from mResultPixels after each touch step.
     */
    private volatile Bitmap mResult;
    /**
     * Row-major pixels of the current result, mWidth * mHeight entries; touch painting changes
     * these.
     */
    private int[] mResultPixels;
    /**
     * The whole image pixelated once at load time; painting copies from here into mResultPixels at
     * the same index.
     */
    private int[] mMosaicPixels;
    /**
     * Size of the loaded image; both are 0 when nothing is loaded, which makes imageScale return
     * 0.
     */
    private int mWidth;
    private int mHeight;
    /** 涂抹的点（图片坐标），每笔之间以null分隔 */
    private final List<float[]> mStroke = new ArrayList<float[]>();
    /**
     * The previous point of the stroke in progress; null at the start of each stroke, so a new
     * stroke is not joined to the last one.
     */
    private float[] mLastPoint;

    private onAutoCompleteMosaic mAutoCompleteListener;
    /**
     * Bound to the main looper, so the autoMosaic listener always runs on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Matrix mMatrix = new Matrix();
    /**
     * Bitmap filtering smooths the image when it is drawn scaled.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public MosaicView(Context context) {
        super(context);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 载入要涂抹的图片（可在后台线程调用），之前的涂抹清空
     */
    public synchronized void loadBitmap(Bitmap bitmap) {
        // Recycles the earlier bitmaps, so a Bitmap obtained before from getOriginalBitmap can no
        // longer be drawn.
        release();
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        // The copy gives 32-bit ARGB pixels whatever the source format is, and leaves the caller's
        // bitmap untouched.
        mOriginal = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        mResultPixels = new int[mWidth * mHeight];
        mOriginal.getPixels(mResultPixels, 0, mWidth, 0, 0, mWidth, mHeight);
        mMosaicPixels = pixelate(mResultPixels, mWidth, mHeight);
        // The result starts as an unpainted copy of the original pixels.
        Bitmap result = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        result.setPixels(mResultPixels, 0, mWidth, 0, 0, mWidth, mHeight);
        mResult = result;
    }

    public synchronized Bitmap getOriginalBitmap() {
        // The internal bitmap itself, not a copy; it becomes recycled on the next loadBitmap or
        // clear.
        return mOriginal;
    }

    /**
     * 当前涂抹结果的拷贝，没有载入图片时为null
     */
    public synchronized Bitmap getBitmap() {
        Bitmap result = mResult;
        // A mutable copy that the caller owns; later painting does not change it.
        return result == null ? null : result.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void setAutoCompleteMosaicListener(onAutoCompleteMosaic listener) {
        mAutoCompleteListener = listener;
    }

    /**
     * 在后台把当前的涂抹轨迹用到bitmap上（按尺寸比例换算位置），完成后在主线程回调监听者
     */
    public void autoMosaic(final Bitmap bitmap) {
        final List<float[]> stroke;
        final int srcW;
        final int srcH;
        synchronized (this) {
            // A copy taken under the lock, so points added by touches while the thread runs are
            // not seen; the point arrays are not changed after they are added.
            stroke = new ArrayList<float[]>(mStroke);
            srcW = mWidth;
            srcH = mHeight;
        }
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        final int[] pixels = new int[w * h];
        // Pixels are read on the calling thread; only the painting runs on the new thread.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int[] mosaic = pixelate(pixels, w, h);
                // Maps stroke points to the target size: strokes made on 1000x800 replayed on
                // 500x400 give sx = sy = 0.5. With nothing loaded the factor is 1.
                float sx = srcW > 0 ? (float) w / srcW : 1f;
                float sy = srcH > 0 ? (float) h / srcH : 1f;
                // The brush radius comes from the target's size, so the brush scales with the
                // image.
                float radius = brushRadius(w, h);
                float[] last = null;
                for (float[] p : stroke) {
                    // A null marks the end of a stroke; the next point starts a new stroke.
                    if (p == null) {
                        last = null;
                        continue;
                    }
                    float[] q = {p[0] * sx, p[1] * sy};
                    // The first point of a stroke is a zero-length segment, which paints one disc.
                    paintSegment(pixels, mosaic, w, h, last == null ? q : last, q, radius);
                    last = q;
                }
                final Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                out.setPixels(pixels, 0, w, 0, 0, w, h);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result is delivered on the main thread,
                        // not when autoMosaic was called.
                        if (mAutoCompleteListener != null) {
                            mAutoCompleteListener.autoCompleteMosaic(out);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 清空图片和涂抹轨迹
     */
    public synchronized void clear() {
        release();
        invalidate();
    }

    /**
     * Reached only from synchronized methods, so the fields change under the lock.
     */
    private void release() {
        mStroke.clear();
        mLastPoint = null;
        if (mOriginal != null && !mOriginal.isRecycled()) {
            mOriginal.recycle();
        }
        if (mResult != null && !mResult.isRecycled()) {
            mResult.recycle();
        }
        mOriginal = null;
        mResult = null;
        mResultPixels = null;
        mMosaicPixels = null;
        mWidth = 0;
        mHeight = 0;
    }

    private static float brushRadius(int w, int h) {
        // A long side of 1000 px gives a 40 px radius; small images still get at least 4 px.
        return Math.max(4f, Math.max(w, h) * BRUSH_RATIO);
    }

    /**
     * 每个方块取块内的平均色
     */
    private static int[] pixelate(int[] src, int w, int h) {
        // Block edge = long side / 40, at least 2: a 1000x800 image gets 25 px blocks, a 60 px
        // image gets 2 px blocks.
        int block = Math.max(2, Math.max(w, h) / BLOCKS_ON_LONG_SIDE);
        int[] out = new int[src.length];
        for (int by = 0; by < h; by += block) {
            for (int bx = 0; bx < w; bx += block) {
                // Blocks at the right and bottom edges are clipped: with width 1010 and 25 px
                // blocks, the last column of blocks is 10 px wide.
                int ex = Math.min(bx + block, w);
                int ey = Math.min(by + block, h);
                long r = 0, g = 0, b = 0;
                int n = 0;
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        int c = src[y * w + x];
                        // Alpha is ignored; every averaged block becomes fully opaque.
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // n is at least 1 because bx < w and by < h; the integer division truncates each
                // channel average.
                int avg = 0xff000000 | ((int) (r / n) << 16) | ((int) (g / n) << 8) | (int) (b / n);
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        out[y * w + x] = avg;
                    }
                }
            }
        }
        return out;
    }

    /**
     * 沿from到to的线段，把半径radius内的像素换成马赛克像素
     */
    private static void paintSegment(int[] pixels, int[] mosaic, int w, int h, float[] from, float[] to, float radius) {
        float dx = to[0] - from[0];
        float dy = to[1] - from[1];
        // Disc centres are at most half a radius apart, so the discs overlap: a segment of length
        // 100 with radius 40 gives 100 / 20 = 5 steps, which is 6 discs.
        int steps = Math.max(1, (int) (Math.sqrt(dx * dx + dy * dy) / (radius / 2)));
        for (int i = 0; i <= steps; i++) {
            float cx = from[0] + dx * i / steps;
            float cy = from[1] + dy * i / steps;
            // The box is clipped to the image, so points near the edge paint only the part of the
            // disc inside it, and a point far outside paints nothing because x0 > x1 or y0 > y1.
            int x0 = Math.max(0, (int) (cx - radius));
            int x1 = Math.min(w - 1, (int) (cx + radius));
            int y0 = Math.max(0, (int) (cy - radius));
            int y1 = Math.min(h - 1, (int) (cy + radius));
            for (int y = y0; y <= y1; y++) {
                for (int x = x0; x <= x1; x++) {
                    float ddx = x - cx;
                    float ddy = y - cy;
                    // Only pixels inside the circle are replaced, not the whole square.
                    if (ddx * ddx + ddy * ddy <= radius * radius) {
                        pixels[y * w + x] = mosaic[y * w + x];
                    }
                }
            }
        }
    }

    private float imageScale() {
        if (mWidth == 0 || mHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return 0f;
        }
        // The fit-inside factor: a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) =
        // 0.54.
        return Math.min((float) getWidth() / mWidth, (float) getHeight() / mHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        synchronized (this) {
            float scale = imageScale();
            // Returning false on the down event means the rest of that gesture is not delivered
            // here.
            if (mResult == null || scale == 0f) {
                return false;
            }
            // Offsets that centre the image: with the example above, top = (1920 - 1000 * 0.54) /
            // 2 = 690.
            float left = (getWidth() - mWidth * scale) / 2f;
            float top = (getHeight() - mHeight * scale) / 2f;
            // Maps view coordinates to image coordinates; points outside the image are still
            // recorded and then painted as clipped discs.
            float[] p = {(event.getX() - left) / scale, (event.getY() - top) / scale};
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A down event clears the previous point and falls through, so it paints a
                    // single disc where the finger lands.
                    mLastPoint = null;
                    // fall through
                case MotionEvent.ACTION_MOVE:
                    paintSegment(mResultPixels, mMosaicPixels, mWidth, mHeight,
                            mLastPoint == null ? p : mLastPoint, p, brushRadius(mWidth, mHeight));
                    mStroke.add(p);
                    mLastPoint = p;
                    // The whole bitmap is rewritten from the array on every step.
                    mResult.setPixels(mResultPixels, 0, mWidth, 0, 0, mWidth, mHeight);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Marks the end of a stroke for the autoMosaic replay.
                    mStroke.add(null);
                    mLastPoint = null;
                    break;
            }
        }
        // Consuming the gesture is what makes the move and up events arrive.
        return true;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Bitmap result = mResult;
        float scale = imageScale();
        if (result == null || result.isRecycled() || scale == 0f) {
            return;
        }
        mMatrix.setScale(scale, scale);
        // The same scale and offsets as onTouchEvent, so painted spots appear under the finger.
        mMatrix.postTranslate((getWidth() - mWidth * scale) / 2f, (getHeight() - mHeight * scale) / 2f);
        canvas.drawBitmap(result, mMatrix, mPaint);
    }

    public interface onAutoCompleteMosaic {
        void autoCompleteMosaic(Bitmap bitmap);
    }
}
