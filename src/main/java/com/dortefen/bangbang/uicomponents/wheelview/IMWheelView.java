/*
 * Renders a window of adapter items into a private vertical LinearLayout and draws it shifted so
 * that currentItem sits between two gray lines in the middle of the view. Touches go through a
 * GestureDetector. Drags and the steps of the fling animation all feed doScroll, which adds to
 * scrollingOffset and moves currentItem whenever the offset passes half an item, keeping only the
 * remainder. When motion stops, justify animates that remainder back to zero, and finishScrolling
 * then clears the state and tells the scroll listeners. itemsDirty marks the item layout for
 * rebuilding at the next measure or draw.
 */
package com.dortefen.bangbang.uicomponents.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dortefen.bangbang.uicomponents.wheelview.adapters.AbstractWheelTextAdapter;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelChangedListener;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或甩动滚动，松手后对齐到最近的一项，中间一项为当前项。
 * 当前项每变化一次通知 IOnWheelChangedListener，滚动停止时通知 IOnWheelScrollListener。
 */
public class IMWheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * The length in milliseconds of animated selection and of the snap back to centre.
     */
    private static final int SCROLL_DURATION = 400;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Taken from the first built item. While it is 0, doScroll does nothing and setCurrentItem
     * jumps without animating.
     */
    private int itemHeight = 0;
    /** 内容相对当前项的偏移，正值表示内容向下移 */
    private int scrollingOffset;
    /**
     * True from the first scroll until finishScrolling, so each start notice to the scroll
     * listeners is paired with one finish notice.
     */
    private boolean isScrollingPerformed;
    /**
     * Set while the animator runs the snap back, so that when the snap ends it finishes instead of
     * justifying again.
     */
    private boolean justifying;

    /** 当前项附近可见的项，绘制时整体平移 */
    private LinearLayout itemsLayout;
    /**
     * The adapter index of the first child in itemsLayout, used to find the current item's row
     * when drawing.
     */
    private int firstItem;
    private boolean itemsDirty = true;

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * The scroller's previous Y; the animator turns each new Y into a delta from it.
     */
    private int lastScrollY;
    private final Paint linePaint = new Paint();

    private final List<IOnWheelChangedListener> changingListeners = new ArrayList<IOnWheelChangedListener>();
    private final List<IOnWheelScrollListener> scrollingListeners = new ArrayList<IOnWheelScrollListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The delta is the negative of the scroller's movement. For example, justify with an
            // offset of 30 runs the scroller from 0 to 30, and the deltas add up to -30, which
            // brings the offset back to 0.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public IMWheelView(Context context) {
        this(context, null);
    }

    public IMWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap in progress so the finger takes over.
                scroller.forceFinished(true);
                removeCallbacks(animator);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous Y minus the current Y, so a finger moving down gives a
                // positive delta and moves the content down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                justifying = false;
                // The bounds cover half the int range either way, so the fling is not stopped by
                // them; doScroll limits it at the ends.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(animator);
                return true;
            }
        });
        // With long press enabled, GestureDetector stops reporting moves after a long press, so a
        // slow drag would freeze.
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        // The old adapter stops notifying this view before the new one is attached.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateItems();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateItems();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void addChangingListener(IOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(IOnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** animated 为 true 时滚动到该项，滚动结束后通知滚动监听。 */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // The index is clamped to the items. With 10 items, 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (animated && itemHeight > 0) {
            int items = index - currentItem;
            if (items == 0 && scrollingOffset == 0) {
                return;
            }
            startScrolling();
            scroller.forceFinished(true);
            lastScrollY = 0;
            justifying = false;
            // For example, current 2, target 5, item height 40 and offset 0 scroll 120 px.
            // doScroll gets -120 in total and passes through items 3, 4 and 5.
            scroller.startScroll(0, 0, 0, items * itemHeight + scrollingOffset, SCROLL_DURATION);
            postOnAnimation(animator);
        } else if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            for (IOnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            // The item window is rebuilt around the new current item at the next draw.
            itemsDirty = true;
            invalidate();
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateItems() {
        itemsDirty = true;
        requestLayout();
        invalidate();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (IOnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            scrollingOffset = 0;
            invalidate();
            for (IOnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** 把剩余的偏移滚回，使当前项停在中间 */
    private void justify() {
        lastScrollY = 0;
        // With no offset left, or before the items are measured, the scroll finishes at once
        // instead of animating.
        if (scrollingOffset != 0 && itemHeight > 0) {
            justifying = true;
            scroller.startScroll(0, 0, 0, scrollingOffset, SCROLL_DURATION);
            postOnAnimation(animator);
        } else {
            finishScrolling();
        }
    }

    private void doScroll(int delta) {
        int count = itemsCount();
        if (itemHeight <= 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        // For example, item height 40, current 5, offset 0 and delta -65 give an offset of -65,
        // items -1 (the division truncates), pos 6 and rest -25.
        int items = scrollingOffset / itemHeight;
        int pos = currentItem - items;
        int rest = scrollingOffset % itemHeight;
        // A remainder within half an item stays with the current item and causes no extra step.
        if (Math.abs(rest) <= itemHeight / 2) {
            rest = 0;
        }
        // At the ends the item does not move past the first or last, and the whole offset is kept
        // as overscroll. For example, at item 0 with offset +50, items becomes 0 and the offset
        // stays 50.
        if (pos < 0) {
            items = currentItem;
            pos = 0;
        } else if (pos >= count) {
            items = currentItem - count + 1;
            pos = count - 1;
        } else if (pos > 0 && rest > 0) {
            pos--;
            items++;
        } else if (pos < count - 1 && rest < 0) {
            pos++;
            items--;
        }
        // Saved because setCurrentItem resets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        // Only the remainder is kept. In the example, -65 + 2 × 40 = 15.
        scrollingOffset = offset - items * itemHeight;
        // 越过两端时最多拖出一屏
        if (Math.abs(scrollingOffset) > getHeight() && getHeight() > 0) {
            scrollingOffset = scrollingOffset > 0 ? getHeight() : -getHeight();
        }
    }

    /** 重新生成当前项附近的项并量好尺寸 */
    private void buildItems(int width) {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        itemsLayout.removeAllViews();
        int count = itemsCount();
        // One item beyond half the visible count is built on each side. For 5 visible items and
        // current 1 of 10, items 0 to 4 are built.
        int half = visibleItems / 2 + 1;
        firstItem = Math.max(0, currentItem - half);
        int last = Math.min(count - 1, currentItem + half);
        for (int i = firstItem; i <= last; i++) {
            View item = viewAdapter.getItem(i, null, itemsLayout);
            if (item != null) {
                itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // Without a known width, the items are measured at their natural width.
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            // Every item is taken to have the height of the first.
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        itemsDirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Items are built during measure so that itemHeight is known. The height then asks for
        // itemHeight × visibleItems, for example 40 × 5 = 200.
        buildItems(widthMode == MeasureSpec.EXACTLY ? widthSize : 0);
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size forces a rebuild at the new width on the next draw.
        itemsDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() == 0) {
            return;
        }
        if (itemsDirty || itemsLayout.getMeasuredWidth() != getWidth()) {
            buildItems(getWidth());
        }
        canvas.save();
        // For example, current 5, firstItem 2, item height 40 and view height 200 give 120 - 80 =
        // 40. The shift then puts item 5 at y 80 to 120, between the lines.
        int top = (currentItem - firstItem) * itemHeight - (getHeight() - itemHeight) / 2;
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when disabled or empty, so views underneath never get them.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Keeps the parent from taking over the drag once the finger moves.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // An up that ends a fling is handled and lets the fling animation run. Any other unhandled
        // up or cancel snaps straight back to centre.
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }
}
