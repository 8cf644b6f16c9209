/*
 * Clips the normal ImageView drawing to the largest circle that fits centred in the view,
 * rebuilding one reusable path on each draw.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按控件的内切圆裁剪后显示。
 */
public class CircleHeaderImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleHeaderImageView(Context context) {
        super(context);
    }

    public CircleHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleHeaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn until the view has a size.
        if (w == 0 || h == 0) {
            return;
        }
        mClipPath.reset();
        // A 100x80 view gives a radius-40 circle centred at (50, 40).
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring the save drops the clip for whatever the canvas draws next.
        canvas.restoreToCount(save);
    }
}
