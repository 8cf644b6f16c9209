/*
 * Shows a full-screen detail page for one match candidate passed in the launching intent. The
 * tapped photo grows from its place on the previous screen into a square header, while the info
 * list and action buttons slide up from below. When that entry animation ends, the candidate's
 * posts are fetched through the proxy, answers arrive in onResponse, and later pages are requested
 * by pulling up on the scroll view. Scrolling drives a parallax and stretch effect on the header.
 * Back, a tap on the header, dislike, like and a successful report all go through
 * finishWithAnimation, which plays the reverse animation before setting the result and finishing.
 */
package com.dortefen.peipei.job.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.CustomIMScrollView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.CustomPullToRefreshScrollView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.proxy.UserInfoProxy;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.UserInfoDynamicDetailActivity;
import com.dortefen.peipei.common.view.adapter.UserInfoDynamicAdapter;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.common.view.fragment.ImageFlipperFragment;
import com.dortefen.peipei.job.model.DynamicListItemData;
import com.dortefen.peipei.job.model.MatchUserItem;
import com.dortefen.peipei.job.model.RoseUserParcel;

import java.util.ArrayList;

public class MatchFriendDetailActivity extends BaseActivity implements CustomIMScrollView.OnScrollChangedListener,CustomPullToRefreshScrollView.OnScrollChangedListener,IMHeadBar.IOnBackClickListener,IMHeadBar.IOnRightBtnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<CustomIMScrollView>{
	
	/**
	 * Request code for the report screen; onActivityResult matches on it.
	 */
	public static final int ACTIVITY_FOR_RESULT_REPORT = 0;
	
	private MatchUserItem mMatchUserItem;
	private IMHeadBar mIMHeadBar;
	private IMRelativeLayout mHeadPaddingView, mHeadImage, mContainer;
	private CustomPullToRefreshScrollView mScrollView;
	private IMTextView mName,mAge,mDistance,mHometown,mJob,mBusiness,mTime,mRecommandReason,mProgressText;
	private GridView mDynamicsGridView;
	
	private UserInfoDynamicAdapter mDynamicAdapter;
	private UserInfoProxy mProxy;
	private IMImageView mDislikeBtn,mLikeBtn,mRoseBtn;
	private IMLinearLayout mButtonLayout, mSexLayout;
	
	/**
	 * Width and y position of the source image on the launching screen, read from the intent and 0
	 * when absent. They fix where the entry animation starts and where the exit animation ends.
	 */
	private int startWidth,startY;
	private int displayWidth,displayHeight;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mTransaction;
	private ImageFlipperFragment mImageFragment;
	private IMImageView mSex;
	/**
	 * Position of the last ACTION_DOWN on the header padding view, compared on ACTION_UP against
	 * mTouchSlop.
	 */
	private float xDownTouch,yDownTouch;
	private int mTouchSlop;
	private TextView mNoDynamicTip;
	
	
	//动画
	private static final int ANIMATION_DURATION = 300;
	
