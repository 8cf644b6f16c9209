/*
 * A header bar that inflates a fixed layout into itself and offers setters for its title, back
 * button, right button, menu slot, lottery image and background. The constructor inflates first
 * and then reads XML attributes, because initAttr writes into the views initView looked up. While
 * no back listener is set, the back button finishes the Activity given through
 * enableDefaultBackEvent or one of the methods that call it; setOnBackClickListener sends the back
 * button and the menu slot to the listener instead. Tapping the header container hides the soft
 * keyboard.
 */
package com.dortefen.bangbang.uicomponents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.internal.Utils;

/**
 * 自定义的ActionHead
 * */
@SuppressLint("NewApi")
public class IMHeadBar extends IMLinearLayout {
	/**
	 * Four spaces that each back-button text path writes into mBackButton.
	 */
	private final String SIT_POSITION_STRING = "    ";
	/**
	 * 判断是否在返回按钮上设置文字
	 * */
	public static final boolean isShowBackText = false;

	/**
	 * 设置默认的背景色,如果要覆盖,则参考{@link #setBackgroundColorDefaultId}
	 * */
	public final static int BACKGROUND_COLOR_DEFAULT_ID = R.color.ui_headbar_bg_color;

	private int mRightBtnColor;

	public IMHeadBar(Context context) {
		this(context, null);
	}

	// Head Bar的上下文
	private Context mContext;

	public IMHeadBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// mContext must be set before initView, which inflates with it.
		this.mContext = context;
		initView(context);
		initAttr(attrs);
	}

	// Titile View
	private TextView mTitleTextView;
	// Back View
	private Button mBackButton;

	private IMImageView mLotteryImageView;

	// 菜单按钮
	private IMFrameLayout mMenuImageView;

	// Back Listener
	private IOnBackClickListener mListener;

	// Lottery Lisener
	private IOnBackClickListener mLotteryListener;

	// Right View
	private Button mRightButton;

	// Right Btn Click Lisener
	private IOnRightBtnClickListener mRightListener;
	// 头部布局
	private IMFrameLayout mHeaderLayout;

	/**
	 * IM标识的TextView
	 * */
	private IMTextView mIsBossTextView;

	// 在外部调用finish,这样,onDestroy的检测能够在headbar有效,如果类外面使用回调接口,这个属性可以省略
	private Activity mCurrentActivity;

	/**
	 * Installed by initView; it finishes mCurrentActivity only while mListener is null and an
	 * Activity was given, and otherwise does nothing.
	 */
	private OnClickListener onBackBtnClick = new OnClickListener() {
		public void onClick(View v) {
			if (mListener == null && mCurrentActivity != null) {
				mCurrentActivity.finish();
			}
		}
	};

	public interface IOnBackClickListener {
		public void onBackClick(View v);
	}

	public interface IOnRightBtnClickListener {
		public void onRightBtnClick(View v);
	}

	private View initView(Context context) {

		// Inflating with this as root attaches the layout to the bar, so the findViewById calls
		// below search the bar's own children.
		View view = View.inflate(mContext, R.layout.head_bar, this);

		mTitleTextView = (TextView) view.findViewById(R.id.head_bar_text_view);
		mBackButton = (Button) view.findViewById(R.id.head_bar_left_button);
		mLotteryImageView = (IMImageView) view
				.findViewById(R.id.head_bar_left_lottery_imageview);
		mMenuImageView = (IMFrameLayout) view.findViewById(R.id.head_bar_left_menu);
		mRightButton = (Button) view.findViewById(R.id.head_bar_right_button);
		mBackButton.setOnClickListener(onBackBtnClick);
		mHeaderLayout = (IMFrameLayout) view.findViewById(R.id.head_container);
		mHeaderLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideIMSoftKeyboard();
			}
		});
		mIsBossTextView = (IMTextView) view.findViewById(R.id.head_bar_is_boss);
		return view;
	}

	private void hideIMSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Acts only while an input method is active; the Activity's focused view supplies the
		// window token, and a context that is not an Activity ends in the empty catch.
		if (imm.isActive()) {
			try {
				Activity activity;
				activity = (Activity) mContext;
				View view = activity.getCurrentFocus();
				if (view != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.RESULT_UNCHANGED_SHOWN);
				}
			} catch (Exception e) {
			}
		}
	}
