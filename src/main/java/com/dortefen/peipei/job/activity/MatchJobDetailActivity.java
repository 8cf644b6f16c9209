/*
 * Shows a matched job's details, with the header image growing out of a thumbnail whose position
 * and width arrive in the launching Intent. init copies the Intent's MatchJobItem into one
 * MatchJobDetailItem. That item feeds the header texts and is the only row of the list adapter.
 * When the entry animation ends, the proxy is asked for full details, and onResponse copies them
 * into that same item. A transparent list header lies over the real header image, and the scroll
 * listener zooms or shifts the image based on that header's top. Like, dislike, back, header taps
 * and a successful report all leave through startOutAnimation, which sets the result and finishes
 * when the header shrink ends.
 */
package com.dortefen.peipei.job.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMProgressBar;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.JobTalkAboutIdType;
import com.dortefen.peipei.common.model.vo.JobTalkAboutVO;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.common.view.component.CellViewGroup;
import com.dortefen.peipei.common.view.component.FlipperListView;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.job.adapter.MatchDetailJobAdapter;
import com.dortefen.peipei.job.model.MatchJobDetailItem;
import com.dortefen.peipei.job.model.MatchJobItem;
import com.dortefen.peipei.job.proxy.MatchJobDetailProxy;

import java.util.ArrayList;

public class MatchJobDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener {

    private IMHeadBar mIMHeadBar;
    private IMRelativeLayout mHeadImage;
    private SimpleDraweeView mIconLogo;
    private FlipperListView mListView;
    private IMImageView mDislikeBtn;
    private IMImageView mLikeBtn;
    private IMImageView mChatBtn;
    private IMImageView mPhoneBtn;
    private IMLinearLayout mContainer;
    private IMProgressBar mProgress;

    private IMTextView mCompany;
    private IMTextView mPosition;
    private IMTextView mSalary;
    private IMTextView mWalfare;
    private IMLinearLayout mButtonLayout;

    private ArrayList<String> mPhotoUrl;
    private IMRelativeLayout mHeadTransparentView;

    private ArrayList<MatchJobDetailItem> mMatchJobDetailArrayList;
    private MatchDetailJobAdapter mDetailJobAdapter;
    private MatchJobDetailProxy mMatchJobDetailProxy;

    /**
     * Scaled touch slop from ViewConfiguration. A touch on the transparent header counts as a tap
     * only when both x and y move less than this between down and up.
     */
    private int mTouchSlop;

    /**
     * Coordinates of the last ACTION_DOWN on the transparent header, compared against ACTION_UP to
     * detect a tap.
     */
    private float xDownTouch;
    private float yDownTouch;

    /**
     * Screen size in pixels, read in init. The width sizes the header (width by width*10/9) and,
     * with the height, sets the animation distances.
     */
    private int displayWidth;
    private int displayHeight;

    /**
     * Width and y of the thumbnail on the previous screen, from the extras "image_width" and
     * "image_y" (default 0). They define where the header grows from on entry and shrinks back to
     * on exit.
     */
    private int startWidth;
    private int startY;

    private CellViewGroup mWalfareLayout;

    /**
     * Backgrounds for welfare tags, picked by tag index modulo 4, so the fifth tag reuses the
     * first one.
     */
    private int[] mWalfareBackground = new int[]{R.drawable.match_job_walfare_item_background_bord_blue,
            R.drawable.match_job_walfare_item_background_bord_green,
            R.drawable.match_job_walfare_item_background_bord,
            R.drawable.match_job_walfare_item_background_bord_red};