	/**
	 * Views must be bound before init(), which fills them from the intent item, and init() must
	 * run before startInAnimation(), which reads the sizes init() stores.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_friend_detail_activity);
		
		mProxy = new UserInfoProxy(this.getProxyCallbackHandler(), this);
		mIMHeadBar = (IMHeadBar) findViewById(R.id.headbar);
		mIMHeadBar.setRightButtonText("举报");
		mIMHeadBar.setmRightBtnColor(0xFFFF5252);
		mIMHeadBar.setOnBackClickListener(this);
		mIMHeadBar.setOnRightBtnClickListener(this);
		
		mContainer = (IMRelativeLayout) findViewById(R.id.container);
		
		mHeadImage = (IMRelativeLayout) findViewById(R.id.match_detail_image);
		mScrollView = (CustomPullToRefreshScrollView) findViewById(R.id.scrollView);
		mScrollView.getRefreshableView().setOnScrollChangedListener(this);
		mScrollView.setOnScrollChangedListener(this);
		mScrollView.setOnRefreshListener(this);
		// Pull-to-refresh starts disabled; a non-empty first page turns pulling up on. Both the
		// inner scroll view and the wrapper report to the same onScrollChanged.
		mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		mProgressText = (IMTextView) findViewById(R.id.progress_text);
		
		
		mHeadPaddingView = (IMRelativeLayout) findViewById(R.id.head_padding_view);
		// The padding view sits over the header, consumes every event and forwards each one to the
		// photo fragment's root layout, so swiping still changes photos while a short tap closes
		// the page. mTouchSlop is set in init(), which runs before any touch can arrive.
		mHeadPaddingView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					xDownTouch = event.getX();
					yDownTouch = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// a tap (no drag beyond touch slop) closes the detail view
					if(Math.abs(event.getX()-xDownTouch) < mTouchSlop && Math.abs(event.getY() - yDownTouch) < mTouchSlop){
						finishWithAnimation(RESULT_CANCELED);
					}
					break;
				}
				mImageFragment.getRootLayout().dispatchTouchEvent(event);
				return true;
			}
		});
		
		mName = (IMTextView) findViewById(R.id.name);
		mAge = (IMTextView) findViewById(R.id.age_num);
		mDistance = (IMTextView) findViewById(R.id.distance);
		mHometown = (IMTextView) findViewById(R.id.hometown);
		mJob = (IMTextView) findViewById(R.id.job);
		mBusiness = (IMTextView) findViewById(R.id.business);
		mTime = (IMTextView) findViewById(R.id.time);
		mSexLayout = (IMLinearLayout) findViewById(R.id.gender_layout);
		mSex = (IMImageView) findViewById(R.id.gender_img);
		mRecommandReason = (IMTextView) findViewById(R.id.recommend_reason);
		
		mDynamicsGridView = (GridView) findViewById(R.id.user_info_dynamic);
		mDynamicsGridView.setOnItemClickListener(this);
		mNoDynamicTip = (TextView) findViewById(R.id.user_info_no_dynamic);
		
		mButtonLayout = (IMLinearLayout) findViewById(R.id.chose_button);
		mDislikeBtn = (IMImageView) findViewById(R.id.dislike_btn);
		mDislikeBtn.setOnClickListener(this);
		mLikeBtn = (IMImageView) findViewById(R.id.like_btn);
		mLikeBtn.setOnClickListener(this);
		mRoseBtn = (IMImageView) findViewById(R.id.rose_btn);
		mRoseBtn.setOnClickListener(this);
		
		init();
		startInAnimation();
	}
	
	/**
	 * Reads the extras, sizes the header and padding view to a displayWidth square, attaches the
	 * photo fragment and fills the text fields. The item extra must be present, since its icon
	 * list and name are used without a null check.
	 */
	private void init() {
		Intent intent = getIntent();
		startWidth = intent.getIntExtra("image_width", 0);
		startY = intent.getIntExtra("image_y", 0);
		mMatchUserItem = (MatchUserItem) intent.getParcelableExtra("item_data");
		
		// Screen size in pixels; displayWidth is both the header's side and the divisor for every
		// scale factor below.
		displayWidth = DensityUtil.gettDisplayWidth(this);
		displayHeight = DensityUtil.gettDisplayHight(this);
		if(CardContainer.DEBUG){
			Log.e("detail", "displayWidth = " + displayWidth);
			Log.e("detail", "displayHeight = " + displayHeight);
		}
		final ViewConfiguration configuration = ViewConfiguration.get(this);
		mTouchSlop = configuration.getScaledTouchSlop();
		
		ArrayList<String> photoUrls = new ArrayList<String>();
		photoUrls.addAll(mMatchUserItem.getIconArray());
		mIMHeadBar.setTitle(""+mMatchUserItem.getName());
		mFragmentManager = getSupportFragmentManager();
		mTransaction = mFragmentManager.beginTransaction();
		mImageFragment = new ImageFlipperFragment();
		mImageFragment.setPicUrls(photoUrls);
		// The fragment's cover flag is on only when the current user's match-like-visible setting
		// is on and the candidate's likeme value equals "belike".
		if(User.getInstance().ismMatchLikeVisible() && "belike".equals(mMatchUserItem.getLikeme())){
			mImageFragment.setConver(true);
		}else{
			mImageFragment.setConver(false);
		}
		ViewGroup.LayoutParams pa = mHeadImage.getLayoutParams();
		pa.width = displayWidth;
		pa.height = displayWidth;
		// A pivot at the top centre makes the scale set in onScrollChanged grow the header
		// downward from its top edge; the ScaleAnimations give their own centre pivot and do not
		// use this one.
		mHeadImage.setPivotY(0);
		mHeadImage.setPivotX(displayWidth/2.0f);
		// commitAllowingStateLoss lets the commit go through even if the activity state has
		// already been saved.
		mTransaction.replace(R.id.match_detail_image, mImageFragment, "").commitAllowingStateLoss();
		
		ViewGroup.LayoutParams headpa = mHeadPaddingView.getLayoutParams();
		headpa.width = displayWidth;
		headpa.height = displayWidth;
		
		
		//数据填充
		mName.setText(""+mMatchUserItem.getName());
		mDistance.setText(mMatchUserItem.getDistance());
		// The gender and age badge is hidden only when both age and sex are negative; an age of 0
		// or below hides just the number.
		if(mMatchUserItem.getAge() < 0 && mMatchUserItem.getSex() < 0){
			mSexLayout.setVisibility(View.GONE);
		}else{
			mSexLayout.setVisibility(View.VISIBLE);
			if(mMatchUserItem.getAge() > 0){
				mAge.setVisibility(View.VISIBLE);
				mAge.setText(""+mMatchUserItem.getAge());
			}else {
				mAge.setVisibility(View.GONE);
			}
			// Sex 1 shows the boy icon unselected, 0 the girl icon selected, and any other value a
			// transparent image with the layout selected.
			if((mMatchUserItem.getSex()==(Integer.parseInt("1")))){
				mSexLayout.setSelected(false);
				mSex.setImageResource(R.drawable.icon_gender_boy);
			}else if ((mMatchUserItem.getSex()==(Integer.parseInt("0")))) {
				mSexLayout.setSelected(true);
				mSex.setImageResource(R.drawable.icon_gender_girl);
			}else {
				mSexLayout.setSelected(true);
				mSex.setImageResource(R.color.transparent);
			}
		}
		// Hometown is always visible; an empty value shows a fixed fallback text instead.
		if(!StringUtils.isEmpty(mMatchUserItem.getHometown())){
			mHometown.setText("家乡"+mMatchUserItem.getHometown());
			mHometown.setVisibility(View.VISIBLE);
		}else {
			mHometown.setText("家乡未知");
			mHometown.setVisibility(View.VISIBLE);
		}
		if(!StringUtils.isEmpty(mMatchUserItem.getJob())){
			mJob.setText(mMatchUserItem.getJob());
			mJob.setVisibility(View.VISIBLE);
		}else {
			mJob.setVisibility(View.GONE);
		}
		if(!StringUtils.isEmpty(mMatchUserItem.getBusiness())){
			mBusiness.setText(mMatchUserItem.getBusiness());
			mBusiness.setVisibility(View.VISIBLE);
		}else {
			mBusiness.setVisibility(View.GONE);
		}
		if(!StringUtils.isEmpty(mMatchUserItem.getTime())){
			mTime.setText(mMatchUserItem.getTime());
			mTime.setVisibility(View.VISIBLE);
		}else {
			mTime.setVisibility(View.GONE);
		}
		mRecommandReason.setText(mMatchUserItem.getRecommandReason());
	}
	
	
	/**
	 * If the pager shows a later photo, it is scrolled back first, and the exit animation starts
	 * only when the callback reports position 0, so the shrinking image matches the thumbnail it
	 * grew from. Callbacks for other positions are ignored.
	 */
	public void finishWithAnimation(final int resultCode){
		if(mImageFragment.getPagerCurrentItem() == 0){
			startOutAnimation(resultCode);
		}else {
			mImageFragment.setPagerItem(0, new ImageFlipperFragment.OnScrollBackToStartListener() {
				
				@Override
				public void scrollto(int position) {
					if(position == 0){
						startOutAnimation(resultCode);
					}
				}
			});
		}
	}
	
