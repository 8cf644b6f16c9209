/*
 * Stores the selection as two fractions of the absolute range, with min never above max, and
 * converts them to T only for the getters and the listener. Touch picks the thumb nearest the
 * finger, moves it to the touch x and notifies. Drawing maps the same fractions to x positions
 * along a track inset by the thumb radius.
 */
package com.dortefen.peipei.common.view.component.rangeseekbar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.peipei.R;

/**
 * 双滑块范围选择条：在[absoluteMinValue, absoluteMaxValue]内用两个滑块选出一个范围（布局属性给出范围，默认0到100）。
 * 拖动时（setNotifyWhileDragging(true)）或松手时通知监听者新的范围。
 *
 * @param <T> 数值类型，与范围的类型一致（布局中为Integer）
 */
public class RangeSeekBar<T extends Number> extends View {

    private T mAbsoluteMin;
    private T mAbsoluteMax;
    /** 选中范围，0..1 的比例 */
    private double mNormalizedMin = 0d;
    private double mNormalizedMax = 1d;

    private boolean mNotifyWhileDragging = false;
    private OnRangeSeekBarChangeListener<T> mListener;

    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;
    /**
     * The thumb being dragged is set on down and cleared on up or cancel; moves are ignored while
     * it is THUMB_NONE.
     */
    private int mPressedThumb = THUMB_NONE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius 12dp and track thickness 2dp, converted to pixels in the constructor.
     */
    private final float mThumbRadius;
    private final float mLineHeight;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int min = 0;
        int max = 100;
        // A bar created from code has no attributes, so its range stays 0 to 100.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
            min = a.getInteger(R.styleable.RangeSeekBar_absoluteMinValue, min);
            max = a.getInteger(R.styleable.RangeSeekBar_absoluteMaxValue, max);
            a.recycle();
        }
        // The bounds are boxed as Integer, so toValue takes its Integer branch and the getters
        // return rounded ints.
        mAbsoluteMin = (T) Integer.valueOf(min);
        mAbsoluteMax = (T) Integer.valueOf(max);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 12 * density;
        mLineHeight = 2 * density;
        setFocusable(true);
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        mNotifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    public T getSelectedMinValue() {
        return toValue(mNormalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(mNormalizedMax);
    }

    /**
     * 超出范围的值取范围边界，最小值不会超过当前最大值
     */
    public void setSelectedMinValue(T value) {
        // Example on 0..100 with max at 0.6: setting 80 stores 0.6, and setting -5 stores 0.
        mNormalizedMin = Math.min(normalize(value), mNormalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        mNormalizedMax = Math.max(normalize(value), mNormalizedMin);
        invalidate();
    }

    /**
     * Maps a value to its fraction of the range, clamped to 0..1, so 150 on 0..100 gives 1. An
     * empty range returns 0 instead of dividing by zero.
     */
    private double normalize(T value) {
        double min = mAbsoluteMin.doubleValue();
        double max = mAbsoluteMax.doubleValue();
        if (max == min) {
            return 0d;
        }
        double n = (value.doubleValue() - min) / (max - min);
        return Math.max(0d, Math.min(1d, n));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Example: 0.333 on 0..100 gives 33.3, which is rounded to 33 for Integer bounds.
        double v = mAbsoluteMin.doubleValue() + normalized * (mAbsoluteMax.doubleValue() - mAbsoluteMin.doubleValue());
        if (mAbsoluteMin instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(v));
        } else if (mAbsoluteMin instanceof Long) {
            return (T) Long.valueOf(Math.round(v));
        } else if (mAbsoluteMin instanceof Float) {
            return (T) Float.valueOf((float) v);
        }
        return (T) Double.valueOf(v);
    }

    private float lineLeft() {
        // The track starts one thumb radius in, so a thumb at 0 or 1 is drawn fully inside the
        // padding.
        return getPaddingLeft() + mThumbRadius;
    }

    private float lineWidth() {
        // The width is at least 1, so toNormalized never divides by zero when the view is narrower
        // than two thumbs.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius);
    }

    private float toScreen(double normalized) {
        return (float) (lineLeft() + normalized * lineWidth());
    }

    private double toNormalized(float x) {
        // Example with no padding, radius 24px and width 448: the track is 400 wide, so x 224 maps
        // to (224-24)/400 = 0.5. An x outside the track clamps to 0 or 1.
        return Math.max(0d, Math.min(1d, (x - lineLeft()) / lineWidth()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200
                : MeasureSpec.getSize(widthMeasureSpec);
        // The height is the thumb diameter plus vertical padding, then fitted to the parent's
        // constraint.
        int height = (int) (mThumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.LTGRAY);
        // The drawing order matters: the full gray track first, then the selected segment over it,
        // then the filled thumbs with their outlines on top.
        canvas.drawRect(lineLeft(), cy - mLineHeight / 2, lineLeft() + lineWidth(), cy + mLineHeight / 2, mPaint);
        float minX = toScreen(mNormalizedMin);
        float maxX = toScreen(mNormalizedMax);
        mPaint.setColor(0xFFFF5A5A);
        canvas.drawRect(minX, cy - mLineHeight / 2, maxX, cy + mLineHeight / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(minX, cy, mThumbRadius, mPaint);
        canvas.drawCircle(maxX, cy, mThumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        canvas.drawCircle(minX, cy, mThumbRadius, mPaint);
        canvas.drawCircle(maxX, cy, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedThumb = pickThumb(x);
                if (mPressedThumb == THUMB_NONE) {
                    // A touch away from both thumbs is left to the default View handling.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // On down, the pressed thumb jumps to the finger.
                trackTouch(x);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb != THUMB_NONE) {
                    trackTouch(x);
                    if (mNotifyWhileDragging) {
                        // During a drag, listeners hear every move only when this is enabled; a
                        // release or cancel always notifies.
                        notifyChanged();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedThumb != THUMB_NONE) {
                    trackTouch(x);
                    mPressedThumb = THUMB_NONE;
                    setPressed(false);
                    notifyChanged();
                }
                break;
        }
        return true;
    }

    /** 按在离得近的滑块上；两个滑块重合时，按在右半边拖最大值，左半边拖最小值 */
    private int pickThumb(float x) {
        float minX = toScreen(mNormalizedMin);
        float maxX = toScreen(mNormalizedMax);
        // The hit zone reaches two thumb radii on either side. With radius 24px and the thumbs
        // 30px apart, an x between them hits both and the closer thumb wins.
        boolean inMin = Math.abs(x - minX) <= mThumbRadius * 2;
        boolean inMax = Math.abs(x - maxX) <= mThumbRadius * 2;
        if (inMin && inMax) {
            if (minX == maxX) {
                // When the thumbs coincide, for example when min equals max, a touch exactly on
                // them drags min.
                return x > minX ? THUMB_MAX : THUMB_MIN;
            }
            return Math.abs(x - minX) <= Math.abs(x - maxX) ? THUMB_MIN : THUMB_MAX;
        }
        return inMin ? THUMB_MIN : (inMax ? THUMB_MAX : THUMB_NONE);
    }

    private void trackTouch(float x) {
        double n = toNormalized(x);
        if (mPressedThumb == THUMB_MIN) {
            // Each thumb is clamped against the other, so dragging min past max leaves it sitting
            // on max.
            mNormalizedMin = Math.min(n, mNormalizedMax);
        } else if (mPressedThumb == THUMB_MAX) {
            mNormalizedMax = Math.max(n, mNormalizedMin);
        }
        invalidate();
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
