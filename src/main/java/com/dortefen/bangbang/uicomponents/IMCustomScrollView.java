/*
 * ScrollView that, when already at the top and dragged downward, shifts its first child down by
 * half the drag distance and slides it back on release. onInterceptTouchEvent takes over the
 * gesture, onTouchEvent moves the child and saves its bounds in normal, and recover() restores
 * them. isCount and isFirst carry gesture state between moves, and the listener fires once per
 * pull.
 */
package com.dortefen.bangbang.uicomponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

@SuppressLint("NewApi")
public class IMCustomScrollView extends ScrollView {
    private View mInnerLayout;
    private float mLastMoveY;
    /**
     * Original child bounds; empty means the child is not shifted.
     */
    private Rect normal = new Rect();
    /**
     * False on the first move of a pull so that move shifts by 0, which avoids a jump from a stale
     * mLastMoveY.
     */
    private boolean isCount = false;
    private float mPointY;
    private float mPointX;
    private OnDownPullListener listener;
    private boolean isFirst = true;



    public IMCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPointX = ev.getX();
                mPointY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastMoveY = ev.getY();
                // Straight-line distance from the down point; for example, down at (50,100) and
                // now (50,115) gives 15.
                double distance = Math.sqrt(Math.pow(ev.getX() - mPointX, 2) + Math.pow(ev.getY() - mPointY, 2));

                // Moves under 10 pixels are not taken over, so taps reach child views.
                if (distance < 10) {
                    return false;
                }

                if (isNeedMove() && getScrollY() == 0 && distance > 10) {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a child every event is swallowed, because the method still returns true.
        if (mInnerLayout != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPointY = ev.getY();
                    super.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    super.onTouchEvent(ev);
                    if (isNeedAnimation() && isCount) {
                        recover();
                        isCount = false;
                        isFirst = true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    float preY = mLastMoveY;// 上一次的Y坐标
                    float nowY = ev.getY();// 时时Y坐标
                    // Negative when the finger moves down: previous y 200 and now 220 give -20.
                    int deltaY = (int) (preY - nowY);// 滚动距离
                    if (!isCount) {
                        deltaY = 0; // 在这里要归0.
                    }
                    mLastMoveY = nowY;
                    // isFirst is reset only on release after a shift, so the listener is called
                    // once per pull, from the second move on.
                    if (listener !=null && deltaY < 0 && isFirst) {
                        isFirst = false;
                        listener.onDownPull();
                    }


                    if (isNeedMove() && getScrollY() == 0) {
                        setVerticalScrollBarEnabled(false);
                        if (normal.isEmpty()) {
                            normal.set(mInnerLayout.getLeft(), mInnerLayout.getTop(), mInnerLayout.getRight(), mInnerLayout.getBottom());
                        }
                        // Integer halving: a deltaY of -20 moves the child down by 10 pixels.
                        mInnerLayout.layout(mInnerLayout.getLeft(), mInnerLayout.getTop() - deltaY / 2, mInnerLayout.getRight(),

                                mInnerLayout.getBottom() - deltaY / 2);
                        isCount = true;
                    } else {
                        setVerticalScrollBarEnabled(true);
                        try {
                            return super.onTouchEvent(ev);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
        Log.w("jack","---onTouchevent scrollView");
        return true;
    }

    // 回缩动画
    public void recover() {
        TranslateAnimation ta = new TranslateAnimation(0, 0, mInnerLayout.getTop(), normal.top);
        ta.setDuration(500);

        mInnerLayout.startAnimation(ta);
        // The layout is reset at once; the animation only draws the child sliding back over 500
        // ms, and left is fixed at 0.
        mInnerLayout.layout(0, normal.top, mInnerLayout.getWidth(), normal.bottom);

        normal.setEmpty();
    }

    public boolean isNeedAnimation() {
        return !normal.isEmpty();
    }

    // 是否移动布局
    public boolean isNeedMove() {
        int scrollY = getScrollY();
        Log.e("jack", "scrolly=" + scrollY);
        // True when the finger is now below where it went down, meaning a downward drag.
        return mPointY < mLastMoveY;
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only the first child is moved; with no child, touch handling is skipped.
            mInnerLayout = getChildAt(0);
        }
    }

    public void setOnDownPullListener(OnDownPullListener listener) {
        this.listener = listener;
    }

    public interface OnDownPullListener {
        void onDownPull();

    }
}