	/**
	 * Dislike and like close the page with result codes 100 and 101 for the caller. The rose
	 * button opens RoseActivity with a parcel copied from the item and leaves this page open.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.dislike_btn:
			Logger.trace("peipei_unlike_click");
			Logger.trace("peipei_detail_unlike_click");
			finishWithAnimation(100);
			break;
		case R.id.like_btn:
			Logger.trace("peipei_like_click");
			Logger.trace("peipei_detail_like_click");
			finishWithAnimation(101);
			break;
		case R.id.rose_btn:
			Logger.trace("detail_rose_entrance", null, "sex", UserInfo.getUserSex());
			RoseUserParcel user = new RoseUserParcel();
			user.setUid(mMatchUserItem.getUid());
			user.setName(mMatchUserItem.getName());
			user.setAge(mMatchUserItem.getAge());
			user.setSex(mMatchUserItem.getSex());
			user.setIcon(mMatchUserItem.getImageUrl());
			user.setHometown(mMatchUserItem.getHometown());
			user.setBirthday(mMatchUserItem.getBirthday());
			Intent intent = new Intent(MatchFriendDetailActivity.this,RoseActivity.class);
			intent.putExtra("user_bundle", user);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		finishWithAnimation(RESULT_CANCELED);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mProxy != null){
			mProxy.destroy();
		}
	}
	
	/**
	 * The custom exit animation has already run, so the system window transition is turned off.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Header and list animate in together over ANIMATION_DURATION. Example for the header offset:
	 * startY 500, head bar 144 px, status bar 72 px, startWidth 360 and displayWidth 1080 give
	 * 500-144-72+180-540 = -76. The header then starts 76 px above its layout spot at scale
	 * 360/1080 = 0.33 about its centre, which places it over the thumbnail. startWidth/2 and
	 * displayWidth/2 use integer division.
	 */
	public void startInAnimation(){
		
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE , 0
				, Animation.ABSOLUTE , 0, 
				Animation.ABSOLUTE, startY - getResources().getDimension(R.dimen.head_bar_height) -AndroidUtil.getSystemStatusBarHeight(this) + startWidth /2 - displayWidth/2, 
				Animation.ABSOLUTE, 0);
		translateAnimation.setDuration(ANIMATION_DURATION);
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.8f);
		alphaAnimation.setDuration(ANIMATION_DURATION);
		
		ScaleAnimation scaleAnimation = new ScaleAnimation((float)startWidth/displayWidth, 1
				, (float)startWidth/displayWidth, 1
				, Animation.RELATIVE_TO_SELF, 0.5f
				, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(ANIMATION_DURATION);
		
		AnimationSet headInSet = new AnimationSet(true);
		headInSet.setInterpolator(new AccelerateDecelerateInterpolator());
		headInSet.addAnimation(translateAnimation);
		headInSet.addAnimation(scaleAnimation);
		// Page dots stay hidden while the image moves. Only once the header has landed does the
		// container turn white and the first page of posts get requested.
		headInSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				mImageFragment.setPageCircleViewVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mContainer.setBackgroundColor(getResources().getColor(R.color.white));
				mImageFragment.setPageCircleViewVisibility(View.VISIBLE);
				getDynamicRequest(true);
			}
		});
		
		TranslateAnimation ltranslateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE , 0
				, Animation.ABSOLUTE , 0, 
				Animation.ABSOLUTE, displayHeight, 
				Animation.ABSOLUTE, 0);
		ltranslateAnimation.setDuration(ANIMATION_DURATION);
		
		AlphaAnimation lalphaAnimation = new AlphaAnimation(0, 1);
		lalphaAnimation.setDuration(ANIMATION_DURATION);
		
		// The list set holds only the slide from displayHeight to 0, so the list and buttons rise
		// from below the screen without fading.
		AnimationSet listInSet = new AnimationSet(true);
		listInSet.setInterpolator(new AccelerateDecelerateInterpolator());
		listInSet.addAnimation(ltranslateAnimation);
		
		mScrollView.startAnimation(listInSet);
		mButtonLayout.startAnimation(listInSet);
		mHeadImage.startAnimation(headInSet);
	}
	
	/**
	 * Reverses startInAnimation from wherever the header currently is. An ObjectAnimator moves the
	 * real translationY from its present parallax value to the thumbnail offset, while the view
	 * animation set shrinks the header to startWidth/displayWidth about its centre. The result is
	 * set and the activity finished when that set ends.
	 */
	public void startOutAnimation(final int resultCode){
		
		//头像动画
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", mHeadImage.getTranslationY(), startY - getResources().getDimension(R.dimen.head_bar_height) -AndroidUtil.getSystemStatusBarHeight(this) + startWidth /2 - displayWidth/2);
		
		ObjectAnimator listObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(mHeadImage, pvhY).setDuration(ANIMATION_DURATION);
		listObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		
		
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE , 0
				, Animation.ABSOLUTE , 0, 
				Animation.ABSOLUTE, mHeadImage.getTranslationY(), 
				Animation.ABSOLUTE, startY - getResources().getDimension(R.dimen.head_bar_height) -AndroidUtil.getSystemStatusBarHeight(this) + startWidth /2 - displayWidth/2);
		translateAnimation.setDuration(ANIMATION_DURATION);
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
		alphaAnimation.setDuration(ANIMATION_DURATION);
		
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, (float)startWidth/displayWidth
				, 1, (float)startWidth/displayWidth
				, Animation.RELATIVE_TO_SELF, 0.5f
				, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(ANIMATION_DURATION);
		
		AnimationSet headOutSet = new AnimationSet(true);
		headOutSet.setInterpolator(new AccelerateDecelerateInterpolator());
		headOutSet.addAnimation(scaleAnimation);
		headOutSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// The container goes transparent as the exit starts, so the screen beneath shows
				// around the shrinking header.
				mContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
				mImageFragment.setPageCircleViewVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				setResult(resultCode);
				MatchFriendDetailActivity.this.finish();
			}
		});
		
		TranslateAnimation ltranslateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE , 0
				, Animation.ABSOLUTE , 0, 
				Animation.ABSOLUTE, 0, 
				Animation.ABSOLUTE, displayHeight);
		ltranslateAnimation.setDuration(ANIMATION_DURATION);
		
		AlphaAnimation lalphaAnimation = new AlphaAnimation(1, 0);
		lalphaAnimation.setDuration(ANIMATION_DURATION);
		
		AnimationSet listOutSet = new AnimationSet(true);
		listOutSet.setInterpolator(new AccelerateDecelerateInterpolator());
		listOutSet.addAnimation(ltranslateAnimation);
		// fillAfter keeps the list and buttons below the screen between the end of their slide and
		// the finish call.
		listOutSet.setFillAfter(true);
		
		// The property animator and the view animations start together with the same duration, so
		// the header's move and shrink end at the same moment.
		listObjectAnimator.start();
		mScrollView.startAnimation(listOutSet);
		mButtonLayout.startAnimation(listOutSet);
		mHeadImage.startAnimation(headOutSet);
	}

	/**
	 * The uid is parsed as a long. If it is not numeric, the report screen does not open and the
	 * uid is logged, but the trace event is still sent.
	 */
	@Override
	public void onRightBtnClick(View v) {
		try {
			ReportActivity.startReportForResult(ReportActivity.REPORT_USER, Long.parseLong(mMatchUserItem.getUid()),this, ACTIVITY_FOR_RESULT_REPORT);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Log.e("", "user uid  = " + mMatchUserItem.getUid());
		}
		Logger.trace("report_peipei_friend");
	}
	
	/**
	 * A successful report closes the page with the same code 100 that the dislike button uses.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ACTIVITY_FOR_RESULT_REPORT:
			if(resultCode == ReportActivity.ACTIVITY_FINISH_REPORT_SUCCESS){
				finishWithAnimation(100);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackClick(View v) {
		finishWithAnimation(RESULT_CANCELED);
	}

	/**
	 * Both the inner scroll view and the pull-to-refresh wrapper report here. A negative top
	 * (pulled past the top) pins the header and stretches it: top -108 with displayWidth 1080
	 * gives scale 1.1. A positive top moves the header up at half the scroll speed with no scale:
	 * top 200 gives translationY -100.
	 */
	@Override
	public void onScrollChanged(int left, int top, int old_left, int old_top) {
		if(CardContainer.DEBUG){
			Log.d("match", "onScrollChanged left = "+ left + ",top = " + top + ",old_left  = " + old_left +",old_top = " + old_top);
		}
		if(top < 0){
			mHeadImage.setTranslationY(0);
			mHeadImage.setScaleX((float)(-top)/displayWidth+1);
			mHeadImage.setScaleY((float)(-top)/displayWidth+1);
		}else {
			mHeadImage.setTranslationY(-top/2.0f);
			mHeadImage.setScaleX(1f);
			mHeadImage.setScaleY(1f);
		}
	}
	
	/**
	 * Opens the detail screen for the tapped post, passing its id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DynamicListItemData dynamic = (DynamicListItemData) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, UserInfoDynamicDetailActivity.class);
		intent.putExtra("DYNAMIC_ID", dynamic.getDynid());
		startActivity(intent);
	}
	
	/**
	 * Shows the progress text when asked, then requests the posts for this uid. The proxy holds a
	 * page index that updateDynamics and nextDynamics advance. A uid that is not numeric hides the
	 * progress text and logs the uid instead.
	 */
	private void getDynamicRequest(boolean progress) {
		try {
			if(progress){
				playProgress();
			}
			mProxy.getUserDynamics(Long.parseLong(mMatchUserItem.getUid()), true);
		} catch (NumberFormatException e) {
			dismissProgress();
			e.printStackTrace();
			Log.e("", "user uid  = " + mMatchUserItem.getUid());
		}
	}
	
	private void playProgress() {
		mProgressText.setVisibility(View.VISIBLE);
	}

	private void dismissProgress() {
		mProgressText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Whatever the action, the progress text is hidden and the refresh is marked complete, so a
	 * failed or unknown answer still ends the pull state. First-page and later-page success lists
	 * go to updateDynamics and nextDynamics. A later-page failure shows an alert, and a first-page
	 * failure shows an error in the empty-tip view.
	 */
	@Override
	protected void onResponse(ProxyEntity entity) {
		dismissProgress();
		String action = entity.getAction();
		Object object = entity.getData();

		if ("GET_DYNAMIC_LIST_SUCCESS".equals(action)){
			if(object instanceof ArrayList<?>){
				updateDynamics((ArrayList<DynamicListItemData>)object);
			}
		}else if ("GET_DYNAMIC_LIST_NEXT_SUCCESS".equals(action)){
			if(object instanceof ArrayList<?>){
				nextDynamics((ArrayList<DynamicListItemData>)object);
			}
		}else if ("GET_DYNAMIC_NEXT_LIST_FAIL".equals(action)) {
			Crouton.makeText(this, getResources().getString(R.string.fail_server_data), Style.ALERT).show();
		} else if("GET_DYNAMIC_LIST_FAIL".equals(action)){
			mNoDynamicTip.setText(R.string.fail_load_infomation);
			mNoDynamicTip.setVisibility(View.VISIBLE);
		}
		mScrollView.onRefreshComplete();
	}
	/**
	 * An empty first page keeps pulling disabled and shows the empty tip. A non-empty one builds a
	 * new adapter, turns on pulling up for more and advances the proxy's page index by one.
	 */
	private void updateDynamics(ArrayList<DynamicListItemData> dynamics){
		if(dynamics != null){
			if(dynamics.size() == 0){
				mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
				mNoDynamicTip.setVisibility(View.VISIBLE);
			}else{
				mNoDynamicTip.setVisibility(View.GONE);
				mDynamicAdapter = new UserInfoDynamicAdapter(MatchFriendDetailActivity.this, dynamics);
				mDynamicsGridView.setAdapter(mDynamicAdapter);
				mDynamicsGridView.setVisibility(View.VISIBLE);
				mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				mProxy.setPageIndex(mProxy.getPageIndex() + 1);
			}
		}
	}
	/**
	 * Appends to the adapter made by updateDynamics and advances the page index. An empty later
	 * page turns pulling off, so no further pages are asked for.
	 */
	private void nextDynamics(ArrayList<DynamicListItemData> dynamics){
		if(dynamics != null){
			if(dynamics.size() == 0){
				mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
				mNoDynamicTip.setVisibility(View.VISIBLE);
			}else{
				mDynamicAdapter.addAll(dynamics);
				mProxy.setPageIndex(mProxy.getPageIndex() + 1);
			}
		}
	}
	/**
	 * Nothing is reloaded on pull-down; the refresh is ended at once.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		mScrollView.onRefreshComplete();
	}

	/**
	 * Each pull-up fetches the next page with the progress text shown.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getDynamicRequest(true);
	}
	

}
