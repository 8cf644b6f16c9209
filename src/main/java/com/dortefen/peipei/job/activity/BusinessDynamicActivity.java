/*
 * Shows posts for one business area in two tabs, newest and hottest, under a large picture. Each
 * tab lazily creates its own DynamicFragment the first time it is selected. The fragment gets FROM
 * 3, TYPE 1 or 2, and the business id passed in the intent. The fragments report scroll direction
 * back through onFragmentCallback. The activity then slides the tab area up by the picture's
 * height, or back down, with a 700 ms animation. Three flags make moves alternate and stop a new
 * animation while one runs.
 */
package com.dortefen.peipei.job.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.fragment.DynamicFragment;
import com.dortefen.peipei.job.model.DynamicFragmentArgumentsConfig;
import com.dortefen.peipei.job.model.Topic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BusinessDynamicActivity extends BaseActivity implements TabHost.OnTabChangeListener{

    /**
     * Intent extra holding the business id forwarded to each tab's fragment as "BUSINESS".
     */
    public static final String BUSINESS_KEY = "BUSINESS_KEY";
    /**
     * Intent extra whose value, if present, becomes the head bar title.
     */
    public static final String BUSINESS_NAME_KEY = "BUSINESS_NAME_KEY";

    /**
     * NEWEST and HOTTEST serve as both tab tags and fragment tags, so a fragment can be looked up
     * by its tab id.
     */
    private final static String NEWEST = "newest";
    private final static String HOTTEST = "hottest";

    private IMHeadBar mHeadBar;

    private TabHost mTabHost;

    private FragmentManager mFragmentManager;

    private LayoutInflater mInflater;

    private RelativeLayout mRootView;
    private LinearLayout mScrollLayout;
    private SimpleDraweeView mPic;

    private String[] mTabTitle;
    /**
     * mTabTag, mTabContent and mTabTitle are parallel by index: entry i gives the tag, container
     * id and title of tab i.
     */
    private List<String> mTabTag = new ArrayList<>(Arrays.asList(NEWEST,
            HOTTEST));
    private int[] mTabContent = new int[] { R.id.newest_tab,
            R.id.hottest_tab };

    // 动画相关标识
    private boolean mCanMoveTop = true;// 是否可以执行向上的动画
    /**
     * True only after an upward move; a downward move is allowed only in that state.
     */
    private boolean mMoveBottom = false;// 是否执行了向上的动画，只用此种状态下才执行向下的动画
    private boolean mIsAnimation = false;// 是否正在执行动画

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail);

        mInflater = LayoutInflater.from(this);
        mFragmentManager = getSupportFragmentManager();
        // Tabs are built before the head bar and picture are set up; selecting the first tab
        // already creates its fragment.
        initTabs();

        mRootView = (RelativeLayout)findViewById(R.id.root_view);

        // 初始化 headbar
        mHeadBar = (IMHeadBar)findViewById(R.id.business_headbar);
        mHeadBar.enableDefaultBackEvent(this);

        if(getIntent() != null && getIntent().getStringExtra(BUSINESS_NAME_KEY) != null) {
            // 添加行业名称 title
            mHeadBar.setTitle(getIntent().getStringExtra(BUSINESS_NAME_KEY));
        }

        mScrollLayout = (LinearLayout)findViewById(R.id.scroll_layout);
        mPic = (SimpleDraweeView)findViewById(R.id.business_pic);
        ViewGroup.LayoutParams layoutParams = mPic.getLayoutParams();
        // The picture height is set here; getScrollHeight later reads the laid-out height, so both
        // moves use this size.
        layoutParams.height = Topic.getTopicPicHeight(this);
        mPic.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837536"));

        // 根据大图片的高度，设置上下滚动需要变化的 Margin
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mScrollLayout.getLayoutParams();
                // A negative bottom margin equal to the picture height lets the layout extend that
                // far below its parent, so it still reaches the bottom once moved up.
                params.setMargins(0, 0, 0, -getScrollHeight());
                mScrollLayout.setLayoutParams(params);
            }
        });
    }

    private void initTabs() {
        mTabHost = (TabHost)findViewById(R.id.business_dynamic_tabhost);
        // The listener is set before any tab is added, so selecting the first tab during addTab
        // already runs onTabChanged and builds the newest fragment.
        mTabHost.setOnTabChangedListener(this);
        mTabHost.setup();
        mTabTitle = getResources().getStringArray(R.array.all_dynamic_array);
        for(int i = 0; i < mTabTag.size(); i++) {
            mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i))
                    .setIndicator(getTabItemView(i))
                    .setContent(mTabContent[i]));
        }

        mTabHost.setCurrentTab(0);
    }

    /**
     * 获取自定义的标签内容
     */
    private View getTabItemView(int i){
        // Inflated with no parent; the TabHost attaches it as the tab indicator.
        View view = mInflater.inflate(R.layout.tab_item, null);

        IMTextView textView = (IMTextView) view.findViewById(R.id.tab_item_text);
        textView.setText(mTabTitle[i]);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);

        return view;
    }

    /**
     * tab 切换
     */
    @Override
    public void onTabChanged(String tabId) {

        // A fragment is created only when none with this tag exists, so switching back to a tab
        // reuses its fragment. The trace is logged on every switch.
        if(NEWEST.equals(tabId)) {
            if(mFragmentManager.findFragmentByTag(NEWEST) == null) {
                BaseFragment fragment = new DynamicFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("FROM", 3);
                bundle.putInt("TYPE", 1);
                if(getIntent() != null && getIntent().getStringExtra(BUSINESS_KEY) != null) {
                    // 添加行业 ID
                    bundle.putString("BUSINESS", getIntent().getStringExtra(BUSINESS_KEY));
                }
                fragment.setArguments(bundle);
                fragment.onAttach(this);

                // The container is found through the tag's position in mTabTag, keeping the
                // fragment aligned with its tab content.
                int contentViewID = mTabContent[mTabTag.indexOf(NEWEST)];
                mFragmentManager.beginTransaction()
                        .replace(contentViewID,fragment, NEWEST)
                        .commitAllowingStateLoss();
            }

            Logger.trace("dynamictradearea_new_click");
        } else if(HOTTEST.equals(tabId)) {

            if (mFragmentManager.findFragmentByTag(HOTTEST) == null) {
                BaseFragment fragment = new DynamicFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("FROM", 3);
                bundle.putInt("TYPE", 2);
                if(getIntent() != null && getIntent().getStringExtra(BUSINESS_KEY) != null) {
                    // 添加行业 ID
                    bundle.putString("BUSINESS", getIntent().getStringExtra(BUSINESS_KEY));
                }
                fragment.setArguments(bundle);
                fragment.onAttach(this);
                int contentViewID = mTabContent[mTabTag.indexOf(HOTTEST)];
                mFragmentManager.beginTransaction()
                        .replace(contentViewID, fragment, HOTTEST)
                        .commitAllowingStateLoss();
            }
            Logger.trace("dynamictradearea_hot_click");
        }
    }

    /**
     * 回调函数
     */
    @Override
    public void onFragmentCallback(Intent data) {
        super.onFragmentCallback(data);

        if(data != null) {
            // A missing PULL_DIRECTION reads as 0; if it matches neither constant, nothing moves.
            if(DynamicFragmentArgumentsConfig.TYPE_PULL_DOWN == data.getIntExtra("PULL_DIRECTION", 0)) {
                // 下滑操作
                onPullDown();
            } else if(DynamicFragmentArgumentsConfig.TYPE_PULL_UP == data.getIntExtra("PULL_DIRECTION", 0)) {
                //上滑操作
                onPullUp();
            }
        }
    }

    /**
     * 下滑时的动画效果
     */
    private void onPullDown() {
        // Runs only when no animation is in progress and the layout was moved up. For a picture
        // 300 px high it goes from translationY -300 to 0.
        if(!mIsAnimation && mMoveBottom) {
            ObjectAnimator animator = ObjectAnimator.ofInt(mScrollLayout, "translationY",
                    -getScrollHeight(), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame also sets the Y position directly, and the flags flip on the
                    // first frame, so the next allowed move is upward.
                    mScrollLayout.setY((Integer)animation.getAnimatedValue());
                    mCanMoveTop = true;
                    mMoveBottom = false;
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsAnimation = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(700L);
            animator.start();
        }
    }

    /**
     * 上滑时的动画效果
     */
    private void onPullUp() {
        // Mirror of onPullDown: it moves from 0 to minus the picture height. Afterwards
        // mCanMoveTop is false, so repeated upward pulls do nothing until a downward pull.
        if(!mIsAnimation && mCanMoveTop) {
            ObjectAnimator animator = ObjectAnimator.ofInt(mScrollLayout, "translationY",
                    0, -getScrollHeight());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mScrollLayout.setY((Integer) animation.getAnimatedValue());
                    mCanMoveTop = false;
                    mMoveBottom = true;
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsAnimation = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(700L);
            animator.start();
        }
    }

    /**
     * 获取需要滑动的距离
     */
    private int getScrollHeight() {
        // The picture's current laid-out height; it is 0 before the first layout, which is why
        // onCreate reads it inside a posted runnable.
        return mPic.getHeight();
    }
}
