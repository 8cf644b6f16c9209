/*
 * A RelativeLayout whose height is forced to its measured width times the size rate, whatever
 * height the parent offers.
 */
package com.dortefen.recorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A layout as high as its width times its size rate (1: square). */
public class SquareLayout extends RelativeLayout {
    private float mSizeRate = 1f;

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeRate(float sizeRate) {
        mSizeRate = sizeRate;
        // Asks for a new layout pass so the new rate takes effect at the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width 720 with rate 0.75 gives an exact height of 540. A width spec of size 0 gives
        // height 0.
        int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * mSizeRate);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
