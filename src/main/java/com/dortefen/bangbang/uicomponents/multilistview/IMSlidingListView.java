/*
 * Makes a ListView slide sideways like a drawer by scrolling this FrameLayout horizontally: an
 * offset of 0 means fully shown (opened), and minus the measured width means shifted fully aside
 * (closed). open, close and finger releases start a Scroller animation. computeScroll replays that
 * animation frame by frame and fades an optional shadow view by how much of the frame is visible.
 * onInterceptTouchEvent decides for each gesture whether taps and vertical drags stay with the
 * list or horizontal drags are taken, and onTouchEvent then drags the offset and snaps or flings
 * it on release. Both handlers share the direction flags, touch state, last X and velocity
 * tracker, and the direction flags that onTouchEvent reads are set by the intercept pass on
 * ACTION_DOWN.
 */
package com.dortefen.bangbang.uicomponents.multilistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.dortefen.bangbang.uicomponents.R;

public class IMSlidingListView extends FrameLayout {

	/*
	 * 动画(scroll)持续时间//
	 */
	private static final int DURATION = 500;
	
	/*
	 * 不拖动状态//
	 */
    private static final int TOUCH_STATE_REST = 0;
    
    /*
     * 拖动状态//
     */
    private static final int TOUCH_STATE_SCROLLING = 1;
    
    /*
     * 是否按下（）设置一个标记用于其他动作的判断//
     */
    private boolean isActionDown;
    
    /*
     * listview的点击事件//
     */
    private OnItemClickListener mOnItemClickListener;
    
    /*
     * 设置interface监听listview的点击事件//
     */
    public interface OnItemClickListener{
    	void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
    
    /*
     * listview的touch事件//
     */
    private OnTouchListViewListener mOnTouchListViewListener;
    
    /*
     * 设置interface监听listview的touch事件//
     */
    public interface OnTouchListViewListener{
    	boolean onTouch(View v, MotionEvent ev);
    }
    
    /*
     * ListView
     */
    private ListView mListView;
    
    /*
     * Inflater//
     */
    private LayoutInflater mInflater;
    
    /*
     * scroll//
     */
    private Scroller mScroller;
    
    /*
     * 两个笨boolean变量标记触发fling时是从listview的左边还是右边划动//
     */
    private Boolean mFromLeft;
    /**
     * Both flags are set on ACTION_DOWN only when the frame is opened. mFromLeft lets a rightward
     * drag start closing, and mFromRight lets any horizontal drag start and makes a release
     * without dragging close the frame.
     */
    private Boolean mFromRight;
    
    /*
     * 标记是否是滚动中否则惯性滑动能与是否松手冲突//
     */
    private boolean mScrolling;
    
    /*
     * 需要touch slop，最小的偏移量//
     */
    private int mTouchSlop;
    
    /*
     * 记录初次触动时的位置（x）//
     */
    private float mLastX;
    
    /*
     * 检测速率//
     */
    private VelocityTracker mVelocityTracker;
    
    /*
     * 初始状态为REST,控制拖动//
     */
    private int mTouchState = TOUCH_STATE_REST;
    
    /*
     * 遮罩层 平滑滑动//
     */
    private View mShadow;

