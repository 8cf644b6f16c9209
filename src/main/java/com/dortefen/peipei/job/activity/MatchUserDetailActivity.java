/*
 * Shows one matched user's detail page: a square photo pager on top and a one-item list with like
 * and dislike buttons below. The page animates in from, and back out to, a thumbnail position
 * given in the launching intent. init reads the intent extras and builds the photo fragment and a
 * transparent list header the same size as the photo. Scrolling the list moves and enlarges the
 * photo behind that header, a tap on the header closes the page, and all header touches are passed
 * on to the pager. The back key, head bar back, header tap, like, dislike and a successful report
 * all go through finishWithAnimation, which sets the result and finishes only when the head
 * image's out animation ends.
 */
package com.dortefen.peipei.job.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.component.FlipperListView;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.common.view.fragment.ImageFlipperFragment;
import com.dortefen.peipei.job.adapter.MatchDetailUserAdapter;
import com.dortefen.peipei.job.model.MatchUserItem;

import java.util.ArrayList;

public class MatchUserDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, IMHeadBar.IOnBackClickListener,IMHeadBar.IOnRightBtnClickListener{

    private IMHeadBar mIMHeadBar;

    /**
     * Width and screen y of the caller's thumbnail, read in init; both animations use them to
     * start from or end at that thumbnail.
     */
    private int startWidth;
    private int startY;
    /**
     * Maximum finger travel, in pixels, for which a header touch still counts as a tap.
     */
    private int mTouchSlop;

    private IMLinearLayout mContainer;

    private ImageFlipperFragment mImageFragment;
    private ArrayList<String> mPhotoUrl;
    private IMLinearLayout mHeadImage;

    private FlipperListView mListView;
    private IMLinearLayout mButtonLayout;
    private ArrayList<MatchUserItem> mDetailArrayList;
    private MatchDetailUserAdapter mDetailUserAdapter;
    private MatchUserItem mMatchUserItem;

    private IMRelativeLayout mHeadTransparentView;

    private IMImageView mDislikeBtn;
    private IMImageView mLikeBtn;

    /**
     * Length in milliseconds of every in and out animation here.
     */
    private final static int ANIMATION_DURATION = 300;

    private int displayWidth;
    private int displayHeight;

    private FragmentManager mFragmentManager;
    /**
     * Begun in onCreate and committed once in init, so init must run after it is created.
     */
    private FragmentTransaction mTransaction;

