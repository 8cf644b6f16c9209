/*
 * Horizontal carousel over an Adapter. Every adapter view becomes a child placed at the same
 * center point, and applyTransforms spreads them out with translation and scale based on the
 * fractional mScrollPosition. Drags change mScrollPosition directly. Release, cancel and
 * scrollToChild animate it to a whole index, and select tells the selected-item listener only when
 * the index changes. getChildDrawingOrder draws the card nearest the center last, and
 * performItemClick hit-tests in the reverse of that order, so the topmost card wins. Any adapter
 * change rebuilds all children through populate.
 */
package com.dortefen.bangbang.uicomponents.carousel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;

/**
 * 旋转木马：适配器的各卡片横向排开，选中的一张居中最大，两侧的依次缩小并压在下面。
 * 左右拖动换卡，松手后停到最近的一张并通知选中；点一张卡片通知点击。
 */
public class Carousel extends CarouselBaseAdapter<Adapter> {

    /**
     * Scale lost per card of distance from the center, capped at two cards, so sizes go 1.0, 0.8,
     * then 0.6.
     */
    private static final float SIDE_SCALE_STEP = 0.2f;

    private Adapter mAdapter;
    /** 居中位置对应的（可为小数的）卡片序号 */
    private float mScrollPosition;
    /**
     * -1 means nothing is selected; select compares against this value to decide whether to
     * notify.
     */
    private int mSelectedPosition = -1;
    /**
     * The platform touch slop in pixels; horizontal movement beyond it starts a drag.
     */
    private final int mTouchSlop;
    private float mDownX;
    /**
     * Scroll position at the down event; moves are applied relative to it rather than added up.
     */
    private float mDownScroll;
    private boolean mDragging;
    /**
     * Holds the current snap animation, which is cancelled when a new one starts, a touch begins
     * or setSelection runs.
     */
    private ValueAnimator mAnimator;

