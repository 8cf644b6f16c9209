/*
 * Text view that draws a one-pixel line along its bottom edge in addition to its normal content.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dortefen.peipei.R;

public class LineTextView extends TextView {

    /**
     * This is the TextView's own text paint, so the cleared flags and the color also change how
     * the text itself is drawn.
     */
    private Paint mPaint = this.getPaint();
    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setFlags(0);
        mPaint.setAntiAlias(true);
        mPaint.setColor(this.getResources().getColor(R.color.common_thirdlogin));
    }

    /* (non-Javadoc)
     * @see android.widget.TextView#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Drawn after the text, on the bottom pixel row across the full width.
        canvas.drawLine(0, this.getHeight()-1, this.getWidth()-1, this.getHeight()-1,mPaint);
    }
    
}
