/*
 * Puts a header above a holder for the content view and expands or collapses that holder, either
 * at once or by animating its layout height. setContentView pulls the content view off any parent
 * it had before adding it, so one content view can move between rows. Every show or hide variant
 * first cancels a running animation, so the opened and running flags follow the latest call.
 */
package com.dortefen.peipei.common.view.component.expandablelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可展开的列表行：上面是头部view，下面是选项区（内容view），点击行时展开或收起选项区。
 * 内容view由适配器在展开时换上（两个内容view轮流使用），换上之前先从原来的行上取下。
 * 行上记着它所显示的数据和位置。
 */
public class IMExpandableLayoutItem extends LinearLayout {

    /**
     * Length of show and hide in milliseconds.
     */
    private static final int ANIMATION_DURATION = 200;

    private View mHeaderView;
    private ViewGroup mContentHolder;
    private LinearLayout mContentView;
    private Object mAttachedVo;
    /**
     * Stays -1 until a position is attached.
     */
    private int mAttachedPosition = -1;
    private boolean mOpened = false;
    private boolean mAnimationRunning = false;
    private ValueAnimator mAnimator;

    public IMExpandableLayoutItem(Context context) {
        super(context);
        init(context);
    }

    public IMExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mContentHolder = new LinearLayout(context);
        mContentHolder.setVisibility(GONE);
        // The holder is added first and starts hidden; setHeaderView inserts the header at index 0
        // so it sits above the holder.
        addView(mContentHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, 0);
    }

    public void setContentView(LinearLayout content) {
        // The view is already in this holder, so it is only recorded; this avoids removing and
        // re-adding the same child.
        if (content.getParent() == mContentHolder) {
            mContentView = content;
            return;
        }
        mContentHolder.removeAllViews();
        // A view can have only one parent, so it is detached from its previous row before being
        // added here.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mContentView = content;
        mContentHolder.addView(content);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setAttachedVo(Object vo) {
        mAttachedVo = vo;
    }

    public Object getAttachedVo() {
        return mAttachedVo;
    }

    public void setAttachedPosition(int position) {
        mAttachedPosition = position;
    }

    public int getAttachedPosition() {
        return mAttachedPosition;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public boolean getIsAnimationRunning() {
        return mAnimationRunning;
    }

    /** 立即展开，不带动画 */
    public void showNow() {
        cancelAnimation();
        mOpened = true;
        setHolderHeight(LayoutParams.WRAP_CONTENT);
        mContentHolder.setVisibility(VISIBLE);
    }

    /** 立即收起，不带动画 */
    public void hideNow() {
        cancelAnimation();
        mOpened = false;
        mContentHolder.setVisibility(GONE);
        setHolderHeight(LayoutParams.WRAP_CONTENT);
    }

    /** 展开（高度从0增长到内容高度） */
    public void show() {
        cancelAnimation();
        mOpened = true;
        // Before the first layout getWidth is 0, so the screen width is used for measuring
        // instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // An exact width with an unspecified height yields the content's full natural height,
        // which is the target of the animation.
        mContentHolder.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The height is set to 0 before the holder becomes visible, so it never shows at full size
        // for one frame.
        setHolderHeight(0);
        mContentHolder.setVisibility(VISIBLE);
        animateHeight(0, mContentHolder.getMeasuredHeight(), false);
    }

    /** 收起（高度减到0后隐藏） */
    public void hide() {
        cancelAnimation();
        mOpened = false;
        // Collapses from the current laid-out height, so a hide during a half-finished show starts
        // from where the holder is.
        animateHeight(mContentHolder.getHeight(), 0, true);
    }

    private void animateHeight(int from, int to, final boolean goneAtEnd) {
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHolderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationRunning = false;
                if (goneAtEnd) {
                    mContentHolder.setVisibility(GONE);
                }
                // The height returns to wrap-content so later content changes resize the holder
                // normally.
                setHolderHeight(LayoutParams.WRAP_CONTENT);
            }
        });
        mAnimationRunning = true;
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            // Listeners are removed before cancel because cancel would otherwise run
            // onAnimationEnd, which could hide the holder or reset its height after a newer call.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mAnimationRunning = false;
    }

    /**
     * The changed height only triggers a new layout once setLayoutParams is called.
     */
    private void setHolderHeight(int height) {
        ViewGroup.LayoutParams lp = mContentHolder.getLayoutParams();
        lp.height = height;
        mContentHolder.setLayoutParams(lp);
    }
}