    /**
     * A change and an invalidation both rebuild every child from the adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public Carousel(Context context) {
        this(context, null);
    }

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Needed so getChildDrawingOrder below is used when drawing.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // Stops the old adapter from triggering rebuilds of this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // Reset to -1 so populate starts the new adapter at position 0 and reports it.
        mSelectedPosition = -1;
        mScrollPosition = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    @Override
    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    @Override
    public void setSelection(int position) {
        // Jumps without animation; positions outside 0 to childCount-1 are ignored.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        if (mAnimator != null) {
            // Cancelling first stops a running animation from overwriting the jump, and its cancel
            // flag keeps it from selecting its own target.
            mAnimator.cancel();
        }
        mScrollPosition = position;
        applyTransforms();
        select(position);
    }

    /** 平滑转到第 position 张，停下后它成为选中项 */
    public void scrollToChild(final int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current fractional position, so an interrupted drag or animation carries
        // on smoothly.
        mAnimator = ValueAnimator.ofFloat(mScrollPosition, position);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollPosition = (Float) animation.getAnimatedValue();
                applyTransforms();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Set on cancel; onAnimationEnd still runs after a cancel, and this flag stops a
            // cancelled animation from selecting its target.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    select(position);
                }
            }
        });
        mAnimator.start();
    }

    private void populate() {
        // Every child is removed and made again, and convertView is always null, so no views are
        // reused.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Passing true skips a layout request for each child; one requestLayout follows at the
            // end.
            addViewInLayout(mAdapter.getView(i, null, this), -1,
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        }
        if (count == 0) {
            mSelectedPosition = -1;
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onNothingSelected(this);
            }
        } else {
            // Keeps the old selection, clamped to the new range: with 4 selected and 3 items it
            // becomes 2, and with -1 after setAdapter it becomes 0.
            int position = Math.max(0, Math.min(mSelectedPosition, count - 1));
            mScrollPosition = position;
            // Cleared so select sees a change and always notifies the listener after a rebuild.
            mSelectedPosition = -1;
            select(position);
        }
        requestLayout();
        invalidate();
    }

    private void select(int position) {
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            if (mOnItemSelectedListener != null) {
                // Reports the child view together with the adapter's id for that position.
                mOnItemSelectedListener.onItemSelected(this, getChildAt(position), position,
                        mAdapter.getItemId(position));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each child may be at most three quarters of the carousel's width.
        int childWidth = MeasureSpec.makeMeasureSpec(width * 3 / 4, MeasureSpec.AT_MOST);
        // Child height stays unbounded only when the parent's is; otherwise children get at most
        // the available height.
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
            maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
        }
        // Width asks for the full given size and height for the tallest child, each resolved
        // against the parent's spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All children share the center of this view; horizontal spread comes only from
        // translationX in applyTransforms.
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
        // Applied again here because spacing uses child widths, which are known only after layout.
        applyTransforms();
    }

    private float spacing(View child) {
        // Distance between card centers is 60 percent of a card's width, e.g. 240 px for a 400 px
        // card.
        return child.getWidth() * 0.6f;
    }

    private void applyTransforms() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // d is the signed distance in cards from the center. With mScrollPosition 1.5, child 2
            // has d 0.5, scale 0.9 and moves right by 0.3 card widths, while child 0 has d -1.5,
            // scale 0.7 and moves left by 0.9 widths.
            float d = i - mScrollPosition;
            float scale = 1 - Math.min(Math.abs(d), 2) * SIDE_SCALE_STEP;
            child.setTranslationX(d * spacing(child));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        invalidate();
    }

    /** 离中间越远越先画，居中的卡片在最上面 */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The card treated as the center is the rounded scroll position, clamped to the child
        // range.
        int center = Math.round(Math.max(0, Math.min(mScrollPosition, childCount - 1)));
        // 从两端往中间画：先画距离最远的
        int order = 0;
        // Walks distances from farthest to zero, left side before right, skips the duplicate at
        // distance 0, and returns the index at drawing slot i. With 5 children and center 2 the
        // order is 0, 4, 1, 3, 2, so the center is drawn last and on top.
        for (int distance = childCount; distance >= 0; distance--) {
            for (int side = -1; side <= 1; side += 2) {
                int index = center + side * distance;
                if (distance == 0 && side == 1) {
                    continue;
                }
                if (index >= 0 && index < childCount) {
                    if (order == i) {
                        return index;
                    }
                    order++;
                }
            }
        }
        // Every index lies within childCount of the center, so each slot from 0 to childCount-1 is
        // matched above before this line.
        return i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here too because, once interception starts, onTouchEvent gets no down event
            // and relies on these values.
            mDownX = ev.getX();
            mDownScroll = mScrollPosition;
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
        }
        // Taps and small moves stay with the children until the horizontal slop is passed.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no cards, the touch is not consumed.
        if (getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    // A new touch stops any snap in progress, and its cancel flag keeps it from
                    // selecting.
                    mAnimator.cancel();
                }
                mDownX = ev.getX();
                mDownScroll = mScrollPosition;
                mDragging = false;
                // Consuming the down event is what lets the following move and up events arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Turns finger travel into cards using the first child's width. With spacing
                    // 240 px and scroll 1, dragging 120 px left gives 1 + 0.5 = 1.5, while
                    // dragging right lowers it.
                    float position = mDownScroll - (ev.getX() - mDownX) / spacing(getChildAt(0));
                    // Clamped so a drag cannot go past the first or last card.
                    mScrollPosition = Math.max(0, Math.min(position, getChildCount() - 1));
                    applyTransforms();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    // Snaps to the nearest card, and select runs when the animation ends.
                    scrollToChild(Math.round(mScrollPosition));
                } else {
                    // A release that never passed the slop counts as a tap.
                    performItemClick(ev.getX(), ev.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A cancelled gesture snaps to the nearest card, just like a release after
                // dragging.
                scrollToChild(Math.round(mScrollPosition));
                return true;
        }
        return false;
    }

    /** 从最上面的卡片往下找点中的那张 */
    private void performItemClick(float x, float y) {
        // Slot getChildCount()-1 is drawn last, so looping downwards tests the topmost card first.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            int index = getChildDrawingOrder(getChildCount(), i);
            View child = getChildAt(index);
            // The hit box is the card's scaled size around its translated center; translationY is
            // never set here, so the vertical test uses the layout center.
            float halfWidth = child.getWidth() * child.getScaleX() / 2;
            float halfHeight = child.getHeight() * child.getScaleY() / 2;
            float cx = (child.getLeft() + child.getRight()) / 2f + child.getTranslationX();
            float cy = (child.getTop() + child.getBottom()) / 2f;
            if (Math.abs(x - cx) <= halfWidth && Math.abs(y - cy) <= halfHeight) {
                playSoundEffect(android.view.SoundEffectConstants.CLICK);
                if (mOnItemClickListener != null) {
                    // The child index equals the adapter position because populate adds one child
                    // per position, in order.
                    mOnItemClickListener.onItemClick(this, child, index, mAdapter.getItemId(index));
                }
                return;
            }
        }
    }
}
