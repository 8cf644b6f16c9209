/*
 * Shows the items of a ListAdapter as a stack of up to four swipeable cards, where the top card
 * follows the finger, tilts, and fades in like or ignore icons while the cards behind it grow
 * toward the front. ensureFull pulls views from the adapter into child index 0, beneath the
 * existing cards. It skips some guide item types and then caches the top three cards and the top
 * card's adapter position. Each way of dismissing a card ends the same way: a drag released past
 * mLikeSlop, a fling, or likeToNext/dislikeToNext through OnNextCardListener. Each animates the
 * top card out, reports onLike or onDislike to the listener when one is set, removes the card and
 * calls ensureFull again. isAnimationStart stays true while an exit animation runs, and it blocks
 * new gestures and programmatic dismissals. onInterceptTouchEvent records the down point and
 * claims the touch stream once the finger moves past mClickSlop; onTouchEvent then drives the drag
 * and decides what happens on release.
 */
package com.dortefen.peipei.common.view.component.swipeable.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.component.swipeable.adapter.BaseCardStackAdapter;
import com.dortefen.peipei.common.view.component.swipeable.model.Orientations;

import java.util.Random;

/**
 * Acts as an AdapterView only as far as getSelectedView, which returns the top card, and
 * getFirstVisiblePosition go; selection by position does nothing.
 */
public class CardContainer extends AdapterView<ListAdapter> {

	/**
	 * When true, turns on the Log.d and Log.w traces in ensureFull and in the touch and fling
	 * handlers.
	 */
	public static final Boolean DEBUG = false;

    private static final String TAG = "CardContainer";

	/**
	 * Multiplies nextGaussian in getDisorderedRotation, so one standard deviation of the random
	 * tilt is π/64 rad, about 2.81°. onMeasure also uses it as the tilt a card must still fit at.
	 */
	private static final double DISORDERED_MAX_ROTATION_RADIANS = Math.PI / 64;

	/**
	 * Marks that no pointer is being tracked; findPointerIndex returns -1 for it, so MOVE and UP
	 * then take no action.
	 */
	public static final int INVALID_POINTER_ID = -1;

	/**
	 * Set on a down that lands on the top card, moved to the remaining finger on
	 * ACTION_POINTER_UP, and reset on snap-back and cancel.
	 */
	private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Last recorded finger position. ACTION_MOVE in onTouchEvent compares mLastTouchY with the
     * down Y to see whether the finger has moved vertically yet.
     */
    private float mLastTouchX;
    private float mLastTouchY;
    
    /**
     * Down point; every drag offset dx, dy is measured from here, not from the previous event.
     */
    private float mDownTouchX;
    private float mDownTouchY;
    
    /**
     * mClickSlop, a third of the system touch slop in integer pixels (24 px gives 8 px), starts a
     * drag and makes onInterceptTouchEvent steal the gesture; mTouchSlop itself only appears in
     * logs.
     */
    private int mTouchSlop;
    private int mClickSlop;

    /**
     * A fling needs more than three times mFlingSlop in px/s. mLikeSlop is a fifth of the display
     * width, so 1080 px gives 216 px, and it is the horizontal distance beyond which a release or
     * fling throws the card out.
     */
    private int mFlingSlop;
    private int mLikeSlop;
    
    /**
     * The diagonal sets the ±length box that a thrown card must leave. A 1080×1920 screen gives
     * sqrt(1080² + 1920²) ≈ 2202 px, so a card outside that box is off screen in any direction.
     */
    private int mDisplayWidth;
    private int mDisplayDiagonalLength;

    /**
     * True from the start of an exit animation until the refill after it; touches are swallowed
     * and likeToNext/dislikeToNext return early while it is set.
     */
    public boolean isAnimationStart = false;

    /**
     * Sees every event first in both touch callbacks; only flings are consumed by it, through
     * GestureListener.
     */
    private GestureDetector mGestureDetector;
    /**
     * Becomes true once a move passes mClickSlop and is cleared on release, cancel or fling. A
     * release with it still false counts as a tap, and data set changes are deferred while it is
     * true.
     */
    private boolean mDragging;

    /**
     * -1 if the touch started below the card's center, else 1.
     */
    private int mRotationSign;

	private ListAdapter mListAdapter;

	/**
	 * Next adapter index ensureFull will consider. It only grows, except when clearStack sets it
	 * to 0 or refreshView rewinds it to the top card.
	 */
	private int mNextAdapterPosition;

    /**
     * Adapter position of the current top card, or -1 once ensureFull finds no children.
     */
    private int mTopAdapterPosition;

    private int mNumberOfCards = -1;

	/**
	 * Rebuilds the stack on data changes only when it is empty, or when no card is being dragged
	 * or thrown out, so the card under the finger is not replaced mid-gesture.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
            if(getChildCount() == 0 || (!isAnimationStart && !mDragging)){
                // refreshView rewinds to the top card's position and drops the children, then
                // ensureFull reloads them. With the top at 5 and next at 9, positions from 5 on
                // are fetched again with current data.
                refreshView();
                ensureFull();
            }
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
			// Empties the stack and rewinds to position 0 but does not refill; a later change
			// event or setAdapter loads cards again.
			clearStack();
		}
	};

	/**
	 * Handed to a BaseCardStackAdapter in setAdapter and exposed through getmOnNextCardListener,
	 * so a card's buttons or outside code can dismiss the top card. The no-argument forms pass
	 * type 0; like throws right and dislike throws left.
	 */
	private final OnNextCardListener mOnNextCardListener = new OnNextCardListener() {
		@Override
		public void likeToNext() {
            likeToNext(0);
		}

		@Override
		public void dislikeToNext() {
            dislikeToNext(0);
		}

        @Override
        public void likeToNext(int type) {
            rightToNextAnimation(type);
        }

        /**
         * dislikeToNext left
         */
        @Override
        public void dislikeToNext(int type) {
            leftToNextAnimation(type);
        }
	};

	/**
	 * Reused on every call instead of allocated per event; boundsRect serves both as the layout
	 * box in onLayout and as the exit box in the throw loops.
	 */
	private final Random mRandom = new Random();
	private final Rect boundsRect = new Rect();
	private final Rect childRect = new Rect();
	private final Matrix mMatrix = new Matrix();

    /**
     * Upper bound on children; only the top three get their own scale and offset, and a fourth
     * sits behind the third.
     */
    private int mMaxVisible = 4;

	/**
	 * The top card is the last child because new cards are inserted at index 0. mTopLike and
	 * mTopIgnore are looked up by id inside it and may be null, so every use checks them.
	 */
	private View mTopCard;
	private View mTopLike;
	private View mTopIgnore;
	private View mSecondCard;
	private View mThirdCard;
    /**
     * First loaded card of item type 1 or 3. While it is the top card, onTouchEvent refuses drags:
     * type 3 always, and type 1 while the user's icon is still empty.
     */
    private View mAnchorCard;
    private int mAnchorCardType = -1;

