/*
 * Flows children into rows like wrapped text. onMeasure and onLayout walk the children in the same
 * order, with the same wrap test and the same gap handling, so the reported size matches where the
 * children end up. Gaps come from each child's LayoutParams through gapX and gapY. mMaxLine ends
 * both walks at the limit row.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签容器：子view按添加顺序从左到右排列，一行放不下时换行。
 * 子view的LayoutParams不表示宽高，而是间距：width为与右侧下一个子view的水平间距，height为行与行之间的垂直间距；
 * 子view本身按内容大小测量。setMaxLine限制显示的行数，超出的子view不显示。
 */
public class CellViewGroup extends ViewGroup {

    /** 最多显示的行数，0表示不限制 */
    private int mMaxLine = 0;

    public CellViewGroup(Context context) {
        super(context);
    }

    public CellViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        // Layout is requested because the limit changes both the height and which children are
        // placed.
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // 未指定间距的子view紧挨着排列
        return new LayoutParams(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Content width; with UNSPECIFIED there is no limit, so no row ever wraps.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // AT_MOST caps any child wider than a row at the row width; Math.max keeps the size at 0
        // when padding exceeds the given width.
        int childSpecW = MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0),
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int childSpecH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int x = 0;
        int lineHeight = 0;
        int lineGap = 0;
        int height = 0;
        int usedWidth = 0;
        int line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childSpecW, childSpecH);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A row wraps only once it holds a child, so the first child in a row is placed even
            // when it is wider than maxWidth.
            if (x > 0 && x + cw > maxWidth) {
                if (mMaxLine > 0 && line >= mMaxLine) {
                    break;
                }
                // A finished row adds its tallest child plus the largest row gap among its
                // children: heights 30 and 40 with gaps 8 and 12 add 52.
                height += lineHeight + lineGap;
                x = 0;
                lineHeight = 0;
                lineGap = 0;
                line++;
            }
            // usedWidth leaves out the gap after each row's last child.
            usedWidth = Math.max(usedWidth, x + cw);
            x += cw + gapX(child);
            lineHeight = Math.max(lineHeight, ch);
            lineGap = Math.max(lineGap, gapY(child));
        }
        // The last row adds its height but not its gap.
        height += lineHeight;

        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            // With AT_MOST the width is the used width plus padding, capped at the spec: padding
            // of 10 on each side and rows reaching 200 give 220.
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int lineGap = 0;
        int line = 1;
        // Once set, full stays true, so every later child is hidden even if it would fit on the
        // last row.
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (!full && x > 0 && x + cw > maxWidth) {
                if (mMaxLine > 0 && line >= mMaxLine) {
                    full = true;
                } else {
                    y += lineHeight + lineGap;
                    x = 0;
                    lineHeight = 0;
                    lineGap = 0;
                    line++;
                }
            }
            if (full) {
                // 超出最大行数的子view不占位置
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + cw, top + ch);
            x += cw + gapX(child);
            lineHeight = Math.max(lineHeight, ch);
            lineGap = Math.max(lineGap, gapY(child));
        }
    }

    private static int gapX(View child) {
        LayoutParams lp = child.getLayoutParams();
        // Only positive values count, so MATCH_PARENT and WRAP_CONTENT, which are negative, mean
        // no gap.
        return lp != null && lp.width > 0 ? lp.width : 0;
    }

    private static int gapY(View child) {
        LayoutParams lp = child.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : 0;
    }
}
