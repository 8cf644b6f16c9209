/*
 * Builds an overlay window from a layout and shows one message's image and text in it through
 * WindowManager. The constructor inflates the layout, reads the screen size and status bar height,
 * and calls initWindow, which fills the window LayoutParams and wires the close button. add
 * attaches the view once and later only refreshes its content; remove detaches it; the isAdd flag
 * keeps addView and removeView from running twice. The close button reports the current message id
 * to the OnCloseListener. onTouchEvent and the position helpers move the window by raw screen
 * coordinates.
 */
package com.dortefen.peipei.common.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.RoseMessageVo;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;

/**
 * FloatView是悬浮窗界面。 此界面是WindowManager强依赖的界面
 */
public class FloatView implements View.OnClickListener {

	// 上下文
	private Context mContext;
	// 界面的Root
	private ViewGroup mLayoutView;
	// 关闭按钮
	private ImageView mCloseButton;
	// Close的监听器
	private OnCloseListener mOnCloseListener;
	// 窗体管理类
	private WindowManager wm;
	// 窗体的布局管理参数
	private WindowManager.LayoutParams wmParams;
	// RoseMessage数据类
	private RoseMessageVo mRoseMessageVo;
	// 状态条高度
	private int mStateBarHeight = 0;
	// 控件的宽度
	private int mViewWidth = 300;
	// 控件的高度
	private int mViewHeight = 120;
	// 屏幕的宽度
	private int mScreenWidth = 0;
	// 屏幕的高度
	private int mScreenHeight = 0;
	// 在触碰地方的X坐标
	private float mTouchStartX;
	// 在触碰地方的Y坐标
	private float mTouchStartY;
	// 屏幕上的X坐标参数
	private float x;
	// 屏幕上的Y坐标参数
	private float y;
	// 如果WindowManager已经加载了这个View
	private boolean isAdd;

	/**
	 * 构造函数
	 * 
	 * @param applicationContext
	 *            上下文
	 */
	public FloatView(Context applicationContext) {
		
		// A null context is rejected at once, since inflation and every system service below need
		// it.
		if (applicationContext == null) {
			throw new IllegalArgumentException("Context is null");
		}
		mContext = applicationContext;
		// 创建ViewGroup
		mLayoutView = (ViewGroup) View.inflate(applicationContext, R.layout.common_float_view,
		    null);
		// 状态条高度为了获取到Y坐标
		mStateBarHeight = AndroidUtil.getSystemStatusBarHeight(applicationContext);
		// 获取屏幕的宽度和高度
		DisplayMetrics display = applicationContext.getResources().getDisplayMetrics();
		mScreenWidth = display.widthPixels;
		mScreenHeight = display.heightPixels;
		// 计算控件的尺寸
		mViewWidth = mScreenWidth;
		// The view spans the full screen width, and the 120 default is passed to
		// DensityUtil.dip2px as the height.
		mViewHeight = DensityUtil.dip2px(applicationContext, mViewHeight);
		// 初始化窗体
		initWindow();
	}

	/**
	 * 设置Close的监听器
	 * 
	 * @param listner
	 *            OnCloseListener
	 */
	public void setOnCloseListener(OnCloseListener listner) {

		mOnCloseListener = listner;
	}

	/**
	 * 初始化窗体
	 */
	public void initWindow() {

		// The WindowManager and params are reused on repeated calls, and only their fields are
		// reset, including x and y back to 0.
		if (wm == null) {
			wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		}
		// Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows, and older
		// levels use TYPE_PHONE. Non-focusable and not-touch-modal let touches outside the banner
		// reach the windows below.
		if (wmParams == null) {
			wmParams = new WindowManager.LayoutParams();
		}
		// 设置window type
		wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
		    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
		    : WindowManager.LayoutParams.TYPE_PHONE;
		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.TRANSLUCENT;
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
		    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		// 调整悬浮窗显示的停靠位置为左侧置顶
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		// 设置悬浮窗口长宽数据
		wmParams.width = mViewWidth;
		wmParams.height = mViewHeight;
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		wmParams.x = 0;
		// With LEFT | TOP gravity these are offsets from the top-left corner of the screen.
		wmParams.y = 0;
		if (mLayoutView != null) {
			mCloseButton = (ImageView) mLayoutView.findViewById(R.id.float_close);
			mCloseButton.setOnClickListener(this);
		}
	}

