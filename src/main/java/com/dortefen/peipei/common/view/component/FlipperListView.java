/*
 * Lets a ListView be pulled past its top by raising its top padding. While the list is at the top
 * and the finger moves down, half of each move goes into mPull, and setPull applies that as the
 * top padding so the rows slide down. On release a ValueAnimator brings mPull back to 0 through
 * the same setPull, and a new touch cancels that animation.
 */
package com.dortefen.peipei.common.view.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可以在顶部继续下拉的列表：列表已到顶部时手指下拉，内容跟随下移（下拉距离的一半），头部view的top随之变为正数；
 * 松手后回弹到原位。详情页据此在下拉时放大头图。
 */
public class FlipperListView extends ListView {

    private static final int SPRING_BACK_DURATION = 200;

    private float mLastY = -1;
    private int mPull = 0;
    private ValueAnimator mSpringBack;

    public FlipperListView(Context context) {
        super(context);
    }

    public FlipperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipperListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isAtTop() {
        // An empty list counts as at the top.
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop() - mPull);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSpringBack != null) {
                    mSpringBack.cancel();
                }
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // -1 means no DOWN started this gesture, so the first MOVE only sets the reference
                // and gives dy 0.
                if (mLastY < 0) {
                    mLastY = ev.getY();
                }
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (mPull > 0 || (dy > 0 && isAtTop())) {
                    // A 40px finger move adds 20; moving back up lowers the pull, never below 0.
                    setPull(Math.max(0, mPull + (int) (dy / 2)));
                    if (mPull > 0) {
                        // While pulled, the move is consumed so ListView does not scroll as well.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPull > 0) {
                    springBack();
                    // Passing the release on as CANCEL keeps ListView from treating it as a tap on
                    // a row.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setPull(int pull) {
        mPull = pull;
        setPadding(getPaddingLeft(), pull, getPaddingRight(), getPaddingBottom());
    }

    private void springBack() {
        mSpringBack = ValueAnimator.ofInt(mPull, 0);
        mSpringBack.setDuration(SPRING_BACK_DURATION);
        mSpringBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPull((Integer) animation.getAnimatedValue());
            }
        });
        mSpringBack.start();
    }
}