/**
 * @param defaultActivity IMHeaderBottomView 的主Activity 用于在设置返回按钮没有反应时使用
 * */
	public void enableDefaultBackEvent(Activity defaultActivity) {
		// The stored Activity is what the default back handler finishes; bindActivity,
		// attachActivity and setBackListener all delegate here.
		this.mCurrentActivity = defaultActivity;
	}

	/** Names the screens use for {@link #enableDefaultBackEvent}: back finishes the activity. */
	public void bindActivity(Activity activity) {
		enableDefaultBackEvent(activity);
	}

	public void attachActivity(Activity activity) {
		enableDefaultBackEvent(activity);
	}

	public void setBackListener(Activity activity) {
		enableDefaultBackEvent(activity);
	}

	/** Shows the icon on the right button, left of its text. */
	public void setRightButtonIcon(int resId) {
		// Puts the drawable on the left at its intrinsic size; 0 removes it.
		mRightButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}

	private void initAttr(AttributeSet attrs) {

		// Right text is applied only when non-empty, the back button is visible unless the XML
		// says false, and the array is recycled at the end, so no read may follow it.
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
				R.styleable.im_head_bar);
		mTitleTextView.setText(typedArray.getString(R.styleable.im_head_bar_title));

		String backButtonText = typedArray
				.getString(R.styleable.im_head_bar_back_button_text);

		String rigthButtonText = typedArray
				.getString(R.styleable.im_head_bar_right_buttton_text);

		if (!TextUtils.isEmpty(backButtonText)) {
			mBackButton.setText(SIT_POSITION_STRING);
		}
		else {
			mBackButton.setText(SIT_POSITION_STRING);
		}

		if (!TextUtils.isEmpty(rigthButtonText)) {
			mRightButton.setText(typedArray
					.getString(R.styleable.im_head_bar_right_buttton_text));
		}

		if (typedArray.getBoolean(R.styleable.im_head_bar_back_button_visible,
				true)) {
			mBackButton.setVisibility(View.VISIBLE);
		}
		else {
			mBackButton.setVisibility(View.GONE);
		}

		mHeaderLayout.setBackgroundColor(typedArray.getColor(
				R.styleable.im_head_bar_background_color, mContext.getResources()
						.getColor(BACKGROUND_COLOR_DEFAULT_ID)));
		typedArray.recycle();
	}

	public void showBackButtonIcon(Boolean isShow) {
		// isShow is unboxed, so passing null throws NullPointerException; the same holds for the
		// other Boolean setters.
		if (isShow) {
			mBackButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_icon,
					0, 0, 0);
		}
		else {
			mBackButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	public void showMenuButton(Boolean isShow) {
		mMenuImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void showBackButton(Boolean isShow) {
		mBackButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setMenuButton(View view) {
		// Any earlier contents of the menu slot are removed; the new view must have no parent, or
		// addView throws IllegalStateException.
		IMFrameLayout menuLayout = (IMFrameLayout) findViewById(R.id.head_bar_left_menu);
		menuLayout.removeAllViews();
		menuLayout.addView(view);

	}

	public void setBackButtonText(String text) {
		mBackButton.setText(SIT_POSITION_STRING);
	}

	/**
	 * 
	 * 
	 * @param textID
	 *            资源ID
	 */
	public void setBackButtonText(int textID) {
		mBackButton.setText(SIT_POSITION_STRING);
	}

	public CharSequence getBackButtonText() {
		return mBackButton.getText();
	}

	/**
	 * 
	 * 
	 * @param leftId
	 *            传0 可以去掉icon
	 */
	public void setBackButtonLeftDrawable(int leftId) {
		// 0 clears every compound drawable through setCompoundDrawables instead of by resource id.
		if (leftId == 0) {
			mBackButton.setCompoundDrawables(null, null, null, null);
		}
		else {
			mBackButton.setCompoundDrawablesWithIntrinsicBounds(leftId, 0, 0, 0);
		}
	}

	public Button getBackButtonLeftPadding() {
		return mBackButton;
	}

	public void setRightButtonVisibility(int visibility) {
		if (mRightButton != null) {
			mRightButton.setVisibility(visibility);
		}
	}

	public void setRightButtonClickable(Boolean isClickable) {
		if (isClickable) {
			// The disabled look is half alpha, applied only when Utils.getVersionCode reports
			// HONEYCOMB or newer, since setAlpha exists from that level.
			if (Utils.getVersionCode(mContext) >= Build.VERSION_CODES.HONEYCOMB) {
				mRightButton.setAlpha(1.0f);
			}
			mRightButton.setClickable(true);
			mRightButton.setEnabled(true);
		}
		else {

			if (Utils.getVersionCode(mContext) >= Build.VERSION_CODES.HONEYCOMB) {
				mRightButton.setAlpha(0.5f);
			}
			mRightButton.setClickable(false);
			mRightButton.setEnabled(false);
		}
	}

	public void setRightButtonText(String text) {
		mRightButton.setText(text);
	}

	public void setRightButtonText(int textID) {
		mRightButton.setText(getResources().getString(textID));
	}

	public CharSequence getRightButtonText() {
		return mRightButton.getText();
	}

	public void setOnBackClickListener(IOnBackClickListener listener) {
		this.mListener = listener;
		// Replaces the default finish handler; the listener is read at click time, so a later call
		// changes it for both the back button and the menu slot.
		mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onBackClick(v);
			}
		});
		mMenuImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onBackClick(v);
			}
		});
	}

	public void setOnRightBtnClickListener(IOnRightBtnClickListener listener) {
		this.mRightListener = listener;
		mRightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mRightListener.onRightBtnClick(v);
			}
		});
	}

	public void showLotteryImageView(Boolean isShow) {
		if (isShow) {
			mLotteryImageView.setVisibility(View.VISIBLE);
		}
		else {
			mLotteryImageView.setVisibility(View.GONE);
		}
	}

	public void setLotteryOnClickListener(IOnBackClickListener listener) {
		this.mLotteryListener = listener;
		// The lottery image reuses IOnBackClickListener as its click callback.
		mLotteryImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLotteryListener.onBackClick(v);
			}
		});
	}

	/**
	 * 设置头部默认的背景颜色,结合{@link #BACKGROUND_COLOR_DEFAULT_ID}
	 * 
	 * @param resId
	 * */
	public void setBackgroundColorDefaultId(int resId) {
		// Overrides the color initAttr applied from XML or BACKGROUND_COLOR_DEFAULT_ID.
		if (mContext != null) {
			mHeaderLayout.setBackgroundColor(mContext.getResources().getColor(resId));
		}
	}

	/**
	 * 获取IM标识TextView
	 * 
	 * @return {@link #mIsBossTextView}
	 * */
	public IMTextView getmIsBossTextView() {
		return mIsBossTextView;
	}

	public int getmRightBtnColor() {
		return mRightBtnColor;
	}

	public void setmRightBtnColor(int mRightBtnColor) {

		// The value is stored and applied at once; the getter returns the stored value, not the
		// button's current color.
		this.mRightBtnColor = mRightBtnColor;
		if (mRightButton != null) {
			mRightButton.setTextColor(mRightBtnColor);
		}
	}

}