	/**
	 * 添加View体
	 * 
	 * @param messageVo
	 *            RoseMessageVo
	 */
	public void add(RoseMessageVo messageVo) {

	  // If the view is already attached, the stored message changes and the text and image are
	  // refreshed in place.
	  mRoseMessageVo = messageVo;
		// The first call needs the WindowManager, layout and params all present. Content is filled
		// in before addView, so the window appears already showing the message.
		if (!isAdd && wm != null && mLayoutView != null && wmParams != null) {
			// 加载ViewGroup
		  updateUI(messageVo, mLayoutView);
			wm.addView(mLayoutView, wmParams);
			isAdd = true;
		} else if (isAdd && mLayoutView != null) {
			updateUI(messageVo, mLayoutView);
		}
	}
	
	private void updateUI(RoseMessageVo messageVo, ViewGroup view) {
	  SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.rose_pic);
	  // The image is only replaced when the URL is not empty, so a message without one keeps the
	  // previous message's image.
	  if (image != null && messageVo != null && StringUtils.isNotEmpty(messageVo.getPImage())) {
	    image.setImageURI(Uri.parse(messageVo.getPImage()));
	  }
	  TextView text = (TextView) view.findViewById(R.id.rose_text); 
	  if (text != null && messageVo != null) {
	    // Builds sender name, a fixed phrase and item name; string concatenation turns a null
	    // field into "null".
	    text.setText(messageVo.getFromName() + "赠送你" + messageVo.getPName());
	  }
	}

	/**
	 * 移除View体
	 */
	public void remove() {
		// isAdd is cleared before removeView, and a second call while detached does nothing.
		if (isAdd && wm != null && mLayoutView != null) {
			isAdd = false;
			wm.removeView(mLayoutView);
		}
	}

	/**
	 * 监听触摸事件
	 * 
	 * @param event
	 *            MotionEvent
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// 获取相对屏幕的坐标，即以屏幕左上角为原点
		x = event.getRawX();
		// getRawX and getRawY are screen coordinates, while getX and getY below are relative to
		// the view.
		y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取相对View的坐标，即以此View左上角为原点
			mTouchStartX = event.getX();
			// The start offset is the finger's position inside the view plus the status bar
			// height. For example, raw y 300, local y 40 and a 60 px bar give window y 300 - 100 =
			// 200 on the next move.
			mTouchStartY = event.getY() + mStateBarHeight;
			break;
		case MotionEvent.ACTION_MOVE:
			// 更新悬浮球控件随手指状态
			updateViewPosition((int) (x - mTouchStartX), (int) (y - mTouchStartY));
			break;

		case MotionEvent.ACTION_UP:
			// Lifting the finger only resets the offsets and does not dock the window.
			mTouchStartX = mTouchStartY = 0;
			break;
		}
		// 消费事件
		return true;
	}

	/**
	 * 移动ViewGroup
	 * 
	 * @param newX
	 *            x
	 * @param newY
	 *            y
	 */
	private void updateViewPosition(int newX, int newY) {
		// 更新浮动窗口位置参数
		wmParams.x = newX;
		wmParams.y = newY;
		// 刷新显示
		if (mLayoutView != null) {
			// Requires wm, which the constructor always sets through initWindow.
			wm.updateViewLayout(mLayoutView, wmParams);
		}
	}

	/**
	 * 手指抬起时把FloatView停靠到屏幕左侧或右侧
	 * 
	 * @param MotionEventX
	 *            在手机屏幕上的X坐标
	 */
	public void updateViewPositionForUp(int MotionEventX) {
		// 判断是否在中间靠左
		if (MotionEventX < mScreenWidth / 2) {
			// 跳到最左侧
			wmParams.x = 0;
		} else {
			// 跳到最右侧
			wmParams.x = mScreenWidth - mViewWidth;
		}
		// 刷新显示
		if (mLayoutView != null) {
			// Because mViewWidth was set to mScreenWidth, the right branch is also 0; for example,
			// 1080 - 1080 = 0, so both branches give the left edge.
			wm.updateViewLayout(mLayoutView, wmParams);
		}
	}

	@Override
	public void onClick(View v) {

	  switch (v.getId()) {
	    case R.id.float_close:
	      if (mOnCloseListener != null) {
	        // The id stays 0 when no message has been added yet.
	        long mid = 0;
	        if (mRoseMessageVo != null) {
	          mid = mRoseMessageVo.getMsgid();
	        }
	        mOnCloseListener.onClose(mid);
	      }
	      break;
	  }
	}

	/**
	 * OnCLoseListener
	 * 
	 */
	public interface OnCloseListener {

		/**
		 * onClose
		 */
		public void onClose(long mid);
	}
}