    /**
     * Duration in milliseconds shared by every enter and exit animation.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Request code for the report screen, matched again in onActivityResult.
     */
    public static final int ACTIVITY_FOR_RESULT_REPORT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_job_detail_activity);

        mContainer = (IMLinearLayout) findViewById(R.id.container);
        mIMHeadBar = (IMHeadBar) findViewById(R.id.headbar);
        // Right head-bar button in red; its click reaches onRightBtnClick, which opens the report
        // screen.
        mIMHeadBar.setRightButtonText("举报");
        mIMHeadBar.setmRightBtnColor(0xFFFF5252);

        mIMHeadBar.setOnBackClickListener(this);
        mIMHeadBar.setOnRightBtnClickListener(this);

        mHeadImage = (IMRelativeLayout) findViewById(R.id.match_detail_image);
        mHeadImage.setBackgroundColor(getResources().getColor(R.color.match_job_squre_background));
        mIconLogo = (SimpleDraweeView) mHeadImage.findViewById(R.id.icon_logo);
        mListView = (FlipperListView) findViewById(R.id.match_detail_list);

        mCompany = (IMTextView) findViewById(R.id.company_name_value);
        mPosition = (IMTextView) findViewById(R.id.job_position_value);
        mSalary = (IMTextView) findViewById(R.id.user_tips_info_one_text);
        mWalfare = (IMTextView) findViewById(R.id.job_benefit_value);
        mWalfareLayout = (CellViewGroup) findViewById(R.id.job_walfare_layout);

        mButtonLayout = (IMLinearLayout) findViewById(R.id.chose_button);
        mDislikeBtn = (IMImageView) findViewById(R.id.dislike_btn);
        // The buttons use this activity as listener; onClick below calls super first, then
        // dispatches on the view id.
        mDislikeBtn.setOnClickListener(this);
        mLikeBtn = (IMImageView) findViewById(R.id.like_btn);
        mLikeBtn.setOnClickListener(this);

        mChatBtn = (IMImageView) findViewById(R.id.talk_btn);
        mChatBtn.setOnClickListener(this);

        mPhoneBtn = (IMImageView) findViewById(R.id.phone_btn);
        mPhoneBtn.setOnClickListener(this);
        mProgress = (IMProgressBar) findViewById(R.id.progressbar);
        // init must run before startInAnimation, because the animation reads startY, startWidth
        // and the display size set in init, and its end listener uses the proxy created there.
        init();
        startInAnimation();
    }

    private void init() {
        Intent intent = getIntent();
        startWidth = intent.getIntExtra("image_width", 0);
        startY = intent.getIntExtra("image_y", 0);
        // item_data must be present: if it is missing, matchJobItem is null and the getters below
        // throw.
        MatchJobItem matchJobItem = intent.getParcelableExtra("item_data");

        // The summary is copied into a new detail item that becomes the only element of
        // mMatchJobDetailArrayList; every later lookup uses index 0.
        MatchJobDetailItem matchJobDetailItem = new MatchJobDetailItem();
        matchJobDetailItem.setUid(matchJobItem.getUid());
        matchJobDetailItem.setName(matchJobItem.getName());
        matchJobDetailItem.setCompany_name(matchJobItem.getCompanyname());
        matchJobDetailItem.setPosition(matchJobItem.getPosition());
        matchJobDetailItem.setSalary(matchJobItem.getSalary());
        matchJobDetailItem.setWalfare(matchJobItem.getWalfare());
        matchJobDetailItem.setInfoId(matchJobItem.getInfoId());
        matchJobDetailItem.setCateId(matchJobItem.getCateId());
        matchJobDetailItem.setTime(matchJobItem.getTime());
        matchJobDetailItem.setIconUrl(matchJobItem.getIconUrl());
        matchJobDetailItem.setDistance(matchJobItem.getDistance());

        mCompany.setText(matchJobDetailItem.getCompany_name());
        mPosition.setText(matchJobDetailItem.getPosition());
        mSalary.setText(matchJobDetailItem.getSalary());
        mWalfare.setText(matchJobDetailItem.getWalfare());

        // Welfare is split on single spaces. Empty pieces from doubled spaces are skipped and
        // don't advance i, so backgrounds cycle over real tags only. Example: "a  b" splits to
        // ["a","","b"], and a and b get backgrounds 0 and 1.
        if (matchJobDetailItem.getWalfare() != null) {
            String[] walfare = matchJobDetailItem.getWalfare().split(" ");
            int i = 0;
            for (String walfareName : walfare) {
                if (!StringUtils.isEmpty(walfareName)) {
                    IMRelativeLayout view = (IMRelativeLayout) LayoutInflater.from(this).inflate(R.layout.text_item_layout_walfare, null, false);
                    view.setBackgroundResource(mWalfareBackground[i % 4]);
                    TextView textView = (TextView) view.findViewById(R.id.text);
                    textView.setText(walfareName);
                    mWalfareLayout.addView(view, new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.padding_7_dp), (int) getResources().getDimension(R.dimen.padding_7_dp)));
                    i++;
                }
            }
        }

        displayWidth = DensityUtil.gettDisplayWidth(this);
        displayHeight = DensityUtil.gettDisplayHight(this);
        if (CardContainer.DEBUG) {
            Log.e("detail", "displayWidth = " + displayWidth);
            Log.e("detail", "displayHeight = " + displayHeight);
        }
        ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
        mTouchSlop = viewConfiguration.getScaledTouchSlop();


        // The header fills the screen width and is 10/9 as tall, using integer division. Example:
        // 1080 px wide gives 1200 px tall.
        RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(displayWidth, displayWidth * 10 / 9);
        mHeadImage.setLayoutParams(pa);

        // The pivot is at the top center, so the pull-down zoom in onScroll grows the image down
        // and sideways from its top edge instead of around its middle.
        mHeadImage.setPivotY(0);
        mHeadImage.setPivotX(displayWidth / 2f);


        // The logo is a square one third of the screen width. The existing params object is
        // changed in place rather than passed to setLayoutParams.
        ViewGroup.LayoutParams iconParams = mIconLogo.getLayoutParams();
        iconParams.width = displayWidth / 3;
        iconParams.height = displayWidth / 3;

        // With no icon URL, the logo falls back to a bundled resource URI.
        if (!StringUtils.isEmpty(matchJobDetailItem.getIconUrl())) {
            mIconLogo.setImageURI(Uri.parse(matchJobDetailItem.getIconUrl()));
        } else {
            mIconLogo.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837927"));
        }

        mMatchJobDetailArrayList = new ArrayList<>();
        mMatchJobDetailArrayList.add(matchJobDetailItem);

        // The transparent header row gets the same size as mHeadImage, so the list's first row
        // exactly covers the image. Scrolling moves this row, and the scroll listener mirrors that
        // onto the real image.
        mHeadTransparentView = (IMRelativeLayout) LayoutInflater.from(this).inflate(R.layout.match_user_detail_head_item, null);
        IMImageView tImageView = (IMImageView) mHeadTransparentView.findViewById(R.id.transpaimageView);
        ViewGroup.LayoutParams layoutParams = tImageView.getLayoutParams();

        layoutParams.width = displayWidth;
        layoutParams.height = displayWidth * 10 / 9;
        // The listener returns true for every event, so the header takes the whole gesture. A
        // down/up pair moving less than the slop on both axes closes with RESULT_CANCELED; a drag
        // does not.
        mHeadTransparentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xDownTouch = event.getX();
                        yDownTouch = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(event.getX() - xDownTouch) < mTouchSlop && Math.abs(event.getY() - yDownTouch) < mTouchSlop) {
                            finishWithAnimation(RESULT_CANCELED);
                        }
                        break;
                }
                return true;
            }
        });

        mListView.addHeaderView(mHeadTransparentView);
        mDetailJobAdapter = new MatchDetailJobAdapter(this, mMatchJobDetailArrayList);
        mListView.setAdapter(mDetailJobAdapter);
        mListView.setOnItemClickListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A positive header top means the list is pulled down past its start; the image
                // then scales by 1 + top/displayWidth (top 108 at width 1080 gives 1.1). Otherwise
                // the image shifts up by half the scroll (top -200 gives translationY -100), so it
                // moves slower than the list.
                if (mHeadTransparentView.getTop() > 0) {
                    mHeadImage.setTranslationY(0);
                    mHeadImage.setScaleX((float) mHeadTransparentView.getTop() / (float) displayWidth + 1);
                    mHeadImage.setScaleY((float) mHeadTransparentView.getTop() / (float) displayWidth + 1);
                } else {
                    mHeadImage.setTranslationY((float) mHeadTransparentView.getTop() / 2);
                    mHeadImage.setScaleX(1f);
                    mHeadImage.setScaleY(1f);
                }
            }
        });

        // The proxy reports through the activity's callback handler, and its results arrive in
        // onResponse.
        mMatchJobDetailProxy = new MatchJobDetailProxy(getProxyCallbackHandler(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The proxy is created in init, so it is normally present; the check only guards a destroy
        // before init finished.
        if (mMatchJobDetailProxy != null) {
            mMatchJobDetailProxy.destroy();
        }
    }

    public void playProgress() {
        setOnBusy(true, true);
    }

    public void dismissProgress() {
        setOnBusy(false);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        dismissProgress();
        // Progress is dismissed for every response. On success the result is copied into the
        // existing item rather than replacing it, so the adapter and the click handlers that read
        // index 0 see the fetched fields. Any other action still shows the list with the summary
        // data only.
        if (entity.getAction().equals("QUERY_MATCH_JOB_DETAIL_DATA_SUCCEED")) {
            MatchJobDetailItem result = (MatchJobDetailItem) entity.getData();
            MatchJobDetailItem.copy(result, mMatchJobDetailArrayList.get(0));
            mDetailJobAdapter.notifyDataSetChanged();
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * finish with animation
     *
     * @param resultCode
     */
    public void finishWithAnimation(final int resultCode) {
        // Only starts the exit; the activity finishes later, in the end listener of the header
        // shrink, so it stays alive during the animation.
        startOutAnimation(resultCode);
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation(RESULT_CANCELED);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero transitions stop the system window animation from playing after the custom exit
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.phone_btn:
                // init copies no phone number, so it can only come from the detail response. A
                // null or empty number shows no dialog.
                final String phoneNum = mMatchJobDetailArrayList.get(0).getPosition_phone();
                if (!StringUtils.isNullOrEmpty(phoneNum)) {
                    Logger.trace("jobdetails_phone_click");
                    // The positive button, labelled cancel, only closes the dialog; the negative
                    // button, labelled dial, passes the number to AndroidUtil.call.
                    IMAlert imAlert = new IMAlert.Builder(this).setEditable(false).setTitle(getResources().getString(R.string.call_phone_num_or_not) + "\n" + phoneNum).setPositiveButton(R.string.cancel, new IMAlert.IOnClickListener() {
                        @Override
                        public void onClick(View v, int which) {
                        }
                    }).setNegativeButton(R.string.dial, new IMAlert.IOnClickListener() {
                        @Override
                        public void onClick(View v, int which) {
                            AndroidUtil.call(phoneNum, MatchJobDetailActivity.this);
                        }
                    }).create();
                    imAlert.show();
                }


                break;
            case R.id.like_btn:
                Logger.trace("peipei_job_like_click");
                Logger.trace("peipei_job_detail_like_click");
                // Like finishes with result code 101 and dislike with 100; the code reaches the
                // caller through setResult in the exit animation.
                finishWithAnimation(100 + 1);
                break;
            case R.id.dislike_btn:
                Logger.trace("peipei_job_unlike_click");
                Logger.trace("peipei_job_detail_unlike_click");
                finishWithAnimation(100);
                break;
            case R.id.talk_btn:
                final MatchJobDetailItem item = mMatchJobDetailArrayList.get(0);
                Intent chatIntent = new Intent(this, ChatActivity.class);
                JobTalkAboutVO talkAbout = new JobTalkAboutVO();

                // infoId is parsed only when non-empty, but uid is always parsed, so a non-numeric
                // or missing uid throws NumberFormatException here.
                if (!StringUtils.isEmpty(item.getInfoId())) {
                    talkAbout.infoId = Long.parseLong(item.getInfoId());
                }
                talkAbout.type = JobTalkAboutIdType.TYPE_JOB_ID;

                chatIntent.putExtra("NICKNAME", item.getName());
                chatIntent.putExtra("TOUID", Long.parseLong(item.getUid()));
                chatIntent.putExtra("TYPE", ChatActivity.TYPE_JOB);
                chatIntent.putExtra("ACTION", ChatActivity.ACTION_SHOW_JOB_TALKING_ABOUT);
                chatIntent.putExtra("DATA_SHOW_JOB_TALKING_ABOUT", talkAbout);
                Logger.trace("peipei_job_chat_click");
                Logger.trace("start_chat_5");
                startActivity(chatIntent);
                break;
        }
    }

    public void startInAnimation() {

        // The start offset is the thumbnail's vertical position in content coordinates (startY
        // minus head bar and status bar heights) plus half the thumbnail minus half the screen
        // width. Example: startY 500, bar 144, status 72, startWidth 360, width 1080 gives
        // 500-144-72+180-540 = -76.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, startY - getResources().getDimension(R.dimen.head_bar_height) - AndroidUtil.getSystemStatusBarHeight(this) + startWidth / 2 - displayWidth / 2, Animation.ABSOLUTE, 0);
        translateAnimation.setDuration(ANIMATION_DURATION);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.8f);
        alphaAnimation.setDuration(ANIMATION_DURATION);

        // The header scales around its center from startWidth/displayWidth to full size; 360 on
        // 1080 starts at about 0.33.
        ScaleAnimation scaleAnimation = new ScaleAnimation((float) startWidth / (float) displayWidth, 1f, (float) (startWidth) / displayWidth, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(ANIMATION_DURATION);

        AnimationSet headInSet = new AnimationSet(true);
        headInSet.setInterpolator(new AccelerateDecelerateInterpolator());
        headInSet.addAnimation(translateAnimation);
        headInSet.addAnimation(scaleAnimation);

        // The background turns white and the detail request starts only after the header has
        // landed. Progress shows until onResponse dismisses it.
        headInSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContainer.setBackgroundColor(getResources().getColor(R.color.white));
                mMatchJobDetailProxy.getMatchJobDetail(mMatchJobDetailArrayList.get(0));
                playProgress();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        // The button bar slides up from a full screen height below its place.
        TranslateAnimation ltranslateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0
                , Animation.ABSOLUTE, 0
                , Animation.ABSOLUTE, displayHeight, Animation.ABSOLUTE, 0);
        ltranslateAnimation.setDuration(ANIMATION_DURATION);

        AlphaAnimation lalphaAnimation = new AlphaAnimation(0.0f, 1f);
        lalphaAnimation.setDuration(ANIMATION_DURATION);

        AnimationSet listInSet = new AnimationSet(true);
        listInSet.setInterpolator(new AccelerateDecelerateInterpolator());
        listInSet.addAnimation(ltranslateAnimation);

        mButtonLayout.startAnimation(listInSet);

        // Only the button bar and the header run enter animations; the list just appears in its
        // layout position.
        mHeadImage.startAnimation(headInSet);

    }

    public void startOutAnimation(final int resultCode) {
        // The ObjectAnimator moves the header's real translationY from its current value, which
        // may include the scroll offset, back to the same thumbnail offset used on entry.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", mHeadImage.getTranslationY(), startY - getResources().getDimension(R.dimen.head_bar_height) - AndroidUtil.getSystemStatusBarHeight(this) + startWidth / 2 - displayWidth / 2);
        ObjectAnimator listObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(mHeadImage, pvhY).setDuration(ANIMATION_DURATION);
        listObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, mHeadImage.getTranslationY(), Animation.ABSOLUTE, startY - getResources().getDimension(R.dimen.head_bar_height) - AndroidUtil.getSystemStatusBarHeight(this) + startWidth / 2 - displayWidth / 2);
        translateAnimation.setDuration(ANIMATION_DURATION);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
        alphaAnimation.setDuration(ANIMATION_DURATION);

        // Reverses the entry scale, shrinking the header from full width back to
        // startWidth/displayWidth around its center.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, (float) startWidth / (float) displayWidth, 1f, (float) (startWidth) / displayWidth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(ANIMATION_DURATION);

        AnimationSet headOutSet = new AnimationSet(true);
        headOutSet.setInterpolator(new AccelerateDecelerateInterpolator());
        headOutSet.addAnimation(scaleAnimation);
        // headOutSet holds only the scale, and its end sets the result and finishes, so its
        // duration decides when the activity closes.
        headOutSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The container becomes transparent as the exit starts, so the previous screen
                // shows around the shrinking header.
                mContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MatchJobDetailActivity.this.setResult(resultCode);
                MatchJobDetailActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        TranslateAnimation ltranslateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0
                , Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0
                , Animation.ABSOLUTE, displayHeight);
        ltranslateAnimation.setDuration(ANIMATION_DURATION);

        AlphaAnimation lalphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        lalphaAnimation.setDuration(ANIMATION_DURATION);

        AnimationSet listOutSet = new AnimationSet(true);
        listOutSet.setInterpolator(new AccelerateDecelerateInterpolator());
        listOutSet.addAnimation(ltranslateAnimation);
        // fillAfter keeps the list and buttons one screen height down after the slide, so they
        // don't jump back before finish runs. The same set drives both views.
        listOutSet.setFillAfter(true);
        listObjectAnimator.start();
        mListView.startAnimation(listOutSet);

        mButtonLayout.startAnimation(listOutSet);

        mHeadImage.startAnimation(headOutSet);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRightBtnClick(View v) {
        String uid = mMatchJobDetailArrayList.get(0).getUid();
        // The job's uid is parsed to a long and reported as REPORT_USER; the outcome returns to
        // onActivityResult with ACTIVITY_FOR_RESULT_REPORT.
        ReportActivity.startReportForResult(ReportActivity.REPORT_USER, Long.parseLong(uid), this, ACTIVITY_FOR_RESULT_REPORT);
        Logger.trace("report_peipei_job");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTIVITY_FOR_RESULT_REPORT:
                // A successful report closes with result code 100, the same code the dislike
                // button sends; other results keep the screen open.
                if (resultCode == ReportActivity.ACTIVITY_FINISH_REPORT_SUCCESS) {
                    finishWithAnimation(100);

                }
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        // The head-bar back button takes the same animated cancel path as the system back key.
        finishWithAnimation(RESULT_CANCELED);
    }
}
