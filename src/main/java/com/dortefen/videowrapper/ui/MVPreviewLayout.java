/*
 * Keeps this relative layout's height tied to its measured width through a ratio set by setRatio.
 */
package com.dortefen.videowrapper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MVPreviewLayout extends RelativeLayout {

    /**
     * Default 1:1 ratio gives a square until setRatio is called.
     */
    private int width = 1;
    private int height = 1;


    public MVPreviewLayout(Context context) {
        super(context);
    }

    public MVPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * A w of 0 makes the next measure throw ArithmeticException.
     */
    public void setRatio(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, modeW);
        // The height is derived from the width using the stored ratio.
        int heightSize = (int) ((long) widthSize * height / width);
        // Reuses the width's mode; e.g. 1080 wide at 16:9 gives 607.
        int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, modeW);
        super.onMeasure(widthSpec, heightSpec);
    }
}