    /**
     * Position of the last ACTION_DOWN on the header, compared against ACTION_UP to detect a tap.
     */
    private float xDownTouch;
    private float yDownTouch;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_user_detail_activity);

        mIMHeadBar = (IMHeadBar) findViewById(R.id.headbar);
        // The right button opens the report page through onRightBtnClick.
        mIMHeadBar.setRightButtonText("举报");
        // ARGB colour with full alpha.
        mIMHeadBar.setmRightBtnColor(0xffff5252);

        mIMHeadBar.setOnBackClickListener(this);
        mIMHeadBar.setOnRightBtnClickListener(this);

        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();

        mContainer = (IMLinearLayout) findViewById(R.id.container);
        mHeadImage = (IMLinearLayout) findViewById(R.id.match_detail_image);
        mListView = (FlipperListView) findViewById(R.id.match_detail_list);

        mButtonLayout = (IMLinearLayout) findViewById(R.id.chose_button);

        mDislikeBtn = (IMImageView) findViewById(R.id.dislike_btn);
        // Clicks on both buttons are handled in onClick below, by view id.
        mDislikeBtn.setOnClickListener(this);
		mLikeBtn = (IMImageView) findViewById(R.id.like_btn);
		mLikeBtn.setOnClickListener(this);

        // init must come first because startInAnimation reads startY, startWidth, displayWidth and
        // mImageFragment, which init sets.
        init();
        startInAnimation();
    }

    private void init() {

        Intent intent = getIntent();
        // Missing extras default to 0; with startWidth 0 the in animation starts from scale 0.
        startWidth = intent.getIntExtra("image_width", 0);
        startY = intent.getIntExtra("image_y", 0);
        // Must be present: the item is dereferenced a few lines below, so a missing extra throws a
        // NullPointerException.
        mMatchUserItem = (MatchUserItem) intent.getParcelableExtra("item_data");

        displayWidth = DensityUtil.gettDisplayWidth(this);
        displayHeight = DensityUtil.gettDisplayHight(this);

        if (CardContainer.DEBUG) {
            Log.e("detail", "displayWidth = " + displayWidth);
            Log.e("detail", "displayHeight = " + displayHeight);
        }

        ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
        mTouchSlop = viewConfiguration.getScaledTouchSlop();

        mDetailArrayList = new ArrayList<MatchUserItem>();
        // The adapter gets a list holding only this single item.
        mDetailArrayList.add(mMatchUserItem);

        mPhotoUrl = new ArrayList<String>();
        mPhotoUrl.addAll(mMatchUserItem.getIconArray());

        mIMHeadBar.setTitle("" + mMatchUserItem.getName());

        mImageFragment = new ImageFlipperFragment();
        mImageFragment.setPicUrls(mPhotoUrl);
        // The cover flag is on only when the user-level setting is on and the item's likeme value
        // equals "belike".
        if (User.getInstance().ismMatchLikeVisible() && "belike".equals(mMatchUserItem.getLikeme())) {
            mImageFragment.setConver(true);
        } else {
            mImageFragment.setConver(false);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The photo area is a square, display width by display width.
        RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(displayWidth, displayWidth);
        mHeadImage.setLayoutParams(pa);

        // commitAllowingStateLoss lets the commit go through even if the activity state has
        // already been saved.
        mTransaction.replace(R.id.match_detail_image, mImageFragment, "").commitAllowingStateLoss();

        mHeadTransparentView = (IMRelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.match_user_detail_head_item, null);

        IMImageView tImageView = (IMImageView) mHeadTransparentView.findViewById(R.id.transpaimageView);

        // The header's image gets the same square size as the photo, so list content starts just
        // below the photo and the photo stays visible through the header.
        ViewGroup.LayoutParams layoutParams = tImageView.getLayoutParams();
        layoutParams.width = displayWidth;
        layoutParams.height = displayWidth;

        // A tap on the transparent list header closes the page; every touch is passed on to the image pager below.
        mHeadTransparentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    xDownTouch = event.getX();
                    yDownTouch = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap needs both axes to move less than the touch slop; any larger move is
                    // treated as a swipe and only forwarded.
                    if (Math.abs(event.getX() - xDownTouch) < mTouchSlop
                            && Math.abs(event.getY() - yDownTouch) < mTouchSlop) {
                        finishWithAnimation(Activity.RESULT_CANCELED);
                    }
                    break;
                }

                // Forwarding lets the pager behind the header swipe, and returning true keeps the
                // list from handling the touch itself.
                mImageFragment.getRootLayout().dispatchTouchEvent(event);
                return true;
            }
        });

        mListView.addHeaderView(mHeadTransparentView);

        mDetailUserAdapter = new MatchDetailUserAdapter(this, mDetailArrayList);
        mListView.setAdapter(mDetailUserAdapter);
        mListView.setOnItemClickListener(this);
        // Moves the head image with the list header and enlarges it while the header is pulled down.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Parallax: the photo moves half as far as the header. For example, a header top
                // of -200 gives a translation of -100; integer division truncates -201 to -100.
                mHeadImage.setTranslationY(mHeadTransparentView.getTop() / 2);

                if (mHeadTransparentView.getTop() > 0) {
                    // Scale grows with the pull-down distance. For example, a header top of 108 on
                    // a 1080 pixel wide display gives 108/1080 + 1 = 1.1.
                    mHeadImage.setScaleX((float) mHeadTransparentView.getTop() / displayWidth + 1);
                    mHeadImage.setScaleY((float) mHeadTransparentView.getTop() / displayWidth + 1);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    /**
     * Closes the page with resultCode, first scrolling the pager back to its first photo so the
     * out animation shrinks the photo the thumbnail showed.
     */
    public void finishWithAnimation(final int resultCode) {
        if (mImageFragment.getPagerCurrentItem() == 0) {
            startOutAnimation(resultCode);
        } else {
            // The out animation starts only when the callback reports position 0.
            mImageFragment.setPagerItem(0, new ImageFlipperFragment.OnScrollBackToStartListener() {
                @Override
                public void scrollto(int position) {
                    if (position == 0) {
                        startOutAnimation(resultCode);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.like_btn:
            	Logger.trace("peipei_like_click");
            	Logger.trace("peipei_detail_like_click");
                // Like returns 101 and dislike returns 100 to the caller through setResult, once
                // the out animation ends.
                finishWithAnimation(101);
                break;
            case R.id.dislike_btn:
            	Logger.trace("peipei_unlike_click");
            	Logger.trace("peipei_detail_unlike_click");
                finishWithAnimation(100);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onBackPressed() {
        finishWithAnimation(Activity.RESULT_CANCELED);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the window transition, since the view animations already move the content.
        overridePendingTransition(0, 0);
    }

    public void startInAnimation() {
        // The start offset is the thumbnail centre's y minus the photo centre's y, both measured
        // below the head bar and status bar. For example, startY 500, head bar 100, status bar 50,
        // startWidth 300 and displayWidth 1080 give 500-100-50+150-540 = -40.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, startY - getResources().getDimension(R.dimen.head_bar_height) - AndroidUtil.getSystemStatusBarHeight(this) + startWidth / 2 - displayWidth / 2,
                0);
        translateAnimation.setDuration(ANIMATION_DURATION);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.8f);
        alphaAnimation.setDuration(ANIMATION_DURATION);

        // Grows from the thumbnail-to-screen width ratio, such as 300/1080 ≈ 0.28, to full size
        // about the view's centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation((float) startWidth / (float) displayWidth, 1.0f, (float) startWidth / (float) displayWidth, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(ANIMATION_DURATION);

        AnimationSet headInSet = new AnimationSet(true);
        headInSet.setInterpolator(new AccelerateDecelerateInterpolator());
        headInSet.addAnimation(translateAnimation);
        headInSet.addAnimation(scaleAnimation);
        headInSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Page dots stay hidden while the photo is moving and come back when it settles.
                mImageFragment.setPageCircleViewVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The container stays without a white background until the photo has arrived, then
                // turns white.
                mContainer.setBackgroundColor(getResources().getColor(R.color.white));
                mImageFragment.setPageCircleViewVisibility(View.VISIBLE);
            }
        });

        TranslateAnimation ltranslateAnimation = new TranslateAnimation(0, 0, displayHeight, 0);
        ltranslateAnimation.setDuration(ANIMATION_DURATION);
        AlphaAnimation lalphaAnimation = new AlphaAnimation(0f, 1f);
        lalphaAnimation.setDuration(ANIMATION_DURATION);

        AnimationSet listInSet = new AnimationSet(true);
        listInSet.setInterpolator(new AccelerateDecelerateInterpolator());
        listInSet.addAnimation(ltranslateAnimation);
        // The list and button row share one slide-up set from the bottom of the screen.
        mListView.startAnimation(listInSet);
        mButtonLayout.startAnimation(listInSet);
        mHeadImage.startAnimation(headInSet);
    }

    public void startOutAnimation(final int resultCode) {

        // The ObjectAnimator moves the real translationY from its current scroll offset back to
        // the thumbnail offset, using the same formula as startInAnimation.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", mHeadImage.getTranslationY(), startY - getResources().getDimension(R.dimen.head_bar_height)
                - AndroidUtil.getSystemStatusBarHeight(this) + startWidth / 2 - displayWidth / 2);
        ObjectAnimator listObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(mHeadImage, pvhY).setDuration(ANIMATION_DURATION);
        listObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, mHeadImage.getTranslationY(), startY - getResources().getDimension(R.dimen.head_bar_height)
                - AndroidUtil.getSystemStatusBarHeight(this) + startWidth / 2 - displayWidth / 2);
        translateAnimation.setDuration(ANIMATION_DURATION);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
        alphaAnimation.setDuration(ANIMATION_DURATION);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, (float) startWidth / (float) displayWidth, 1.0f, (float) startWidth / (float) displayWidth, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(ANIMATION_DURATION);

        AnimationSet headOutSet = new AnimationSet(true);
        headOutSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The head set only scales; the movement comes from listObjectAnimator, which runs
        // alongside it.
        headOutSet.addAnimation(scaleAnimation);
        headOutSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The background is cleared so the screen below shows around the shrinking photo.
                mContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
                mImageFragment.setPageCircleViewVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Result and finish wait for the head animation, so the caller sees the result
                // only after the page has closed visually.
                setResult(resultCode);
                finish();
            }
        });

        TranslateAnimation ltranslateAnimation = new TranslateAnimation(0, 0, 0, displayHeight);
        ltranslateAnimation.setDuration(ANIMATION_DURATION);
        AlphaAnimation lalphaAnimation = new AlphaAnimation(1f, 0f);
        lalphaAnimation.setDuration(ANIMATION_DURATION);

        AnimationSet listOutSet = new AnimationSet(true);
        listOutSet.setInterpolator(new AccelerateDecelerateInterpolator());
        listOutSet.addAnimation(ltranslateAnimation);
        // fillAfter keeps the list and buttons off screen after the slide, so they do not jump
        // back before finish takes effect.
        listOutSet.setFillAfter(true);

        listObjectAnimator.start();
        mListView.startAnimation(listOutSet);
        mButtonLayout.startAnimation(listOutSet);
        mHeadImage.startAnimation(headOutSet);
    }

    @Override
    public void onRightBtnClick(View v) {
        // The uid is parsed as a long; a non-numeric uid throws NumberFormatException. The result
        // comes back to onActivityResult with request code ACTIVITY_FOR_RESULT_REPORT.
        ReportActivity.startReportForResult(ReportActivity.REPORT_USER, Long.parseLong(mMatchUserItem.getUid()), MatchUserDetailActivity.this, ACTIVITY_FOR_RESULT_REPORT);
        Logger.trace("report_peipei_friend");
    }

    /**
     * Request code used for the report page.
     */
    public static final int ACTIVITY_FOR_RESULT_REPORT = 0; 
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTIVITY_FOR_RESULT_REPORT :
                // A successful report closes the page with 100, the same code the dislike button
                // returns.
                if(resultCode == ReportActivity.ACTIVITY_FINISH_REPORT_SUCCESS) {
                    finishWithAnimation(100);
                }
            break;
        }
    }

    @Override
    public void onBackClick(View v) {
        // Head bar back behaves like the back key and returns RESULT_CANCELED.
        finishWithAnimation(Activity.RESULT_CANCELED);
    }
}