    /**
     * Resting vertical offsets in dp for the second and third cards. Each use converts them to
     * pixels with applyDimension, so 30 dp is 90 px at density 3.
     */
    private int mSecondTransY = 30;
    private int mThirdTransY = 60;

    /**
     * Drag rotation limits in degrees: 40 when the touch began in the upper half of the card, 20
     * when it began in the lower half.
     */
    private int mMaxRoatinon = 40;
    private int mDownMaxRoatinon = 20;

	/**
	 * Gravity flags used by Gravity.apply in onLayout to place every card inside the whole view.
	 */
	private int mGravity;

	private OnCardItemDismissedListener mOnCardItemDismissedListener = null;
    private OnLastItemVisible mOnLastItemVisible = null;
	/**
	 * Disordered gives each card a random tilt and makes onMeasure shrink the cards so the tilt
	 * still fits.
	 */
	private Orientations.Orientation mOrientation;

    /**
     * Created from code, the container uses Disordered orientation and centered gravity; XML
     * inflation takes both from attributes instead.
     */
    public CardContainer(Context context) {
        super(context);

        setOrientation(Orientations.Orientation.Disordered);
        setGravity(Gravity.CENTER);
        init(context);
    }


    public CardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromXml(attrs);
        init(context);
    }

    public CardContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromXml(attrs);
        init(context);
    }

    /**
     * Reads all thresholds once, from the view configuration and the display size, so they don't
     * follow later display changes.
     */
    private void init(Context context) {

        final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        mFlingSlop = viewConfiguration.getScaledMinimumFlingVelocity();
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
        mClickSlop = mTouchSlop / 3;
        mLikeSlop = DensityUtil.gettDisplayWidth(context)/5;

        mDisplayWidth = DensityUtil.gettDisplayWidth(context);
        mDisplayDiagonalLength = (int) Math.sqrt(Math.pow(DensityUtil.gettDisplayWidth(context), 2) + Math.pow(DensityUtil.gettDisplayHight(context), 2));
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    /**
     * Reads gravity and orientation by their index in the R.styleable.CardContainer array; both
     * default to 1 when the attribute is absent.
     */
    private void initFromXml(AttributeSet attr) {
		TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.CardContainer);

		setGravity(a.getInteger(0, 1));

		int orientationId = a.getInteger(1, 1);
		setOrientation(Orientations.Orientation.fromIndex(orientationId));

		// The TypedArray must be recycled once the values have been read.
		a.recycle();
	}

	@Override
	public ListAdapter getAdapter() {
		return mListAdapter;
	}

	/**
	 * Order matters: the old observer is detached and the old cards removed before positions reset
	 * to 0 and -1 for the new adapter. A null adapter is not accepted, because
	 * registerDataSetObserver is called on it.
	 */
	@Override
	public void setAdapter(final ListAdapter adapter) {
		if (mListAdapter != null) {
			mListAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		clearStack();

		mListAdapter = adapter;
		mNextAdapterPosition = 0;
        mTopAdapterPosition = -1;
		adapter.registerDataSetObserver(mDataSetObserver);
		// Lets the adapter's own views dismiss cards through the shared listener.
		if (adapter instanceof BaseCardStackAdapter) {
			((BaseCardStackAdapter) adapter).registerNextPageListener(mOnNextCardListener);
		}
		// Fills the stack at once, and requestLayout then measures and places the new cards.
		ensureFull();
        mNumberOfCards = getAdapter().getCount();
		requestLayout();
	}

	/**
	 * Adds cards until the adapter runs out or mMaxVisible children exist, then refreshes the
	 * cached top, second and third cards and the visibility. Each exit animation and each data
	 * change calls it, so it must also handle a stack that is already partly filled.
	 */
	private void ensureFull() {

		// With a count of 10, next at 7 and one child, the loop adds positions 7, 8 and 9 and
		// stops at four children.
		while (mNextAdapterPosition < mListAdapter.getCount() && getChildCount() < mMaxVisible) {
            if(DEBUG){
                Log.d("ensureFull", "mNextAdapterPosition = "+mNextAdapterPosition+" getChildCount = "+getChildCount()+" mListAdapter.getCount = "+mListAdapter.getCount());
            }

            View newUnderChild = mListAdapter.getView(mNextAdapterPosition, null, this);
            // Cards beneath the top use a software layer; the top card is switched to a hardware
            // layer after the loop and again before its exit animation.
            newUnderChild.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			if (mOrientation == Orientations.Orientation.Disordered) {
				// Each new card gets its own random tilt in Disordered mode.
				newUnderChild.setRotation(getDisorderedRotation());
			}

            // skip guide cards that are no longer needed
            if(mListAdapter.getItemViewType(mNextAdapterPosition) == 2 && UserInfo.isInfoComplete()){
                // Advancing without adding keeps the loop going, so a skipped guide card does not
                // take one of the mMaxVisible slots.
                mNextAdapterPosition++;
                continue;
            }else if(mListAdapter.getItemViewType(mNextAdapterPosition) == 1){
                // A type 1 card is skipped only when user info exists and its icon is non-empty;
                // with no user info it is shown.
                UserInfo info = User.getInstance().getUserInfo();
                if(info != null && !StringUtils.isEmpty(info.icon)) {
                    mNextAdapterPosition++;
                    continue;
                }
            }else if(mListAdapter.getItemViewType(mNextAdapterPosition) == 101){
                // A type 101 card is shown only while isShowSettingGuideCard returns true.
                if(!User.getInstance().isShowSettingGuideCard()){
                    mNextAdapterPosition++;
                    continue;
                }
            }

            // The new card lies beneath all current cards, so its depth is the current child
            // count. The first becomes the full-size top card, the second is scaled to 0.9 and
            // moved 30 dp down, and the third and fourth are scaled to 0.8 and moved 60 dp down.
            if (getChildCount() == 0) {
                newUnderChild.setScaleX(1f);
                newUnderChild.setScaleY(1f);
                newUnderChild.setTranslationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0,getResources().getDisplayMetrics()));
            }else if(getChildCount() == 1){
                newUnderChild.setScaleX(0.9f);
                newUnderChild.setScaleY(0.9f);
                newUnderChild.setTranslationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,mSecondTransY,getResources().getDisplayMetrics()));
            }else{
                newUnderChild.setScaleX(0.8f);
                newUnderChild.setScaleY(0.8f);
                newUnderChild.setTranslationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,mThirdTransY,getResources().getDisplayMetrics()));
            }
			// Index 0 puts the new card beneath the existing ones. Its item view type and adapter
			// position are kept in the layout params.
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, mListAdapter.getItemViewType(mNextAdapterPosition));
			params.position = mNextAdapterPosition;
			addViewInLayout(newUnderChild, 0, params, false);
            requestLayout();

            // Only the first type 1 or type 3 card loaded while no anchor is held becomes the
            // anchor; clearStack and refreshView release it.
            if(mAnchorCard == null && (mListAdapter.getItemViewType(mNextAdapterPosition) == 1
                || mListAdapter.getItemViewType(mNextAdapterPosition) == 3)) {
                mAnchorCard = newUnderChild;
                mAnchorCardType = mListAdapter.getItemViewType(mNextAdapterPosition);
            }

			mNextAdapterPosition++;
		}

        // Fires on every fill while the next position is within three of the end. With 20 items
        // that is each call once next reaches 17, so the listener can be called many times.
        if (mNextAdapterPosition >= mListAdapter.getCount() - 3 && mOnLastItemVisible != null) {
            mOnLastItemVisible.onVisible();
        }

		// The top card is the last child; its like and ignore icons are found here for the drag to
		// fade them.
		if (getChildCount() != 0) {
			mTopCard = getChildAt(getChildCount() - 1);
			mTopCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mTopLike = mTopCard.findViewById(R.id.item_like_icon);
			mTopIgnore = mTopCard.findViewById(R.id.item_ignore_icon);
            // The top card's adapter position, kept in its layout params.
            mTopAdapterPosition = ((LayoutParams) mTopCard.getLayoutParams()).position;
            if(DEBUG){
                Log.d(TAG, "ensureFull mTopAdapterPosition = "+mTopAdapterPosition);
            }
		} else {
			mTopCard = null;
			mTopLike = null;
			mTopIgnore = null;
            mTopAdapterPosition = -1;
		}
		// The second and third cards are counted from the end because the child order runs from
		// bottom to top.
		if (getChildCount() > 1) {
			mSecondCard = getChildAt(getChildCount() - 2);
		} else {
			mSecondCard = null;
		}
		if (getChildCount() > 2) {
			mThirdCard = getChildAt(getChildCount() - 3);
		} else {
			mThirdCard = null;
		}

		// The view is hidden once the adapter is used up and no card is left, and shown again as
		// soon as a card exists; an empty adapter therefore hides it at once.
		if (mNextAdapterPosition == mListAdapter.getCount() && getChildCount() == 0) {
			setVisibility(GONE);

		} else if (getChildCount() != 0 && getVisibility() == GONE) {
			setVisibility(VISIBLE);
		}
	}

	/**
	 * Removes every card and rewinds to adapter position 0 without refilling, and drops all cached
	 * card references so none points at a removed view.
	 */
	private void clearStack() {
        removeAllViewsInLayout();
		mNextAdapterPosition = 0;
		mTopCard = null;
		mTopLike = null;
		mTopIgnore = null;
		mSecondCard = null;
		mThirdCard = null;
        mAnchorCard = null;
        mAnchorCardType = -1;
	}

    /**
     * update view while view's position changed
     */
    public void refreshView(){
        Log.d(TAG, "refreshView mTopAdapterPosition = "+mTopAdapterPosition);
        // Acts only when a top card exists inside the loaded range. With the top at 4 and next at
        // 8, next becomes 4 and the children are removed for the caller to reload; otherwise the
        // existing cards stay and ensureFull only appends.
        if(mTopAdapterPosition >= 0 && mTopAdapterPosition < mNextAdapterPosition){
            mNextAdapterPosition = mTopAdapterPosition;
            removeAllViewsInLayout();
            mAnchorCard = null;
            mAnchorCardType = -1;
        }
    }

	public Orientations.Orientation getOrientation() {
		return mOrientation;
	}

	/**
	 * Rejects null and ignores a value equal to the current one. A change re-tilts the existing
	 * cards, each with a new random angle for Disordered and to 0° for any other orientation.
	 */
	public void setOrientation(Orientations.Orientation orientation) {
		if (orientation == null) {
			throw new NullPointerException("Orientation may not be null");
		}
		if (mOrientation != orientation) {
            mOrientation = orientation;
			if (orientation == Orientations.Orientation.Disordered) {
				for (int i = 0; i < getChildCount(); i++) {
					final View child = getChildAt(i);
					child.setRotation(getDisorderedRotation());
				}
			} else {
				for (int i = 0; i < getChildCount(); i++) {
					final View child = getChildAt(i);
					child.setRotation(0);
				}
			}
			requestLayout();
		}
	}

	/**
	 * Gaussian draw times π/64 rad, in degrees: a draw of 1.0 gives 2.81° and -2.0 gives -5.63°.
	 */
	private float getDisorderedRotation() {
		return (float) Math.toDegrees(mRandom.nextGaussian()
                * DISORDERED_MAX_ROTATION_RADIANS);
	}

    /**
     * The container takes its size from super; each card is then measured with AT_MOST specs for
     * the padded area, reduced further in Disordered mode so a tilted card still fits.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The padded area is the largest space any card may take.
        int desiredChildWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int desiredChildHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mOrientation == Orientations.Orientation.Disordered) {
            int shortSide, longSide;
            if (desiredChildWidth < desiredChildHeight) {
                shortSide = desiredChildWidth;
                longSide = desiredChildHeight;
            } else {
                shortSide = desiredChildHeight;
                longSide = desiredChildWidth;
            }
            // Largest box that still fits the measured area when tilted by up to π/64: w = (s·cosθ
            // − l·sinθ) / cos2θ and h = (l·cosθ − s·sinθ) / cos2θ. For s = 1000 and l = 1600 this
            // gives about 924 by 1556. The result from the short side is stored for the shorter
            // dimension.
            int shortChild = (int)((shortSide * Math.cos(DISORDERED_MAX_ROTATION_RADIANS)
                            - longSide * Math.sin(DISORDERED_MAX_ROTATION_RADIANS)) / Math.cos(2 * DISORDERED_MAX_ROTATION_RADIANS));
            int longChild = (int)((longSide * Math.cos(DISORDERED_MAX_ROTATION_RADIANS)
                            - shortSide * Math.sin(DISORDERED_MAX_ROTATION_RADIANS)) / Math.cos(2 * DISORDERED_MAX_ROTATION_RADIANS));
            // Maps the short and long results back to width and height; a square area takes the
            // else branch above and counts as landscape here.
            boolean portrait = desiredChildWidth < desiredChildHeight;
            desiredChildWidth = portrait ? shortChild : longChild;
            desiredChildHeight = portrait ? longChild : shortChild;
        }

        // AT_MOST lets wrap_content cards size to their content up to the computed box.
        final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(desiredChildWidth,
                MeasureSpec.AT_MOST);
        final int childhHeightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredChildHeight,
                MeasureSpec.AT_MOST);

        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            assert child != null;
            child.measure(childWidthMeasureSpec, childhHeightMeasureSpec);
        }
    }

	/**
	 * Places every card in the whole view, padding ignored, by the same gravity, so all cards
	 * share one position; the stacked look comes only from each card's scale and translation.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); ++i) {
			boundsRect.set(0, 0, getWidth(), getHeight());
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			Gravity.apply(mGravity, width, height, boundsRect, childRect);

			child.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
		}
	}

	@Override
	public View getSelectedView() {
		return mTopCard != null ? mTopCard : null;
	}

	@Override public void setSelection(final int position) {
	}

	public int getGravity() {
		return mGravity;
	}

	public void setGravity(final int gravity) {
		mGravity = gravity;
	}

	/**
	 * True when there is no adapter or no top card, and so true after the last card leaves.
	 */
	public boolean isEmpty() {
		return !(mListAdapter != null && mTopCard != null);
	}

    /**
     * Drives the drag. It refuses touches without a top card or on a locked anchor card, gives the
     * gesture detector the first look, and swallows events during an exit animation. DOWN, MOVE,
     * UP, CANCEL and POINTER_UP are then handled, and any event that reaches the switch is
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false with no top card means the down is refused and this view gets no further
        // events of the gesture.
        if(mTopCard == null){
            Logger.d(TAG, "mTopCard == null onTouchEvent return");
            return false;
        }
        // For a type 1 anchor, the drag is blocked while user info exists with an empty icon; once
        // an icon is set, the anchor is released so later touches skip this check. A type 3 anchor
        // blocks drags for as long as it is on top.
        if(mTopCard == mAnchorCard) {
            if(mAnchorCardType == 1) {
                User user = User.getInstance();
                if (user != null) {
                    UserInfo uinfo = user.getUserInfo();
                    if (uinfo != null && StringUtils.isEmpty(uinfo.icon)) {
                        return false;
                    }else{
                        mAnchorCard = null;
                        mAnchorCardType = -1;
                    }
                }
            }else if(mAnchorCardType == 3){
                return false;
            }
        }

        if(DEBUG)
            Log.d(TAG, "Touch Event Masked"+ev.getActionMasked()+" Index" + ev.getActionIndex());
        // A fling that GestureListener accepts has already started the exit animation, so the
        // event is consumed here.
        if (mGestureDetector.onTouchEvent(ev)) {
            return true;
        }

        // Events arriving while a card is flying out are consumed but ignored, so the flying card
        // is not moved.
        if (isAnimationStart) {
            return true;
		}

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                /**
                 * get mTopCard's rect to judge whether the down point is in the rect
                 */
                mTopCard.getHitRect(childRect);

                // getActionIndex is 0 for ACTION_DOWN; the index is turned into a pointer id below
                // so later events can find the same finger.
                final int indexDown = ev.getActionIndex();
                if (indexDown != -1) {
                    final float x = ev.getX(indexDown);
                    final float y = ev.getY(indexDown);
                    // A down outside the top card's hit rect returns false, so the gesture goes
                    // elsewhere.
                    if (!childRect.contains((int)x, (int)y)) {
                        return false;
                    }
                    mLastTouchX = x;
                    mLastTouchY = y;

                    mDownTouchX = x;
                    mDownTouchY = y;

                    mRotationSign = mDownTouchY > childRect.centerY() ? -1 : 1;
                    if(DEBUG){ Log.d(TAG, "Touch Event mDownTouchY="+mDownTouchY+" "); }
                    if(DEBUG){ Log.d(TAG, "Touch Event childRect.centerY="+childRect.centerY()+" ");}
                    mActivePointerId = ev.getPointerId(indexDown);

                    /**
                     * calibrate touched point
                     */
                    final float pts[] = new float[2];
                    // Sets the pivot at the touched point in the card's own coordinates. The point
                    // is made relative to the card's layout position and then mapped through the
                    // inverse of its current matrix, which undoes any tilt or scale. With left 100
                    // and touch x 340, the unrotated pivot x is 240.
                    pts[0] = x - mTopCard.getLeft();
                    pts[1] = y - mTopCard.getTop();
                    mTopCard.getMatrix().invert(mMatrix);
                    mMatrix.mapPoints(pts);
                    mTopCard.setPivotX(pts[0]);
                    mTopCard.setPivotY(pts[1]);

                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // The finger is looked up by pointer id, not by index, since indexes shift when
                // other fingers go down or up.
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex != -1) {
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);

                    final float dx = x - mDownTouchX;
                    final float dy = y - mDownTouchY;
                    if(DEBUG){ Log.d(TAG, "Touch Event move dx="+dx+" dy="+dy+"  mTouchSlop="+mTouchSlop); }

                    // Once set, dragging stays true until release, cancel or fling, even if the
                    // finger comes back near the down point.
                    if (!mDragging && (Math.abs(dx) > mClickSlop || Math.abs(dy) > mClickSlop)) {
                        mDragging = true;
                        if(DEBUG) Log.d(TAG, "a set mDragging " + mDragging);
                    }



                    /**
                     * top view animation
                     */
                    mTopCard.setTranslationX(dx);
                    mTopCard.setTranslationY(dy);

                    // Tilt is 30° per full view width, signed by mRotationSign. With width 1000
                    // and dx 500 it is 15°. With dx 1500 it would be 45°, clamped to 40° for an
                    // upper touch; a lower touch gives -45°, clamped to -20°.
                    float currentRotate = 30 * (mTopCard.getTranslationX()) / getWidth() * mRotationSign;
                    if(mRotationSign > 0) {
                        if (currentRotate > 0) {
                            mTopCard.setRotation(currentRotate < mMaxRoatinon ? currentRotate : mMaxRoatinon);
                        } else {
                            mTopCard.setRotation(currentRotate > -mMaxRoatinon ? currentRotate : -mMaxRoatinon);
                        }
                    }else{
                        if (currentRotate > 0) {
                            mTopCard.setRotation(currentRotate < mDownMaxRoatinon ? currentRotate : mDownMaxRoatinon);
                        } else {
                            mTopCard.setRotation(currentRotate > -mDownMaxRoatinon ? currentRotate : -mDownMaxRoatinon);
                        }
                    }

                    if(DEBUG){ Log.d(TAG, "Touch Event move dx="+dx+" dx  /  20="+dx/20); }

                    // At dx equal to mLikeSlop, the distance that throws the card on release, the
                    // like icon reaches alpha 1. With mLikeSlop 216 and dx -108, the ignore icon
                    // is at 0.5 and the like icon at 0.
                    final float fraction = dx / mLikeSlop;

                    if (mTopLike != null) {
                        mTopLike.setAlpha(fraction > 0 ? fraction : 0);
                    }
                    if (mTopIgnore != null) {
                        mTopIgnore.setAlpha(fraction > 0 ? 0 : -fraction);
                    }


                    // Horizontal movement counts three times as much as vertical. When the last
                    // recorded Y still equals the down Y and the total passes 200, the back cards
                    // are sent to their promoted places by a 10 ms animation instead of being
                    // scaled step by step.
                    float total = Math.abs(dx*3)+Math.abs(dy);
                    if(mLastTouchY == mDownTouchY && total > 200){
                        if (mSecondCard != null) {
                            mSecondCard.animate().setDuration(10).setInterpolator(new DecelerateInterpolator()).translationY(0)
                                    .scaleX(1f).scaleY(1f);
                        }
                        if (mThirdCard != null) {
                            mThirdCard.animate().setDuration(10).setInterpolator(new DecelerateInterpolator()).translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSecondTransY, getResources().getDisplayMetrics()))
                                    .scaleX(0.9f).scaleY(0.9f);
                        }
                    }else {

                        // second card grows from 0.9 up to full size and moves up to 0
                        float scale2 = 0.9f + total / 6000;
                        // Total 300 gives scale2 0.95 and trY 30 - 15 = 15 dp; total 600 gives 1.0
                        // and 0 dp, which is full promotion.
                        float trY = mSecondTransY - (scale2 - 0.9f) * 300;

                        if (mSecondCard != null) {
                            // Clamped so a long drag never enlarges the second card past full size
                            // or lifts it above the top position.
                            mSecondCard.setScaleX(scale2 < 1f ? scale2 : 1f);
                            mSecondCard.setScaleY(scale2 < 1f ? scale2 : 1f);
                            mSecondCard.setTranslationY(trY > 0 ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, trY, getResources().getDisplayMetrics()) : 0);
                        }

                        // third card grows from 0.8 up to 0.9 and moves up to the second card's offset
                        float scale3 = 0.8f + total / 6000;
                        // Total 600 gives scale3 0.9 and trY2 60 - 30 = 30 dp, the second card's
                        // offset; the clamps below hold it there for longer drags.
                        float trY2 = mThirdTransY - (scale3 - 0.8f) * 300;
                        if (mThirdCard != null) {
                            mThirdCard.setScaleX(scale3 < 0.9f ? scale3 : 0.9f);
                            mThirdCard.setScaleY(scale3 < 0.9f ? scale3 : 0.9f);
                            mThirdCard.setTranslationY(trY2 > mSecondTransY ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, trY2, getResources().getDisplayMetrics())
                                    : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSecondTransY, getResources().getDisplayMetrics()));
                        }
                    }


                    // Recorded after the branch above, so its check compares against the previous
                    // event.
                    mLastTouchX = x;
                    mLastTouchY = y;
                }
                break;
            }
            // Only the horizontal distance from the down point decides whether the card is thrown
            // out or snaps back; vertical distance only shapes the throw.
            case MotionEvent.ACTION_UP: {
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex != -1) {
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);

                    final float dx = x - mDownTouchX;
                    final float dy = y - mDownTouchY;
                    if(DEBUG){ Log.d(TAG, "Touch Event up dx="+dx+" dy="+dy+"  mTouchSlop="+mTouchSlop); }

                    if (Math.abs(dx) > mLikeSlop){
                        /**
                         * push the card out step by step until it leaves the bounds, 20ms per step
                         */
                        float targetX = mTopCard.getX();
                        float targetY = mTopCard.getY();
                        long duration = 0;
                        // Steps from the card's current position by (dx, dy) until it leaves the
                        // ±diagonal box, counting 20 ms per step. With a 2200 px diagonal, x 300
                        // and dx 400, dy 0, the steps reach 2300 after 5 steps, which is 100 ms.
                        // Since |dx| exceeds mLikeSlop, the loop cannot stall.
                        boundsRect.set(0- mDisplayDiagonalLength, 0- mDisplayDiagonalLength, mDisplayDiagonalLength, mDisplayDiagonalLength);
                        if(DEBUG){ Log.d(TAG, "Touch Event out boundsRect (" + boundsRect.left + "," + boundsRect.top + "," + boundsRect.right + "," + boundsRect.bottom+")"); }
                        while (boundsRect.contains((int)targetX, (int)targetY)) {
                            targetX += dx;
                            targetY += dy;
                            duration += 20;
                        }
                        // A slow drag of dx 220 needs about 9 steps, 180 ms; anything over 12
                        // steps is capped at 250 ms.
                        duration = Math.min(250, duration);

                        if(DEBUG){ Log.d(TAG, "Touch Event out up targetX=" + targetX + " targetY=" + targetY); }
                        if (DEBUG) {
                            Log.d(TAG, "Touch Event outup duration=" + duration);
                        }

                        if (mTopCard != null) {
                            mTopCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                        }

                        // The back cards move into their promoted places over the same duration as
                        // the throw.
                        if (mSecondCard != null) {
                            mSecondCard.animate().setDuration(duration).setInterpolator(new LinearInterpolator()).translationY(0)
                                    .scaleX(1f).scaleY(1f);
                        }
                        if (mThirdCard != null) {
                            mThirdCard.animate().setDuration(duration).setInterpolator(new LinearInterpolator()).translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSecondTransY, getResources().getDisplayMetrics()))
                                    .scaleX(0.9f).scaleY(0.9f);
                        }

                        // The sign of the final x decides the result: a target right of the left
                        // edge reports onLike, otherwise onDislike.
                        final float outX = targetX;
                        // Set before the animation starts so events still arriving from this
                        // gesture are swallowed.
                        isAnimationStart = true;
                        // Ends at ±mMaxRoatinon with the sign of mRotationSign × dx: an upper
                        // touch thrown right turns to +40°, a lower one thrown right to -40°.
                        mTopCard.animate().setDuration(duration).setInterpolator(new LinearInterpolator()).x(targetX).y(targetY)
                                .rotation(Math.copySign(mMaxRoatinon, mRotationSign*dx)).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Runs while the card is still a child; its adapter position is
                                // read from its layout params. The card is
                                // removed before refilling. isAnimationStart is cleared last, so
                                // no new touch begins on a half-rebuilt stack.
                                if (mOnCardItemDismissedListener != null) {
                                    if (outX > 0) {
                                        mOnCardItemDismissedListener.onLike(CardContainer.this, mTopCard, ((LayoutParams) mTopCard.getLayoutParams()).position);
                                    } else {
                                        mOnCardItemDismissedListener.onDislike(CardContainer.this, mTopCard, ((LayoutParams) mTopCard.getLayoutParams()).position);
                                    }
                                }

                                removeViewInLayout(mTopCard);
                                ensureFull();
                                isAnimationStart = false;
                            }

                            // A cancelled throw is treated as finished, so the card is still
                            // reported and removed and the flag is cleared.
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                onAnimationEnd(animation);
                            }
                        });
                        mDragging = false;
                        if(DEBUG) Log.d(TAG, "b set mDragging " + mDragging);
                    }
                    else{
                        // A release before the drag began counts as a tap and is passed to
                        // performItemClick with the top card's adapter position and id 0.
                        if (!mDragging) {
                            performItemClick(mTopCard, ((LayoutParams) mTopCard.getLayoutParams()).position, 0);
                        }
                        mDragging = false;
                        if(DEBUG) Log.d(TAG, "c set mDragging " + mDragging);
                        // Clears the tracked finger so stray MOVE events do nothing until the next
                        // down.
                        mActivePointerId = INVALID_POINTER_ID;

                        // Snap-back: over 250 ms the back cards return to their resting scale and
                        // offset, the top card overshoots (tension 3) back to no tilt and no
                        // offset, and both icons fade to 0.
                        if (mSecondCard != null) {
                            mSecondCard.animate().setDuration(250).setInterpolator(new LinearInterpolator()).translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSecondTransY, getResources().getDisplayMetrics()))
                                    .scaleX(0.9f).scaleY(0.9f);
                        }
                        if (mThirdCard != null) {
                            mThirdCard.animate().setDuration(250).setInterpolator(new LinearInterpolator()).translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mThirdTransY, getResources().getDisplayMetrics()))
                                    .scaleX(0.8f).scaleY(0.8f);
                        }

                        if (mTopCard != null) {

                            mTopCard.animate().setDuration(250).setInterpolator(new OvershootInterpolator(3)).rotation(0).translationY(0).translationX(0);
                        }

                        if (mTopLike != null) {
                            mTopLike.animate().setInterpolator(new LinearInterpolator()).alpha(0);
                        }
                        if (mTopIgnore != null) {
                            mTopIgnore.animate().setInterpolator(new LinearInterpolator()).alpha(0);
                        }
                    }
                }
                break;

            }
            case MotionEvent.ACTION_CANCEL: {
                // Mirrors the snap-back branch of ACTION_UP, without the tap.
                mDragging = false;
                if(DEBUG) Log.d(TAG, "c set mDragging " + mDragging);
                mActivePointerId = INVALID_POINTER_ID;
                if (mSecondCard != null) {
                    mSecondCard.animate().setDuration(250).setInterpolator(new LinearInterpolator()).translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSecondTransY, getResources().getDisplayMetrics()))
                            .scaleX(0.9f).scaleY(0.9f);
                }
                if (mThirdCard != null) {
                    mThirdCard.animate().setDuration(250).setInterpolator(new LinearInterpolator()).translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mThirdTransY, getResources().getDisplayMetrics()))
                            .scaleX(0.8f).scaleY(0.8f);
                }
                if (mTopCard != null) {
                    mTopCard.animate().setDuration(250).setInterpolator(new OvershootInterpolator(3)).rotation(0).translationY(0).translationX(0);
                }

                if (mTopLike != null) {
                    mTopLike.animate().setInterpolator(new LinearInterpolator()).alpha(0);
                }
                if (mTopIgnore != null) {
                    mTopIgnore.animate().setInterpolator(new LinearInterpolator()).alpha(0);
                }
                break;
            }
            // When the tracked finger lifts while another stays, tracking moves to the other
            // finger; with two fingers, index 0 lifting selects index 1 and the reverse.
            case MotionEvent.ACTION_POINTER_UP: {
                final int indexUp = ev.getActionIndex();
                if (indexUp != -1) {
                    final int pointerId = ev.getPointerId(indexUp);
                    if (pointerId == mActivePointerId) {
                        final int newIndex = indexUp == 0 ? 1 : 0;
                        mLastTouchX = ev.getX(newIndex);
                        mLastTouchY = ev.getY(newIndex);
                        mActivePointerId = ev.getPointerId(newIndex);
                    }
                }
                break;
            }
        }
        return true;
    }


    /**
     * Decides whether to steal the gesture from the card's children. A down on the top card
     * records the start state. Once a move passes mClickSlop from that point, it sets the pivot
     * and returns true, so later events go to onTouchEvent and the children get a cancel.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(mTopCard == null){
            return false;
        }

        if(DEBUG) Log.d(TAG, "onInterceptTouchEvent "+ev.getActionMasked()+" ");
        if(mGestureDetector.onTouchEvent(ev)) return true;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                // During an exit animation the down is not intercepted, so it reaches the
                // children.
                if (isAnimationStart) {
                    return false;
                }

                /**
                 * get mTopCard's rect to judge whether the down point is in the rect
                 */
                mTopCard.getHitRect(childRect);

                final int indexDown = ev.getActionIndex();
                if (indexDown != -1) {
                    final float x = ev.getX(indexDown);
                    final float y = ev.getY(indexDown);
                    if (!childRect.contains((int)x, (int)y)) {
                        return false;
                    }
                    mLastTouchX = x;
                    mLastTouchY = y;

                    mDownTouchX = x;
                    mDownTouchY = y;

                    mRotationSign = mDownTouchY > childRect.centerY() ? -1 : 1;
                    if(DEBUG){ Log.d(TAG, "Touch Event mDownTouchY="+mDownTouchY+" "); }
                    if(DEBUG){ Log.d(TAG, "Touch Event childRect.centerY="+childRect.centerY()+" ");}
                    mActivePointerId = ev.getPointerId(indexDown);
                }
                break;
            case MotionEvent.ACTION_MOVE: {

                // mLastTouchX and mLastTouchY are not updated on MOVE here, so the slop check
                // measures the distance from the down point.
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex != -1) {
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);


                    // intercept once the finger moved beyond the click slop
                    if (Math.abs(x - mLastTouchX) > mClickSlop || Math.abs(y - mLastTouchY) > mClickSlop) {

                        if (DEBUG) {
                            Log.d(TAG, "onInterceptTouchEvent ACTION_MOVE");
                        }

                        /**
                         * calibrate mTopCard pivot point x position
                         */
                        final float pts[] = new float[2];
                        // The pivot is set here because, after an intercept on MOVE, onTouchEvent
                        // never sees this gesture's DOWN; the point used is the move point that
                        // passed the slop.
                        pts[0] = x - mTopCard.getLeft();
                        pts[1] = y - mTopCard.getTop();
                        mTopCard.getMatrix().invert(mMatrix);
                        mMatrix.mapPoints(pts);
                        mTopCard.setPivotX(pts[0]);
                        mTopCard.setPivotY(pts[1]);
                        // onTouchEvent's MOVE measures dx and dy from the down point recorded
                        // above, so the card jumps straight to the finger's full offset.
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Throws the top card left with a view Animation over 150 ms while the back cards move up over
     * 100 ms. It does nothing while another exit runs or when there is no top card. On end,
     * onDislike gets the given type, and the card is removed before refilling.
     */
    private void leftToNextAnimation(final int type) {
        if (isAnimationStart) {
            return;
        }
        if (DEBUG) {
            Log.w(TAG, "================================leftToNextAnimation");
        }
        if (mTopIgnore != null) {
            mTopIgnore.setAlpha(1f);
        }
        // Moves by the display width to the left and half of it upward; at 1080 px that is (-1080,
        // -540) from where the card is.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -mDisplayWidth, 0, -mDisplayWidth / 2);
        translateAnimation.setDuration(150);
        // Pivot at the card's bottom-left corner, so the card swings around that corner.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -mMaxRoatinon, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        rotateAnimation.setDuration(150);
        // true makes the translation and rotation share the set's linear interpolator.
        AnimationSet mLeftNextAnimationSet = new AnimationSet(true);
        mLeftNextAnimationSet.setInterpolator(new LinearInterpolator());
        mLeftNextAnimationSet.addAnimation(translateAnimation);
        mLeftNextAnimationSet.addAnimation(rotateAnimation);
        mLeftNextAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mOnCardItemDismissedListener != null) {
                    mOnCardItemDismissedListener.onDislike(CardContainer.this, mTopCard, ((LayoutParams) mTopCard.getLayoutParams()).position, type);
                }
                removeViewInLayout(mTopCard);
                ensureFull();
                isAnimationStart = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (mTopCard != null) {
            // The flag is raised only when an animation actually starts, so its listener is the
            // one that clears it.
            isAnimationStart = true;
            mTopCard.startAnimation(mLeftNextAnimationSet);
        }
        if (mSecondCard != null) {
            mSecondCard.animate().setDuration(100).setInterpolator(new LinearInterpolator()).translationY(0)
                    .scaleX(1f).scaleY(1f);
        }
        if (mThirdCard != null) {
            mThirdCard.animate().setDuration(100).setInterpolator(new LinearInterpolator()).translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSecondTransY, getResources().getDisplayMetrics()))
                    .scaleX(0.9f).scaleY(0.9f);
        }
    }

    /**
     * Mirror of leftToNextAnimation: moves right and up, pivots at the bottom-right corner,
     * rotates to +mMaxRoatinon and reports onLike with the type.
     */
    private void rightToNextAnimation(final int type) {
        if (isAnimationStart) {
            return;
        }
        if (DEBUG) {
            Log.w(TAG, "================================rightToNextAnimation");
        }
        if (mTopLike != null) {
            mTopLike.setAlpha(1f);
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, mDisplayWidth, 0, -mDisplayWidth / 2);
        translateAnimation.setDuration(150);
        RotateAnimation rotateAnimation = new RotateAnimation(0, mMaxRoatinon, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        rotateAnimation.setDuration(150);
        AnimationSet mRightNextAnimationSet = new AnimationSet(true);
        mRightNextAnimationSet.setInterpolator(new LinearInterpolator());
        mRightNextAnimationSet.addAnimation(translateAnimation);
        mRightNextAnimationSet.addAnimation(rotateAnimation);
        mRightNextAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mOnCardItemDismissedListener != null) {
                    mOnCardItemDismissedListener.onLike(CardContainer.this, mTopCard, ((LayoutParams) mTopCard.getLayoutParams()).position, type);
                }
                removeViewInLayout(mTopCard);
                ensureFull();
                isAnimationStart = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (mTopCard != null) {
            isAnimationStart = true;
            mTopCard.startAnimation(mRightNextAnimationSet);
        }
        if (mSecondCard != null) {
            mSecondCard.animate().setDuration(100).setInterpolator(new LinearInterpolator()).translationY(0)
                    .scaleX(1f).scaleY(1f);
        }
        if (mThirdCard != null) {
            mThirdCard.animate().setDuration(100).setInterpolator(new LinearInterpolator()).translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSecondTransY, getResources().getDisplayMetrics()))
                    .scaleX(0.9f).scaleY(0.9f);
        }
    }

    /**
     * wiggles the top card left, then right
     */
    public void leftAndRightAnimation() {
        // Rotates to -10° around the bottom-left corner in 500 ms and back in 500 ms (one REVERSE
        // repeat) while the ignore icon fades in. When it ends, the icon fades out and
        // rightAnimation plays the mirror.
        int duration = 500;
        RotateAnimation rotateAnimation = new RotateAnimation(0, -10, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        AnimationSet mLeftAnimationSet = new AnimationSet(true);
        mLeftAnimationSet.setInterpolator(new LinearInterpolator());
        mLeftAnimationSet.addAnimation(rotateAnimation);
        mLeftAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mTopIgnore != null) {
                    mTopIgnore.animate().setDuration(500).setInterpolator(new LinearInterpolator()).alpha(1f);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mTopIgnore != null) {
                    mTopIgnore.animate().setDuration(250).setInterpolator(new LinearInterpolator()).alpha(0);
                }
                rightAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (mTopCard != null) {
            mTopCard.startAnimation(mLeftAnimationSet);
        }
    }

    /**
     * Second half of the wiggle: rotates to +10° around the bottom-right corner and back, fading
     * the like icon in and then out; nothing follows it.
     */
    private void rightAnimation() {
        int duration = 500;
        RotateAnimation rotateAnimation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        AnimationSet mRightAnimationSet = new AnimationSet(true);
        mRightAnimationSet.setInterpolator(new LinearInterpolator());
        mRightAnimationSet.addAnimation(rotateAnimation);
        mRightAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mTopLike != null) {
                    mTopLike.animate().setDuration(500).setInterpolator(new LinearInterpolator()).alpha(1f);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mTopLike != null) {
                    mTopLike.animate().setDuration(250).setInterpolator(new LinearInterpolator()).alpha(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (mTopCard != null) {
            mTopCard.startAnimation(mRightAnimationSet);
        }
    }

    /**
     * Only onFling is overridden; the other callbacks keep the default false, so the detector
     * consumes nothing but accepted flings.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            /**
             * if is animating then return
             */
            if (isAnimationStart) {
                // A fling during an exit animation is consumed without moving anything.
                mDragging = false;
                if(DEBUG) Log.d(TAG, "d set mDragging " + mDragging);
                return true;
            }

			if(DEBUG) Log.w(TAG, "Fling Fling with e1=" + e1.getX() + ", e2=" + e2.getX() );
            if (DEBUG) {
                Log.w(TAG, "Fling Fling with velocityX=" + velocityX + ", velocityY=" + velocityY);
            }

            // Distance between the fling's first and last events, measured in this view's
            // coordinates.
            final float dx = e2.getX() - e1.getX();
            // fling the card out only for a long, fast and mostly horizontal swipe
            if (Math.abs(dx) > mLikeSlop && Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 3 * mFlingSlop) {

                // Recomputed from the fling's first event and compared with the card's vertical
                // center.
                mRotationSign = e1.getY() > (mTopCard.getBottom()+mTopCard.getTop()) / 2 ? -1 : 1;

                /**
                 * move the target by a tenth of the velocity per 20ms step until it leaves the bounds
                 */
                float targetX = mTopCard.getX();
                // With a minimum fling velocity of 50 px/s, a fling must pass 150 px/s
                // horizontally and be faster sideways than vertically.
                float targetY = mTopCard.getY();
                long duration = 0;
                if(DEBUG) Log.d(TAG, "Fling up targetX=" + targetX + " targetY=" + targetY);
                boundsRect.set(0- mDisplayDiagonalLength, 0- mDisplayDiagonalLength, mDisplayDiagonalLength, mDisplayDiagonalLength);
                if(DEBUG) Log.d(TAG, "Fling out boundsRect (" + boundsRect.left + "," + boundsRect.top + "," + boundsRect.right + "," + boundsRect.bottom+")");
                // Each 20 ms step moves a tenth of the velocity, with the horizontal direction
                // taken from dx. With vx 3000, vy 500, start x 300 and a 2200 px diagonal, x
                // passes 2200 after 7 steps (140 ms) and y has moved 350.
                while (boundsRect.contains((int)targetX, (int)targetY)) {
                    targetX += Math.copySign(velocityX, dx)/10;
                    targetY += velocityY/10;
                    duration += 20;
                }
                // Clamps x to the box edge with the sign of the computed target; 2400 becomes
                // 2200.
                targetX = Math.copySign(mDisplayDiagonalLength, targetX);
                duration = Math.min(250, duration);
                if (mTopCard != null) {
                    mTopCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                }

                if(DEBUG) Log.d(TAG, "Fling out up targetX=" + targetX + " targetY=" + targetY);
                if(DEBUG) Log.w(TAG, "Fling out duration " + duration);

                if (mSecondCard != null) {
                    mSecondCard.animate().setDuration(duration).setInterpolator(new LinearInterpolator()).translationY(0)
                            .scaleX(1f).scaleY(1f);
                }

                if (mThirdCard != null) {
                    mThirdCard.animate().setDuration(duration).setInterpolator(new LinearInterpolator()).translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSecondTransY, getResources().getDisplayMetrics()))
                            .scaleX(0.9f).scaleY(0.9f);
                }


                // A positive final x reports onLike, and any other reports onDislike, through the
                // three-argument callbacks.
                final float outX = targetX;
                isAnimationStart = true;
                // Rotation sign follows mRotationSign × velocityX, the same rule as a drag
                // release.
                mTopCard.animate().setDuration(duration).setInterpolator(new LinearInterpolator()).x(targetX).y(targetY)
                        .rotation(Math.copySign(mMaxRoatinon, mRotationSign*velocityX)).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mOnCardItemDismissedListener != null) {
                            if (outX > 0) {
                                mOnCardItemDismissedListener.onLike(CardContainer.this, mTopCard, ((LayoutParams) mTopCard.getLayoutParams()).position);
                            } else {
                                mOnCardItemDismissedListener.onDislike(CardContainer.this, mTopCard, ((LayoutParams) mTopCard.getLayoutParams()).position);
                            }
                        }

                        removeViewInLayout(mTopCard);
                        ensureFull();
                        isAnimationStart = false;
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        onAnimationEnd(animation);
                    }
                });
                mDragging = false;
                if(DEBUG) Log.d(TAG, "e set mDragging " + mDragging);
                // Returning true makes both touch callbacks consume the event.
                return true;
            }             else{
                // Flings that are too short, too slow or too vertical fall through to normal
                // handling, where the release decides.
                return false;
            }

        }

    }

	/**
	 * Carries each card's item view type and adapter position; ensureFull fills them in, and
	 * clicks, dismiss callbacks and the top-position cache read them back. Cards built through the
	 * other constructors hold 0 in both.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		int viewType;

		int position;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

        public LayoutParams(int w, int h, int viewType) {
            super(w, h);
            this.viewType = viewType;
        }

	}


	/**
	 * The three-argument forms come from drag and fling throws, and the four-argument forms pass
	 * the type given to likeToNext or dislikeToNext. Each is called while the card is still a
	 * child, before it is removed.
	 */
	public interface OnCardItemDismissedListener {
		void onLike(AdapterView<?> parent, View view, int position);
        void onLike(AdapterView<?> parent, View view, int position, int type);
        void onDislike(AdapterView<?> parent, View view, int position);
        void onDislike(AdapterView<?> parent, View view, int position, int type);
    }

    /**
     * moves the top card off the stack with an animation
     */
    public interface OnNextCardListener {
        void likeToNext();
		void dislikeToNext();
        void likeToNext(int type);
        void dislikeToNext(int type);
	}
	

	/**
	 * Returns the top card's adapter position, or, when the stack is empty, the next position that
	 * would be loaded.
	 */
	@Override
	public int getFirstVisiblePosition() {
		return getChildCount() == 0 ? mNextAdapterPosition : mTopAdapterPosition;
	}

	/**
	 * 设置移除card回调
	 */

	public void setOnCardItemDismissedListener(OnCardItemDismissedListener listener){
		mOnCardItemDismissedListener = listener;
	}

    /**
     * Gives outside code the same listener the adapter gets, so it can trigger the programmatic
     * like and dislike throws.
     */
    public OnNextCardListener getmOnNextCardListener(){
        return mOnNextCardListener;
    }

    /**
     * Called from ensureFull whenever the next position is within three items of the adapter's
     * end.
     */
    public interface OnLastItemVisible{
        void onVisible();
    }

    public void setOnLastItemVisible(OnLastItemVisible listener){
        mOnLastItemVisible = listener;
    }

    public OnLastItemVisible getOnLastItemVisible(){
        return mOnLastItemVisible;
    }

    /**
     * Curve 1 - m^t·cos(R·t), which overshoots 1 and settles back. With the defaults, R = 3π/2 and
     * m = 0.5^1.5 ≈ 0.354. At t = 0.5 this gives 1 - 0.595·cos(2.356) ≈ 1.42, a 42% overshoot.
     * cos(R) is 0 for every count, so the value at t = 1 is exactly 1.
     */
    public class DampingInterpolator implements Interpolator {

        float mOvershootModulus;
        float mOvershootPercent = 0.5f;
        float mRegion;
        int mCount = 1;

        public DampingInterpolator(final int numberOfOvershoots,
                                   final float overShootPercentage) {
            // Count goes first so mRegion is set before setOverShootPercent uses it; in the other
            // order R would be 0 and m would be p^0 = 1.
            setOverShootCount(numberOfOvershoots);
            setOverShootPercent(overShootPercentage);
        }

        public DampingInterpolator() {
            this(1, 0.5f);
        }

        public void setOverShootCount(final int count) {
            // Counts below 1 become 1. Each extra overshoot adds 2π to R, so count 2 gives R =
            // 7π/2, and m is recomputed with the current percent.
            this.mCount = Math.max(1, count);
            mRegion = (float) (Math.PI * 2 * (mCount - 1) + Math.PI * 3 / 2);
            mOvershootModulus = (float) Math
                    .pow(mOvershootPercent, mRegion / Math.PI);
        }

        public void setOverShootPercent(final float percentage) {
            // Clamped to [0, 1]. A percent of 0 gives m = 0, so the curve returns 1 for every t >
            // 0.
            this.mOvershootPercent = Math.max(0, Math.min(1, percentage));
            mOvershootModulus = (float) Math
                    .pow(mOvershootPercent, mRegion / Math.PI);
        }

        public int getOverShootCount() {
            return mCount;
        }

        public float getOverShootPercent() {
            return mOvershootPercent;
        }

        @Override
        public float getInterpolation(final float t) {
            // Inputs at or below 0 and at or above 1 return the exact end values without
            // evaluating the curve.
            if (t <= 0) {
                return 0;
            }
            if (t >= 1) {
                return 1;
            }
            return (float) (1 - Math.pow(mOvershootModulus, t)
                    * Math.cos(mRegion * t));
        }
    }
}
