/*
 * Stacks a loading header, the content view and a loading footer, hiding both loading rows with
 * negative padding and revealing them by scrolling the container itself. onInterceptTouchEvent
 * takes the gesture from the content once a vertical drag starts at a permitted end. onTouchEvent
 * then feeds moves to pullEvent, which scrolls and switches between pull-to-refresh and
 * release-to-refresh. On release the container either starts refreshing, holding one loading row
 * in view and calling the listener, or animates back; callers end a refresh with
 * onRefreshComplete.
 */
package com.dortefen.bangbang.uicomponents.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.pulltorefresh.internal.LoadingLayout;

/**
 * 下拉刷新 / 上拉加载的容器：内容视图（列表、网格、滚动视图）到顶时下拉露出头部，到底时上拉露出底部，
 * 拉过头部高度后松手进入刷新状态并通知监听，直到调用 onRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 允许从哪一端拉动 */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** 任一端拉动刷新时只回调一个方法 */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 下拉和上拉分别回调 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The container moves by half the finger's travel, which gives the pull its resistance.
     */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 200;

    /**
     * mState runs RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING; only pullEvent and
     * setState assign it.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mLoadingHeight;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private int mState = STATE_RESET;
    /** 当前（或最近一次）拉动是否从头部开始 */
    private boolean mPullFromStart = true;
    /**
     * Set on the move that passes the slop and cleared on down, up or cancel.
     */
    private boolean mIsBeingDragged;
    private float mInitialMotionY, mLastMotionY, mInitialMotionX;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, e.g. 180 px at density 3; it is the height of both loading rows and the
        // pull distance needed for release-to-refresh.
        mLoadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // Called from this constructor before any subclass field initializers have run, so
        // implementations must not rely on their own instance fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        // 头部和底部放在可见区域之外，拉动时滚动露出
        setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
    }

    /** 生成被包裹的内容视图 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容视图已滚到顶部，可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 内容视图已滚到底部，可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        // Only one listener kind is kept at a time.
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    /** 最近一次刷新是否由下拉头部触发 */
    public boolean isHeaderShown() {
        return mPullFromStart;
    }

    /** 结束刷新状态，收起头部或底部 */
    public void onRefreshComplete() {
        // Skipped when already in RESET; from any other state it animates back to 0 and restores
        // both rows' text.
        if (mState != STATE_RESET) {
            setState(STATE_RESET);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, or with pulling disabled, touches go straight to the content, so it
        // stays scrollable during a refresh.
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialMotionY = mLastMotionY = event.getY();
            mInitialMotionX = event.getX();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float y = event.getY();
            float diff = y - mLastMotionY;
            float absDiff = Math.abs(diff);
            // mLastMotionY still holds the down position here, so diff is the total travel since
            // down. It must beat the slop and the sideways travel: 20 px down and 5 px sideways
            // with a slop of 16 starts a pull from the top.
            if (absDiff > mTouchSlop && absDiff > Math.abs(event.getX() - mInitialMotionX)) {
                if (mMode.permitsPullFromStart() && diff >= 1f && isReadyForPullStart()) {
                    mPullFromStart = true;
                    mIsBeingDragged = true;
                } else if (mMode.permitsPullFromEnd() && diff <= -1f && isReadyForPullEnd()) {
                    mPullFromStart = false;
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    mLastMotionY = y;
                }
            }
        }
        // Returning true on the move that starts a drag makes the framework cancel the content's
        // gesture and send the remaining events to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                mInitialMotionX = event.getX();
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Without a listener, a release past the threshold just snaps back, so
                    // refreshing is only entered when there is a callback to tell.
                    if (mState == STATE_RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(STATE_REFRESHING);
                    } else {
                        setState(STATE_RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        int scroll;
        if (mPullFromStart) {
            // Only the direction chosen at drag start can move: pulling down 150 px from the top
            // gives -75, and moving back past the start stops at 0 rather than pulling from the
            // other end.
            scroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        } else {
            scroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        }
        // Capped at twice the loading height, e.g. ±360 px at density 3.
        scroll = Math.max(-2 * mLoadingHeight, Math.min(2 * mLoadingHeight, scroll));
        scrollTo(0, scroll);
        if (scroll != 0) {
            // Each label change runs once, on entering its state; at a scroll of exactly 0 the
            // state is left as it was.
            if (Math.abs(scroll) <= mLoadingHeight && mState != STATE_PULL_TO_REFRESH) {
                mState = STATE_PULL_TO_REFRESH;
                loadingLayout().reset();
            } else if (Math.abs(scroll) > mLoadingHeight && mState != STATE_RELEASE_TO_REFRESH) {
                mState = STATE_RELEASE_TO_REFRESH;
                loadingLayout().releaseToRefresh();
            }
        }
    }

    private LoadingLayout loadingLayout() {
        return mPullFromStart ? mHeaderLayout : mFooterLayout;
    }

    private void setState(int state) {
        mState = state;
        if (state == STATE_REFRESHING) {
            loadingLayout().refreshing();
            // Minus or plus the loading height keeps the whole header or footer in view while
            // refreshing.
            smoothScrollTo(mPullFromStart ? -mLoadingHeight : mLoadingHeight);
            // The listener is called as soon as the animation starts, not when it ends.
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            } else if (mOnRefreshListener2 != null) {
                if (mPullFromStart) {
                    mOnRefreshListener2.onPullDownToRefresh(this);
                } else {
                    mOnRefreshListener2.onPullUpToRefresh(this);
                }
            }
        } else {
            smoothScrollTo(0);
            mHeaderLayout.reset();
            mFooterLayout.reset();
        }
    }

    private void smoothScrollTo(int y) {
        // A running animation is cancelled first so two animators never fight over scrollY.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // Starting from the current scrollY continues from wherever the finger or an earlier
        // animation left the container.
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(SCROLL_DURATION);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }
}