	/*
	 * 在代码中创建时调用//
	 */
    public IMSlidingListView(Context context) {
		// Sets only the touch slop and the scroller; no ListView is inflated here, so the list
		// setters below do nothing for a frame built this way.
		super(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
		mScroller = new Scroller(context);
	}
	
	/**
	 * Inflates the list layout into this frame and forwards the list's item clicks and touches to
	 * listeners set later.
	 */
	public IMSlidingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.common_sliding_list_view, this);
		mListView = (ListView) findViewById(R.id.sliding_list_view);
    	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(parent, view, position, id);
				}
			}
    	});
    	mListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mOnTouchListViewListener!=null) {
					mOnTouchListViewListener.onTouch(v, event);
				}
				// Returning false keeps the ListView handling every event itself, and the
				// forwarded listener's result is ignored.
				return false;
			}
		});
	}

	/**
	 * Creates only the scroller, so the touch slop stays 0 and no list is inflated.
	 */
	public IMSlidingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
	}
	
	/*
	 * 监听点击事件//
	 */
	public void setOnItemClickListener(OnItemClickListener listener){
		mOnItemClickListener = listener;
	}
	
	/*
	 * 监听touch事件//
	 */
	public void setOnTouchListViewListener(OnTouchListViewListener listener){
		mOnTouchListViewListener = listener;
	}

	/*
	 * 设置x轴的位置//
	 */
	public void setScrollViewPosition(int x, int y){
		// x is negated because the offset grows negative as the content moves right: an x equal to
		// the measured width places the frame fully closed, and an x of 0 places it fully opened.
		scrollTo(-x, y);
	}

	/*
	 * 关闭状态//
	 */
	public void close() {
		// 如果已经关闭则不做任何操作//
		if (isClosed()){	
			return;
		}
		// 滚动动画//
		int curX = getScrollX();
		int menuWidth = this.getMeasuredWidth();
		// 将视图位置移动(开始x,开始y,dx移动位置,dy移动位置,duration持续时间)//
		if (mScroller.isFinished()) {
			// Always ends at minus the width: for width 400 and curX -100 the delta is -300,
			// ending at -400. A call made while an animation is running is dropped.
			mScroller.startScroll(curX, 0,  -menuWidth - curX, 0, DURATION);
			invalidate();
		}
	}
	
    /*
     * 打开状态//
     */
	public void open() {
		// 如果已经打开则不做任何操作//
		if (isOpened()) {
			return;
		}
		// The frame is made visible first so that it can be drawn while it slides in.
		this.setVisibility(VISIBLE);
		// 滚动动画//
		int curX = getScrollX();
		int menuWidth = this.getMeasuredWidth();
		// 将视图位置移动//
		if (mScroller.isFinished()) {
			// A delta of -curX always ends at offset 0, for example from -400 by +400.
			mScroller.startScroll(curX, 0, -curX, 0, DURATION);
			invalidate();
		}
	}
	
	/*
	 * 关闭状态//
	 */
	public boolean isClosed() {
		// Before the first measure the width is 0, so at offset 0 this and isOpened are both true,
		// and open and close both return early.
		int menuWidth = this.getMeasuredWidth();
		return getScrollX() == (-menuWidth);
	}
	
    /*
     * 打开状态//
     */
	public boolean isOpened() {
		return getScrollX() == 0;
	}
	
	/*
	 * 用于完成移位的整个过程//
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		// While the Scroller runs, jumps to its current position and posts another invalidate so
		// that this method runs again on the next frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} 
		// 如果菜单未显示时把阴影隐藏//
		if (mShadow != null) {
			if (isClosed()) {
				mShadow.setVisibility(View.GONE);
			} else {
				// 如果菜单可见时，则显示阴影，透明度随滑动位置变化//
				mShadow.setVisibility(View.VISIBLE);
				int visibleWidth = getMeasuredWidth() - Math.abs(getScrollX());
				float ratio = visibleWidth / (float) getMeasuredWidth();
				// Alpha follows the visible share: width 400 and offset -100 give 300/400 = 0.75,
				// alpha 191. The shadow needs a background drawable.
				mShadow.getBackground().setAlpha((int) (255.0f * ratio));
			}
		}
	}
	
	/**
	 * 联动移动时阻止listview及其子视图的touch事件派发//
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		int action = ev.getAction();
		int mask = action & MotionEvent.ACTION_MASK;
		// Raw screen X is not moved by this frame's own scrolling, so it drives the slide; the
		// view-local point saved below only feeds the tap-or-vertical test.
		final float x = ev.getRawX();
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		
		switch(mask){
		
		case MotionEvent.ACTION_DOWN:
			isActionDown = true;
			mFromLeft = false;
			mFromRight = false;
			mPointX = ev.getX();
			mPointY = ev.getY();
			// 如果滑动尚未完成禁用拖动(判断速滑)//，或者说是否正在滑动//
			if (!mScroller.isFinished()) {
				mScrolling = true;
			}else {
				mScrolling = false;
			}
			if (!mScrolling) {
				mLastX = x;
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
						: TOUCH_STATE_SCROLLING;
				if (isOpened()) {
					mFromLeft = true;
				}
				if (x < getMeasuredWidth() && isOpened()) {
					mFromRight = true;
				}
				mVelocityTracker.addMovement(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.clear();
			if (!mScrolling) {
				// A gesture already handed to the list, or one that never moved, is not
				// intercepted, so list taps and scrolls complete normally.
				if (isListViewAction) {// listview滑动 左右联动不拦截事件
					isListViewAction = false;
					return false;
				}
				if (isMoved) {// 移动了才拦截事件
					isMoved = false;
				} else {
					return false;
				}
				if (mFromRight && mTouchState != TOUCH_STATE_SCROLLING) {
					close();
				}
				mTouchState = TOUCH_STATE_REST;
				mFromLeft = false;
				if (mFromRight) {
					mFromRight = false;
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mScrolling) {
				// Hands the rest of the gesture to the list while it is still within the tap
				// radius or has gone vertical.
				if (isListViewAction(mPointX, mPointY, ev.getX(), ev.getY())) {
					isListViewAction = true;
					return false;
				}
				final int xDiff = (int) (x - mLastX);
				boolean xMoved = Math.abs(xDiff) > mTouchSlop;
				mVelocityTracker.addMovement(ev);
				// A units value of 1 gives velocities in pixels per millisecond.
				mVelocityTracker.computeCurrentVelocity(1);
				float xVelocity = mVelocityTracker.getXVelocity();
				float yVelocity = mVelocityTracker.getYVelocity();
				if (Math.abs(yVelocity) >= Math.abs(xVelocity) && mFromLeft) {
					break;
				}
				if (xMoved && ((mFromLeft && xDiff > 0) || mFromRight)) {
					mTouchState = TOUCH_STATE_SCROLLING;
				}
				isMoved = true;
			}
			break;
		}
		if (mScrolling) {
			intercept = true;
		} else {
			// The first call after ACTION_DOWN never intercepts unless an animation is running, so
			// the list children still receive the down event.
			if (isActionDown) {
				isActionDown = false;
			} else {
				// An opened frame touched within its width intercepts even before the slop is
				// passed; otherwise interception starts only once the touch state is scrolling.
				if (mFromRight && mTouchState != TOUCH_STATE_SCROLLING
						&& isOpened()) {
					intercept = true;
				} else {
					if (mTouchState == TOUCH_STATE_REST) {
						intercept = false;
					} else {
						intercept = true;
					}
				}
			}
		}
		return intercept;
	}
	
	/**
	 * Set when a move is judged a list action and cleared on the next release; isMoved marks a
	 * horizontal move, and a release without one is left to the list.
	 */
	private boolean isListViewAction;
	private boolean isMoved;
	/**
	 * Down position in view coordinates, compared against later moves by isListViewAction.
	 */
	private float mPointX;
	private float mPointY;
	
	/**
	 * 判断是否为listview自身的动作（点击或上下滑动）//
	 */
	private boolean isListViewAction(float downX, float downY, float moveX, float moveY) {
		// Moves of 6 and 6 pixels give about 8.5, so the gesture counts as a tap. 30 pixels across
		// and 5 down give about 30.4 with a vertical distance of 5, so the gesture is horizontal
		// and this returns false.
		double distance = Math.sqrt(Math.pow(moveX - downX, 2) + Math.pow(moveY - downY, 2));
		if (distance < 10) {
			return true;
		}
		double verticalDistance = Math.abs(moveY - downY);
		if (verticalDistance > 10) {
			return true;
		}
		return false;
	}

    /*
     * 以抽屉的方式控制列表//
     */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 已完全关闭时不处理touch事件//
		if (getScrollX() == -getMeasuredWidth()) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		int action = ev.getAction();
		int mask = action & MotionEvent.ACTION_MASK;
		final float x = ev.getRawX();
		switch (mask) {
		case MotionEvent.ACTION_DOWN: {
			if (!mScroller.isFinished()) {
				mScrolling = true;
			}else {
				mScrolling = false;
			}
			if (!mScrolling) {
				mLastX = x;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (!mScrolling) {
				mVelocityTracker.addMovement(ev);
				mVelocityTracker.computeCurrentVelocity(1);
				float xVelocity = mVelocityTracker.getXVelocity();
				float yVelocity = mVelocityTracker.getYVelocity();
				if (Math.abs(yVelocity) >= Math.abs(xVelocity) && mFromLeft) {//允许ListView上下拖动
					return false;
				}
				final int xDiff = (int) (x - mLastX);
				boolean xMoved = Math.abs(xDiff) > mTouchSlop;
				if (xMoved && ((mFromLeft && xDiff > 0) || mFromRight)) {
					mTouchState = TOUCH_STATE_SCROLLING;
				}
				if (mTouchState == TOUCH_STATE_SCROLLING) {
					final int deltaX = (int) (x - mLastX);
					mLastX = x;
					int scrollX = getScrollX();
					// A rightward finger move makes deltaX positive and the offset more negative,
					// sliding toward closed: offset -50 with a 30 px move gives -80. Results are
					// clamped between minus the width and 0.
					int newScrollX = scrollX - deltaX;
					if (newScrollX > 0) {
						newScrollX = 0;
					} else if (newScrollX < -getMeasuredWidth()) {
						newScrollX = -getMeasuredWidth();
					}
					scrollTo(newScrollX, getScrollY());
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (!mScrolling) {
				if (mFromRight && mTouchState != TOUCH_STATE_SCROLLING) {
					close();
				}
				if (mTouchState == TOUCH_STATE_SCROLLING) {
					mVelocityTracker.addMovement(ev);
					mVelocityTracker.computeCurrentVelocity(1);
					float xVelocity = mVelocityTracker.getXVelocity();
					float yVelocity = mVelocityTracker.getYVelocity();
					int startX = getScrollX();
					int menuWidth = this.getMeasuredWidth();
					int dx = 0;
					// Flings faster than 2 px per ms are checked first: leftward with mFromRight
					// opens, and rightward, faster than vertical, with mFromLeft closes.
					if (mFromRight && xVelocity < 0 && Math.abs(xVelocity) > 2) {
						dx = -startX;
					} else if (mFromLeft && xVelocity > 0
							&& xVelocity > Math.abs(yVelocity)
							&& xVelocity > 2) {
						dx = -(menuWidth + startX);
					} else {
						// Otherwise the frame snaps. For width 400, -30 is within a tenth and
						// opens, -370 is past nine tenths and closes, and -200 closes when
						// mFromLeft is set and opens when it isn't.
						if (-startX < menuWidth / 10) {
							dx = -startX;
						}
						if (-startX > menuWidth * 9 / 10) {
							dx = -(menuWidth + startX);
						}
						if (!(-startX > menuWidth * 9 / 10)
								&& !(-startX < menuWidth / 10)) {
							if (mFromLeft) {
								dx = -(menuWidth + startX);
							} else {
								dx = -startX;
							}
						}
					}
					mScroller.startScroll(startX, getScrollY(), dx, 0, DURATION);
					invalidate();
				}
				mTouchState = TOUCH_STATE_REST;
				mFromLeft = false;
				mFromRight = false;
				mVelocityTracker.clear();
			}
			break;
		}
		}
		return true;
	}
	
    /**
     * These forward to the inner list and do nothing unless the constructor taking attributes
     * inflated it.
     */
    public void setSelector(int resId) {
    	if (mListView != null) {
    		mListView.setSelector(resId);
    	}
    }

    public void setDivider(Drawable divider) {
    	if (mListView != null) {
    		mListView.setDivider(divider);
    	}
    }

    public void setAdapter(BaseAdapter adapter) {
    	if (mListView != null) {
    		mListView.setAdapter(adapter);
    	}
    }
    
    /**
     * computeScroll shows, hides and fades this view, setting the alpha on its background
     * drawable.
     */
    public void setShadow(View shadow) {
    	mShadow = shadow;
    }
}
