/*
 * Shows a caller's bitmap rotated by a stored angle, placed by an image matrix that fits it to the
 * view and then applies zoom and pan. rebuildRotated derives mRotated from mSource whenever the
 * image or the angle changes. updateMatrix recomputes both the matrix and mImageBounds, the
 * image's on-screen rectangle, which also limits the crop frame. Touches resize or move the frame,
 * pan the image or pinch-zoom it, depending on where the press lands and which modes are on.
 * getCroppedImage maps the frame back through the inverted matrix into bitmap pixels.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 图片编辑页的图片区：按记录的角度旋转显示图片（图片本身不变），裁剪时显示可拖动的裁剪框，
 * 可缩放时双指缩放、单指拖动图片。getCroppedImage返回裁剪框内、已带旋转的图片。
 */
public class CropImageView extends ImageView {

    /**
     * Zoom multiplies the fit-to-view scale, so 1 shows the whole image fitted and 4 is the
     * closest allowed.
     */
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    /** 调用方给的图片（未旋转），只引用不回收 */
    private Bitmap mSource;
    /** 调用方给的备份图片，显示的图片不可用时从它裁剪 */
    private Bitmap mBackup;
    /** 按mDegreesRotated旋转后的图片；角度为0时就是mSource */
    private Bitmap mRotated;
    private int mDegreesRotated = 0;

    private boolean mShowCrop = false;
    private boolean mCanZoom = false;
    private float mZoom = 1f;
    /**
     * Pan offsets are view pixels added after the image is fitted and centred.
     */
    private float mPanX = 0f;
    private float mPanY = 0f;

    private final Matrix mImageMatrix = new Matrix();
    private final RectF mImageBounds = new RectF();
    private final RectF mCropRect = new RectF();

