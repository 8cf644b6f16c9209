/*
 * Lets the user long-press a grid item and drag it to a new slot, while the grid measures itself
 * to full height so it can sit inside a ScrollView. dispatchTouchEvent records the pressed item,
 * copies it into a bitmap and schedules mLongClickRunnable; leaving the item, lifting or
 * cancelling removes that runnable. When the runnable fires, the item is hidden and its copy is
 * added as a floating window view. onTouchEvent then moves that view and, through onSwapItem, asks
 * the adapter to reorder and animates the shifted cells. A new swap waits until mAnimationEnd is
 * true again.
 */
package com.dortefen.bangbang.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.dortefen.bangbang.uicomponents.DragGridView.DragGridBaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class IMDragGridView extends GridView {

	/**
	 * Receives the adapter position of a tap that went down and up inside the same item while no
	 * drag was running.
	 */
	public interface OnClickItemListener {
		void onClickItem(int position);
	}

	private OnClickItemListener onClickItemListener;
	private DragGridBaseAdapter mDragAdapter;// DragGridAdapter
	/**
	 * Delay in milliseconds between ACTION_DOWN and the start of a drag; changed through
	 * setDragResponseMS.
	 */
	private long dragResponseMS = 1000;
	/**
	 * While itemCount is below maxCount, the grid's last adapter position can neither be dragged
	 * nor take part in a swap; see canDragItem and canSwapToLastItem.
	 */
	private int maxCount = 16;
	private int itemCount;
	private boolean isDrag = false;
	private int mDownX;// ACTION_DOWN时的X
	private int mDownY;// ACTION_DOWN时的Y
	private int moveX;// onTouch中的X
	private int moveY;// onTouch中的Y
	private int mDragPosition;// 正在拖拽的position
	private View mStartDragItemView = null;// 正在拖拽的View
	private ImageView mDragImageView;// 拖动的图片

	// 我们拖拽的item对应的Bitmap
	private Bitmap mDragBitmap;
	/**
	 * True while no reorder animation is running; onSwapItem starts no swap while it is false.
	 */
	private boolean mAnimationEnd;
	private WindowManager mWindowManager;// windowManager
	private WindowManager.LayoutParams mWindowLayoutParams;// item镜像的布局参数
	private ScrollView mParentSV;// GridView的父ScrollView

	// 触发item点击位置的x坐标到item的左边框x坐标的距离.
	private int mPoint2ItemLeft;

	// 触发item点击位置的y坐标到item的上边框y坐标的距离.
	private int mPoint2ItemTop;

	// 拖拽的item对应的镜像的y坐标到windows上边框y坐标的距离
	private int mOffset2Top;

	// 拖拽的item对应的镜像的x坐标到windows左边框x坐标的距离
	private int mOffset2Left;

	// 状态栏的高度
	private int mStatusHeight;
	/**
	 * Copies of the column settings, kept because animateReorder needs a concrete column count;
	 * onMeasure turns AUTO_FIT into a number.
	 */
	private int mNumColumns;
	private int mColumnWidth;
	private int mHorizontalSpacing;
	private boolean mNumColumnsSet;

	/**
	 * count is how many animations of the current reorder have ended and animationNum how many
	 * were started; ItemAnimationListener resets both once they match.
	 */
	private int count = 0;
	private int animationNum = 0;

	/**
	 * Created on the thread that builds the view and used only to delay and cancel the long-press
	 * runnable.
	 */
	private Handler mHandler = new Handler();

	public IMDragGridView(Context context) {
		this(context, null);
	}

	public IMDragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IMDragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Starts true so the first swap is allowed.
		mAnimationEnd = true;
		mVibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// getStatusHeight casts the context to Activity, so this view must be built with an
		// Activity context or the cast throws ClassCastException.
		mStatusHeight = getStatusHeight(context); // 获取状态栏的高度

		// Unless setNumColumns already ran during super construction, the count is treated as
		// AUTO_FIT and resolved in onMeasure.
		if (!mNumColumnsSet) {
			mNumColumns = AUTO_FIT;
		}
	}

	public void setAdapter(ListAdapter adapter) {

		super.setAdapter(adapter);
		// Any adapter that does not implement DragGridBaseAdapter is rejected with
		// IllegalStateException; mDragAdapter keeps the typed reference used for reorder, hide and
		// stop calls.
		if (!(adapter instanceof DragGridBaseAdapter)) {
			throw new IllegalStateException(
					"the adapter must be implements DragGridAdapter");
		}
		mDragAdapter = (DragGridBaseAdapter) adapter;
	}
	@Override
	public void setNumColumns(int numColumns) {
	      super.setNumColumns(numColumns);
	      mNumColumnsSet = true;
	      mNumColumns = numColumns;
	    }
	public void setColumnWidth(int columnWidth) {
	      super.setColumnWidth(columnWidth);
	      mColumnWidth = columnWidth;
	    }
	public void setHorizontalSpacing(int horizontalSpacing) {
	      super.setHorizontalSpacing(horizontalSpacing);
	      mHorizontalSpacing = horizontalSpacing;
	    }
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	      // Chooses the largest column count whose columns plus the spacing between them fit the
	      // padded width, or 2 when no column width is known. Example: width 500, column 120,
	      // spacing 20: 500/120 gives 4, but 4*120+3*20=540 is too wide, so 3 (400) is used.
	      // Because mNumColumns then holds that number, later passes skip this block.
	      if (mNumColumns == AUTO_FIT) {
	        int numFittedColumns = 2;
	        if (mColumnWidth > 0) {
	          int gridWidth = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
	            - getPaddingRight(), 0);
	          numFittedColumns = gridWidth / mColumnWidth;
	          if (numFittedColumns > 0) {
	            while(numFittedColumns != 1) {
	              if (numFittedColumns * mColumnWidth + (numFittedColumns - 1) * mHorizontalSpacing
	                  <= gridWidth) {
	               break;
	              }
	              numFittedColumns--;
	            }
	          } else {
	            numFittedColumns = 1;
	          }
	        }
	        mNumColumns = numFittedColumns;
	      }
	  // A huge AT_MOST height lets GridView lay out every row instead of scrolling itself. The
	  // value is shifted right by two because the top two bits of a MeasureSpec hold the mode.
	  int expandSpec = MeasureSpec.makeMeasureSpec(
	      Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	  super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void setOnClickItemListener(OnClickItemListener listener) {
		this.onClickItemListener = listener;
	}

	public void setDragResponseMS(long dragResponseMS) {
		this.dragResponseMS = dragResponseMS;
	}

	/**
	 * 设置数据之前必须先设置maxCount mAdapter数据总数目
	 * 
	 * @param maxCount
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * 设置item数据的数量
	 * 
	 * @param itemCount
	 */
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * When the grid is full any position may take a swap; otherwise the last position, getCount()
	 * - 1, is excluded. Example: maxCount 16, itemCount 5, getCount() 6: positions 0 to 4 pass, 5
	 * fails. With itemCount above maxCount every position fails.
	 */
	private boolean canSwapToLastItem(int tempPosition) {

		boolean canSwap = true;

		if (itemCount == maxCount || (itemCount < maxCount
				&& tempPosition < getCount() - 1)) { // 未满时最后一个item不能交换
			canSwap = true;
		} else {
			canSwap = false;
		}
		return canSwap;
	}

	/**
	 * 判断当前item是否能drag
	 * @return
	 */
	private boolean canDragItem() {

		// Applies the rule of canSwapToLastItem to the pressed position; a press on no item is
		// never draggable.
		boolean canDrag = false;
		if (mDragPosition != AdapterView.INVALID_POSITION) { // 如果数据可以响应

			if (itemCount == maxCount || (itemCount < maxCount
					&& mDragPosition < getCount() - 1)) { // 未满时最后一个item不能拖拽
				canDrag = true;
			} else {
				canDrag = false;
			}
		}
		return canDrag;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * 如果在down和up之间用户移动手指的话，停止长按判定，即不能拖动，也不能有点击的响应
	 * 
	 * @see android.view.ViewGroup#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
			// A press on empty grid space leaves INVALID_POSITION, so no long press is scheduled
			// and onTouchEvent reports no click.
			mDragPosition = pointToPosition(mDownX, mDownY);
			if (mDragPosition == AdapterView.INVALID_POSITION) {
				break;
			}
			// 使用Handler延迟dragResponseMS执行mLongClickRunnable
			mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
			// Children are indexed from the first visible position, so the adapter position is
			// converted; this view is the one hidden when the drag starts.
			mStartDragItemView = getChildAt(mDragPosition
					- getFirstVisiblePosition());
			// 计算mDownY在mStartDragItemView中的位置
			mPoint2ItemTop = mDownY - mStartDragItemView.getTop();
			mPoint2ItemLeft = mDownX - mStartDragItemView.getLeft();
			// 计算mOffset2Top,mOffset2Left，moveY-mDownY的值
			mOffset2Top = (int) (ev.getRawY() - mDownY);
			mOffset2Left = (int) (ev.getRawX() - mDownX);

			// The cache is copied with createBitmap before it is destroyed, so mDragBitmap stays
			// usable. The copy is taken on every press, whether or not a drag follows.
			mStartDragItemView.setDrawingCacheEnabled(true);
			// 获得mStartDragItemView在缓存中的bitmap对象
			mDragBitmap = Bitmap.createBitmap(mStartDragItemView
					.getDrawingCache());
			// 禁止显示缓存
			mStartDragItemView.destroyDrawingCache();

			break;
		case MotionEvent.ACTION_MOVE:
			// These locals shadow the moveX and moveY fields; only onTouchEvent writes the fields.
			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();
			// 如果我们在按下的item上面移动，只要不超过item的边界我们就移除mRunnable
			if (!isTouchInItem(mStartDragItemView, moveX, moveY)) {
				mHandler.removeCallbacks(mLongClickRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.removeCallbacks(mLongClickRunnable);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/*
	 * (非 Javadoc) 处理滑动
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		boolean handled = true;
		// Once the drag has started and the floating image exists, every event goes to the drag
		// and none reaches GridView.
		if (isDrag && mDragImageView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				// 拖动item
				onDragItem(moveX, moveY);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				// The hidden child is shown again and the floating image removed before the
				// adapter is told; clearing isDrag returns later events to normal GridView
				// handling.
				onStopDrag();
				if (mDragAdapter != null) {
					mDragAdapter.onStopDrag();
				}

				isDrag = false;
				break;
			}
		} else {

			// A tap counts as a click only when it lifts inside the pressed item's bounds;
			// onClickItemListener must be set before the grid takes taps.
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& mDragPosition != INVALID_POSITION
					&& isTouchInItem(mStartDragItemView, (int) ev.getX(), (int) ev.getY())) {
				onClickItemListener.onClickItem(mDragPosition);
			}

			handled = super.onTouchEvent(ev);
		}

		return handled;
	}

	/**
	 * 判断手指是否在移动的item上，手指在移动的item上时不应该响应点击事件
	 * 
	 * @param dragView
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isTouchInItem(View dragView, int x, int y) {
		// Bounds are in grid coordinates and include both edges; with no pressed view the result
		// is false.
		if (dragView == null) {
			return false;
		}
		int leftOffset = dragView.getLeft();
		int topOffset = dragView.getTop();
		if (x < leftOffset || x > leftOffset + dragView.getWidth()) {
			return false;
		}

		if (y < topOffset || y > topOffset + dragView.getHeight()) {
			return false;
		}

		return true;
	}

	/**
	 * 震动器
	 */
	private Vibrator mVibrator;

	/**
	 * 执行长摁操作
	 */
	private Runnable mLongClickRunnable = new Runnable() {
		@Override
		public void run() {
			// 判断当前item是否可以拖拽
			if (canDragItem()) {
				// Runs on the handler's thread after dragResponseMS. The real item is hidden so
				// only the floating copy shows, the device vibrates for 50 ms and the parent
				// ScrollView is asked not to intercept the moves.
				isDrag = true; // 设置可以拖拽
				mVibrator.vibrate(50); // 震动一下
				mStartDragItemView.setVisibility(View.INVISIBLE);// 隐藏该item
				setParentScrollAble(false);
				// 根据我们按下的点显示item镜像
				createDragImage(mDragBitmap, mDownX, mDownY);
			}
		}
	};

	/**
	 * 创建移动的item对应的ImageView
	 * 
	 * @param bitmap
	 * @param downX
	 *            按下的点相对父控件的X坐标
	 * @param downY
	 *            按下的点相对父控件的Y坐标
	 */
	private void createDragImage(Bitmap bitmap, int downX, int downY) {
		// 如果当前已经有镜像，删除
		removeDragImage();

		// Places the copy so the finger keeps its grab point: press point minus the in-item
		// offset, plus the grid's screen offset, minus mStatusHeight. Example: downY 300,
		// mPoint2ItemTop 40, mOffset2Top 250, mStatusHeight 60 gives y = 450.
		mWindowLayoutParams = new WindowManager.LayoutParams();
		// 设置GridView对应窗体的位置
		mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
		mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

		mWindowLayoutParams.x = downX - mPoint2ItemLeft + mOffset2Left;
		mWindowLayoutParams.y = downY - mPoint2ItemTop + mOffset2Top
				- mStatusHeight;

		mWindowLayoutParams.alpha = 0.55f; // 透明度 .55f
		mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// Not focusable and not touchable, so touches keep reaching the grid and keep driving
		// onTouchEvent.
		mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		mDragImageView = new ImageView(getContext());
		mDragImageView.setImageBitmap(bitmap);
		mWindowManager.addView(mDragImageView, mWindowLayoutParams);

	}

	/**
	 * 移除拖动item对应的ImageView
	 */
	private void removeDragImage() {

		// The null check lets this run before any image exists and twice in a row.
		if (mDragImageView != null) {
			mWindowManager.removeView(mDragImageView);
			mDragImageView = null;
		}
	}

	/**
	 * 移动item
	 * 
	 * @param moveX
	 *            移动点的x坐标
	 * @param moveY
	 *            移动点的y坐标
	 */
	private void onDragItem(int moveX, int moveY) {
		// 这儿可以参照前面关于Offset位置的详解
		mWindowLayoutParams.x = moveX - mPoint2ItemLeft + mOffset2Left;
		mWindowLayoutParams.y = moveY - mPoint2ItemTop + mOffset2Top
				- mStatusHeight;
		// Same position formula as createDragImage, applied to the current finger point before
		// checking for a swap.
		mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams); // 更新镜像的位置
		onSwapItem(moveX, moveY);
	}

	/**
	 * 交换item,并且控制item之间的显示与隐藏效果
	 * 
	 * @param moveX
	 *            移动点的x坐标
	 * @param moveY
	 *            移动点的y坐标
	 */
	private void onSwapItem(int moveX, int moveY) {
		// 获取我们手指移动到的那个item的position
		final int tempPosition = pointToPosition(moveX, moveY);

		// 如果tempPosition 改变了
		if (tempPosition != mDragPosition
				&& // 不等于当前拖拽的position
				tempPosition != AdapterView.INVALID_POSITION
				&& canSwapToLastItem(tempPosition) && mAnimationEnd) { // 动画结束
			// Reached only for a valid position other than the dragged one, not excluded by
			// canSwapToLastItem, and with no animation running. The adapter is reordered first;
			// the animation waits for the next pre-draw, when children sit in their new slots, and
			// mDragPosition changes only inside that callback.
			mDragAdapter.reorderItems(mDragPosition, tempPosition);
			mDragAdapter.setHideItem(tempPosition);
			// 这儿主要是实现ViewTreeObserver的监听，这个方法比较好。
			final ViewTreeObserver observer = getViewTreeObserver();
			observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				public boolean onPreDraw() {
					// Removing the listener first makes it run once; returning true lets the frame
					// draw.
					observer.removeOnPreDrawListener(this);
					// 交付给animatereorder方法还执行动画效果
					animateReorder(mDragPosition, tempPosition);
					mDragPosition = tempPosition;// 同时赋值给mDragPosition
					return true;
				}
			});
		}
	}

	/**
	 * ABSOLUTE offsets are pixels from the view's laid-out place; every call here ends at 0, so
	 * the view slides from its old slot into its current one.
	 */
	private Animation createTranslationAnimations(float startX, float endX,
			float startY, float endY) {
		return new TranslateAnimation(Animation.ABSOLUTE,
				startX, Animation.ABSOLUTE, endX, Animation.ABSOLUTE, startY,
				Animation.ABSOLUTE, endY);
	}

	/**
	 * Each child between the two positions has moved one slot. Moving forward, items shift back
	 * one slot, so a child starts one width to the right; a child in the last column came from the
	 * next row's first cell. Example with 4 columns, position 3: it starts 3 widths left and one
	 * row down. Moving back mirrors this. mNumColumns must already be a resolved count.
	 */
	private void animateReorder(int oldPosition, int newPosition) {

		boolean isForward = newPosition > oldPosition;
		List<AnimationObj> resultList = new LinkedList<AnimationObj>();
		if (isForward) {
			for (int pos = oldPosition; pos < newPosition; pos++) {
				View view = getChildAt(pos - getFirstVisiblePosition());
				final AnimationObj obj = new AnimationObj();
				obj.view = view;

				if ((pos + 1) % mNumColumns == 0) {
					obj.animation = createTranslationAnimations(-view.getWidth()
							* (mNumColumns - 1), 0, view.getHeight(), 0);
				}
				else {
					obj.animation = createTranslationAnimations(view.getWidth(), 0, 0, 0);
				}

				resultList.add(obj);
			}
		} else {
			for (int pos = oldPosition; pos > newPosition; pos--) {
				View view = getChildAt(pos - getFirstVisiblePosition());
				final AnimationObj object = new AnimationObj();
				object.view = view;

				if ((pos + mNumColumns) % mNumColumns == 0) {
					object.animation = createTranslationAnimations(view
							.getWidth() * (mNumColumns - 1), 0, -view
							.getHeight(), 0);
				} else {
					object.animation = createTranslationAnimations(-view
							.getWidth(), 0, 0, 0);
				}
				resultList.add(object);
			}
		}

		// Set before any animation starts so ItemAnimationListener can tell when the last one
		// ends.
		animationNum = resultList.size();

		for (int i = 0; i < resultList.size(); i++) {
			View v = resultList.get(i).view;
			Animation animation = resultList.get(i).animation;
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(animation);
			set.setDuration(200);
			set.setInterpolator(new AccelerateDecelerateInterpolator());
			set.setAnimationListener(new ItemAnimationListener());
			v.startAnimation(set);
		}
	}

	/**
	 * Each started animation sets mAnimationEnd to false; only when count reaches animationNum
	 * does it become true again and both counters reset.
	 */
	private class ItemAnimationListener implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {
			mAnimationEnd = false;
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			count++;
			if (count == animationNum) {
				mAnimationEnd = true;
				count = 0;
				animationNum = 0;
			}
		}
	}

	private class AnimationObj {
		public View view;
		public Animation animation;
	}

	/**
	 * 停止拖拽操作
	 */
	private void onStopDrag() {
		// mDragPosition now holds the slot the dragged item ended in after all swaps; -1 clears
		// the adapter's hide marker.
		View view = getChildAt(mDragPosition - getFirstVisiblePosition());
		if (view != null) {
			view.setVisibility(View.VISIBLE); // 设置为可见
		}
		mDragAdapter.setHideItem(-1);
		removeDragImage();
	}

	/**
	 * 获取状态栏的高度
	 * 
	 * @param context
	 *            上下文
	 * @return
	 */
	private static int getStatusHeight(Context context) {

		// The top of the visible display frame gives the status bar height; if it reads 0 the
		// value is looked up by reflection on the platform's internal dimen class, and any failure
		// there leaves 0.
		int statusHeight = 0;
		Rect visibleFrame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(visibleFrame);
		statusHeight = visibleFrame.top;
		if (0 == statusHeight) {
			Class<?> dimenClass;
			try {
				dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimens = dimenClass.newInstance();
				int statusBarHeightId = Integer.parseInt(dimenClass.getField("status_bar_height")
						.get(dimens).toString());
				statusHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusHeight;
	}

	/**
	 * 用户保存当前滑动的ScrollViews
	 * 
	 * @param sv
	 *            当前滑动的ScrollViews
	 * */
	public void setParentSV(ScrollView sv) {
		this.mParentSV = sv;
	}

	/**
	 * 设置DragGridView的父布局ScrollView是否可以滑动.
	 */
	private void setParentScrollAble(boolean scrollable) {
		// Called with false when a drag starts, which asks the ScrollView and its parents not to
		// intercept touches; with no ScrollView set it does nothing.
		if (mParentSV != null) {
			mParentSV.requestDisallowInterceptTouchEvent(!scrollable);
		}
	}
}
