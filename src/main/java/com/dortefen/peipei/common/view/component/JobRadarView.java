/*
 * Draws an animated radar. Seven white dots fade in and out in two opposite groups, and a radar
 * bitmap turns around the view's center. Each onDraw advances a frame counter and the rotation,
 * then calls invalidate, so the view redraws itself continuously while it is drawn.
 */
package com.dortefen.peipei.common.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dortefen.peipei.R;

/**
 * @description : 人人*牛人**雷达扫描UI控件
 */
public class JobRadarView extends ImageView{

    public Context context;
    private long TIME_DIFF = 1500;
    private float rotationDegrees = 0;

    private int frameCount = 0;
    private Bitmap radarBitmap;
    private boolean bool = false;
    private int cycleIndex = 0;


    public JobRadarView(Context context) {
        super(context);
        this.context = context;
        initBitmap();
    }

    public JobRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBitmap();
    }

    public JobRadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initBitmap();
    }


    /**
     * Decodes the drawable once per view; later draws reuse the same bitmap.
     */
    private void initBitmap(){
        if (radarBitmap == null) {
            radarBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.job_talent_nearby_radar);
            radarBitmap = Bitmap.createBitmap(radarBitmap);// 取出Bitmap用于处理，旋转
        }
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        frameCount++;

        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);

        // Every 122 frames cycleIndex toggles between 0 and -1: it becomes -1 at frame 122 and 0
        // again at frame 244.
        if(!(frameCount == 0) && frameCount%122 == 0){
            if(cycleIndex < 0){
                cycleIndex ++;
            }else {
                cycleIndex --;
            }

        }
        //动画数字
        int number = Math.abs(frameCount%122+cycleIndex*122);
        int mul = 2;

        // At most 2 times 122, which is 244, so the alpha stays within 0 to 255.
        p.setAlpha(mul*number);
        //绘制半透明的点
        canvas.drawCircle(getWidth() / 2 + 50, getHeight() / 2 + 50, 8, p);
        canvas.drawCircle(getWidth() / 2 - 35, getHeight() / 2, 8, p);
        canvas.drawCircle(getWidth() / 2 + 20, getHeight() / 2 - 60, 4, p);

        // The complement of the first group's alpha: at number 0 this group is fully opaque while
        // the first is invisible.
        p.setAlpha(255-mul*number);
        //绘制反向透明的点
        canvas.drawCircle(getWidth() / 2 - 50, getHeight() / 2 + 10, 8, p);
        canvas.drawCircle(getWidth() / 2 + 35, getHeight() / 2 + 20, 4, p);
        canvas.drawCircle(getWidth() / 2 - 30, getHeight() / 2 - 60, 8, p);
        canvas.drawCircle(getWidth() / 2 + 50, getHeight() / 2 + 60, 4, p);


        // Centers the bitmap at its own pixel size, whatever the view's size.
        Rect radarRect = new Rect(getWidth() / 2 - radarBitmap.getWidth() / 2, getHeight() / 2 - radarBitmap.getHeight() / 2, getWidth() / 2 + radarBitmap.getWidth() / 2, getHeight() / 2 + radarBitmap.getHeight() / 2);
        // The canvas is rotated after the dots are drawn, so only the bitmap spins. The angle
        // grows by 4 degrees per frame without wrapping.
        canvas.rotate(rotationDegrees, getWidth() / 2, getHeight() / 2);
        canvas.drawBitmap(radarBitmap, null, radarRect, null);
        rotationDegrees += 4.0f;

        // Requests the next frame right away, so the animation speed follows the frame rate.
        invalidate();
    }

}
