/*
 * Draws a rounded track and a white knob from mState alone, and flips that state on each click
 * before telling the listener. setToggleState and initToggleState only store the state and redraw,
 * so they never call the listener.
 */
package com.dortefen.bangbang.uicomponents.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.bangbang.uicomponents.togglebutton.listener.IOnToggleStateChangeListener;

/**
 * 开关按钮：圆角轨道加圆形滑块，开时轨道为红色、滑块在右。点击切换并通知监听；
 * initToggleState 和 setToggleState 只改状态，不通知。
 */
public class IMToggleButton extends View implements View.OnClickListener {

    private static final int COLOR_ON = 0xFFFF5252;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mState;
    private IOnToggleStateChangeListener mListener;

    public IMToggleButton(Context context) {
        this(context, null);
    }

    public IMToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click listener. A caller who sets another click listener replaces
        // it, and clicks then stop toggling.
        setOnClickListener(this);
    }

    public void initToggleState(boolean state) {
        setToggleState(state);
    }

    public void setToggleState(boolean state) {
        mState = state;
        invalidate();
    }

    public void setIOnToggleStateChangeListener(IOnToggleStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        setToggleState(!mState);
        if (mListener != null) {
            mListener.onToggleStateChange(this, mState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 by 30 dp; at density 2 it asks for 100 by 60 px unless the
        // parent's spec limits it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mState ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob is 2 px smaller than half the height, so a ring of track shows around it. With
        // w 100 and h 60, its centre is at x 30 when off and at x 70 when on.
        float radius = h / 2 - 2;
        canvas.drawCircle(mState ? w - h / 2 : h / 2, h / 2, radius, mPaint);
    }
}