    private final Paint mDimPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * mHandleSize is the half-width of the square touch area round each corner; mMinCropSize is
     * the smallest frame side.
     */
    private final float mHandleSize;
    private final float mMinCropSize;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_IMAGE = 1;
    private static final int DRAG_FRAME = 2;
    private static final int DRAG_CORNER = 3;
    private int mDragMode = DRAG_NONE;
    private int mCorner;
    private float mLastX;
    private float mLastY;
    private ScaleGestureDetector mScaleDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX lets the matrix from updateMatrix alone decide where the bitmap is drawn.
        setScaleType(ScaleType.MATRIX);
        float density = getResources().getDisplayMetrics().density;
        mHandleSize = 24 * density;
        mMinCropSize = 48 * density;
        mDimPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mZoom * detector.getScaleFactor()));
                float f = zoom / mZoom;
                // 以双指中心为不动点缩放
                float cx = detector.getFocusX() - getWidth() / 2f;
                float cy = detector.getFocusY() - getHeight() / 2f;
                // Keeps the point under the fingers fixed: with the focus 100px right of centre,
                // pan 0 and zoom going from 1 to 2, pan becomes 100 - 100*2 = -100.
                mPanX = cx - (cx - mPanX) * f;
                mPanY = cy - (cy - mPanY) * f;
                mZoom = zoom;
                updateMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Every new image resets zoom and pan and is shown at the current angle.
        mSource = bm;
        mZoom = 1f;
        mPanX = 0f;
        mPanY = 0f;
        rebuildRotated();
    }

    public void setBackupBitmap(Bitmap bitmap) {
        mBackup = bitmap;
    }

    public int getDegreesRotated() {
        return mDegreesRotated;
    }

    /**
     * 只改记录的角度并按它重新显示当前图片
     */
    public void setDegreesRotated(int degrees) {
        // Unlike rotateImage, zoom and pan are kept.
        mDegreesRotated = normalize(degrees);
        rebuildRotated();
    }

    /**
     * @param degrees 角度
     * @param absolute true：把显示角度设为degrees（换图后重新套用当前角度）；false：在当前角度上再转degrees
     */
    public void rotateImage(int degrees, boolean absolute) {
        // At 270, rotateImage(180, false) gives normalize(450) = 90.
        mDegreesRotated = normalize(absolute ? degrees : mDegreesRotated + degrees);
        mZoom = 1f;
        mPanX = 0f;
        mPanY = 0f;
        rebuildRotated();
    }

    /**
     * 当前显示的图片（已带旋转）
     */
    public Bitmap getImage() {
        return mRotated;
    }

    public void showCropView(boolean show) {
        mShowCrop = show;
        if (show) {
            mCropRect.set(mImageBounds);
        }
        invalidate();
    }

    public void setCanZoom(boolean canZoom) {
        mCanZoom = canZoom;
        if (!canZoom) {
            // Turning zoom off returns the image to its fitted, centred place.
            mZoom = 1f;
            mPanX = 0f;
            mPanY = 0f;
            updateMatrix();
        }
    }

    /**
     * 裁剪框内的图片（新的Bitmap，带当前旋转）；没有可用的图片时返回null
     */
    public Bitmap getCroppedImage() {
        Bitmap image = mRotated;
        if (image == null || image.isRecycled()) {
            // The backup is used only when the shown bitmap is missing or recycled, and it is
            // rotated to the same angle.
            if (mBackup == null || mBackup.isRecycled()) {
                return null;
            }
            image = rotate(mBackup, mDegreesRotated);
        }
        RectF crop = new RectF(mCropRect.isEmpty() ? mImageBounds : mCropRect);
        Matrix inverse = new Matrix();
        mImageMatrix.invert(inverse);
        // The inverted matrix takes the frame from view coordinates to bitmap pixels: with fit 0.5
        // and no offset, a frame from 0 to 100 maps to 0 to 200.
        inverse.mapRect(crop);
        if (mImageBounds.isEmpty()) {
            // Empty bounds mean the view had no size or no image when the matrix was built, so the
            // whole bitmap is taken.
            crop.set(0, 0, image.getWidth(), image.getHeight());
        }
        Rect r = new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
        // intersect trims the rect to the bitmap and returns false when they do not overlap, so
        // null is returned instead of calling createBitmap out of range.
        if (!r.intersect(0, 0, image.getWidth(), image.getHeight()) || r.width() <= 0 || r.height() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(image, r.left, r.top, r.width(), r.height());
    }

    public void destroy() {
        super.setImageDrawable(null);
        // mRotated is recycled only when this view made it; at angle 0 it is the caller's mSource.
        if (mRotated != null && mRotated != mSource && !mRotated.isRecycled()) {
            mRotated.recycle();
        }
        mRotated = null;
        mSource = null;
        mBackup = null;
    }

    private static int normalize(int degrees) {
        int d = degrees % 360;
        // Java's % keeps the sign, so -90 stays -90 and is then moved to 270.
        return d < 0 ? d + 360 : d;
    }

    private static Bitmap rotate(Bitmap source, int degrees) {
        if (degrees == 0) {
            return source;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // The result is sized to hold the rotated image, so 90 and 270 swap width and height; true
        // filters the pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    private void rebuildRotated() {
        if (mRotated != null && mRotated != mSource && !mRotated.isRecycled()) {
            mRotated.recycle();
        }
        mRotated = null;
        if (mSource != null && !mSource.isRecycled()) {
            mRotated = rotate(mSource, mDegreesRotated);
        }
        // The superclass call sets the drawable without reaching this class's setImageBitmap,
        // which would reset zoom and replace mSource.
        super.setImageBitmap(mRotated);
        updateMatrix();
        if (mShowCrop) {
            mCropRect.set(mImageBounds);
        }
    }

    private void updateMatrix() {
        mImageMatrix.reset();
        mImageBounds.setEmpty();
        // Skipped until the view has a size; onSizeChanged runs it again then.
        if (mRotated != null && getWidth() > 0 && getHeight() > 0) {
            float bw = mRotated.getWidth();
            float bh = mRotated.getHeight();
            // A 1000x500 image in a 500x500 view at zoom 1 gets fit 0.5, is drawn at 500x250 and
            // is shifted down 125 to centre it.
            float fit = Math.min(getWidth() / bw, getHeight() / bh) * mZoom;
            mImageMatrix.postScale(fit, fit);
            mImageMatrix.postTranslate((getWidth() - bw * fit) / 2f + mPanX, (getHeight() - bh * fit) / 2f + mPanY);
            mImageBounds.set(0, 0, bw, bh);
            mImageMatrix.mapRect(mImageBounds);
        }
        setImageMatrix(mImageMatrix);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
        if (mShowCrop) {
            mCropRect.set(mImageBounds);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowCrop || mCropRect.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Four bands dim everything outside the frame: above it, below it, and left and right of
        // it within its height.
        canvas.drawRect(0, 0, w, mCropRect.top, mDimPaint);
        canvas.drawRect(0, mCropRect.bottom, w, h, mDimPaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mDimPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, w, mCropRect.bottom, mDimPaint);
        canvas.drawRect(mCropRect, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mShowCrop && !mCanZoom) {
            // With neither mode on, touches go to ImageView unchanged.
            return super.onTouchEvent(event);
        }
        if (mCanZoom) {
            // The detector sees every event so it can track both fingers; zoom changes arrive
            // through onScale.
            mScaleDetector.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                // Corners win over frame moves; a press inside the frame moves the frame only when
                // zoom is off, since with zoom on that press pans the image.
                mCorner = mShowCrop ? findCorner(x, y) : -1;
                if (mCorner >= 0) {
                    mDragMode = DRAG_CORNER;
                } else if (mShowCrop && mCropRect.contains(x, y) && !mCanZoom) {
                    mDragMode = DRAG_FRAME;
                } else {
                    mDragMode = mCanZoom ? DRAG_IMAGE : DRAG_NONE;
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                mDragMode = mCanZoom ? DRAG_IMAGE : DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScaleDetector.isInProgress()) {
                    // During a pinch only the last point is updated, so a pan after the pinch
                    // starts without a jump.
                    mLastX = x;
                    mLastY = y;
                    break;
                }
                float dx = x - mLastX;
                float dy = y - mLastY;
                mLastX = x;
                mLastY = y;
                if (mDragMode == DRAG_CORNER) {
                    moveCorner(dx, dy);
                } else if (mDragMode == DRAG_FRAME) {
                    moveFrame(dx, dy);
                } else if (mDragMode == DRAG_IMAGE) {
                    mPanX += dx;
                    mPanY += dy;
                    updateMatrix();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continues from the finger that will be index 0 after this one lifts, which is
                // the one later MOVE events read through getX().
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = DRAG_NONE;
                if (mShowCrop) {
                    // 裁剪框不超出图片
                    if (!mCropRect.intersect(mImageBounds)) {
                        // When frame and image no longer overlap, the frame resets to the whole
                        // image; otherwise intersect has already trimmed it to the image.
                        mCropRect.set(mImageBounds);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }

    /** 0左上 1右上 2左下 3右下，未按在角上为-1 */
    private int findCorner(float x, float y) {
        float[][] corners = {{mCropRect.left, mCropRect.top}, {mCropRect.right, mCropRect.top},
                {mCropRect.left, mCropRect.bottom}, {mCropRect.right, mCropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // Corners are tested in order, so where touch areas overlap on a small frame the
            // earlier corner wins.
            if (Math.abs(x - corners[i][0]) <= mHandleSize && Math.abs(y - corners[i][1]) <= mHandleSize) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(float dx, float dy) {
        RectF limit = mImageBounds;
        if (mCorner == 0 || mCorner == 2) {
            // The left edge stays inside the image and at least mMinCropSize from the right edge:
            // with the right edge at 300 and a minimum of 96, it stops at 204.
            mCropRect.left = Math.max(limit.left, Math.min(mCropRect.left + dx, mCropRect.right - mMinCropSize));
        } else {
            mCropRect.right = Math.min(limit.right, Math.max(mCropRect.right + dx, mCropRect.left + mMinCropSize));
        }
        if (mCorner == 0 || mCorner == 1) {
            mCropRect.top = Math.max(limit.top, Math.min(mCropRect.top + dy, mCropRect.bottom - mMinCropSize));
        } else {
            mCropRect.bottom = Math.min(limit.bottom, Math.max(mCropRect.bottom + dy, mCropRect.top + mMinCropSize));
        }
        invalidate();
    }

    private void moveFrame(float dx, float dy) {
        RectF limit = mImageBounds;
        // The shift is clamped so the whole frame stays inside the image at its current size.
        dx = Math.max(limit.left - mCropRect.left, Math.min(dx, limit.right - mCropRect.right));
        dy = Math.max(limit.top - mCropRect.top, Math.min(dy, limit.bottom - mCropRect.bottom));
        mCropRect.offset(dx, dy);
        invalidate();
    }
}
