/*
 * Draws one translucent dot per page of the attached ViewPager, plus a white dot placed at the
 * current page plus the scroll fraction, so the white dot slides between the others while paging.
 * The view registers itself as the pager's page-change listener and keeps the position and offset
 * from onPageScrolled. The page count is read from the pager's adapter on every draw and measure.
 */
package com.dortefen.bangbang.uicomponents.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** 圆点页码指示器：每页一个空心点，实心点随翻页滑动到当前页。 */
public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mPageOffset;
    /**
     * The page count seen at the last draw. It starts at -1, and any change triggers a new
     * measure, because the measured width depends on the count.
     */
    private int mDrawnCount = -1;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The radius is 3 dp. Dots are drawn 4 radii apart from centre to centre, which leaves a
        // gap of one diameter.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPaintPage.setColor(0x80FFFFFF);
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
        mPaintFill.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // The previous pager stops updating this view. The new pager must not be null.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        mPageOffset = 0;
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count != mDrawnCount) {
            mDrawnCount = count;
            requestLayout();
        }
        if (count == 0) {
            return;
        }
        float spacing = mRadius * 4;
        // Dots are centred across the full width, and padding is not used here. For example, a
        // width of 100, 3 pages and a spacing of 12 give left 38 and centres at 38, 50 and 62.
        float left = (getWidth() - (count - 1) * spacing) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, mRadius, mPaintPage);
        }
        // With page 1 and an offset of 0.5, the white dot sits at 38 + 1.5 × 12 = 56, halfway
        // between the second and third dots.
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * spacing, cy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // The width is count diameters plus count - 1 gaps of one diameter, plus 1. With a radius
        // of 3 and 3 pages this gives 18 + 12 + 1 = 31, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(count - 1, 0) * 2 * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While a scroll is under way, onPageScrolled sets the position, so applying the selection
        // here would make the white dot jump ahead of the swipe.
        if (mPageOffset == 0) {
            mCurrentPage = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
