package com.dortefen.bangbang.uicomponents.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.R;

public class PageCircleView extends IMLinearLayout {
	private Paint mOtherPagePaint;
	private Paint mCurrentPagePaint;
	private int mTotalNum;
	private int mIndex;

	public PageCircleView(Context context) {
		super(context);
		initPaints();
	}

	public PageCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public PageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor creates the paints; onDraw needs them whenever mTotalNum is
        // above zero.
        initPaints();
    }

	private void initPaints() {
		mOtherPagePaint = new Paint();
		mOtherPagePaint.setColor(getResources().getColor(R.color.gray_background));
		mCurrentPagePaint = new Paint();
		mCurrentPagePaint.setColor(0xffff5252);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
        int height = this.getHeight();
        // Example: height 50 gives radius 10 and margin 10; with 3 circles total is 2*10 + 2*20 =
        // 60, and width 200 gives startX 70 and centres at 70, 100, 130.
        int radius = height / 5;
        int margin = radius;
        // distance from the first circle's center to the last one's
        int total = (mTotalNum - 1) * margin + (mTotalNum - 1) * radius * 2;
        
        int startX = (width - total) / 2;
        int startY = height / 2;
        int curX = startX;
        int curY = startY;
        
        // mTotalNum of zero draws nothing; an mIndex outside the range leaves every circle in
        // mOtherPagePaint.
        for (int i = 0; i < mTotalNum; i++) {
			if (i == mIndex) {
				canvas.drawCircle(curX, curY, radius, mCurrentPagePaint);
			} else {
				canvas.drawCircle(curX, curY, radius, mOtherPagePaint);
			}
			curX += (radius * 2) + margin;
		}
	}

	public void setData(int totalNum, int index) {
		mTotalNum = totalNum;
		mIndex = index;
		// Redraws with the new count and index.
		invalidate();
	}
}
