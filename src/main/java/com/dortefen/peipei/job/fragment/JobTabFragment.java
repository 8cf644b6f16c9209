/*
 * Hosts three child pages (a match page, a boss list and a job list) in a swipe pager under a row
 * of three tab buttons, and keeps the tab styling and a 1-based page number in step with the
 * pager. The page number can be preset from the fragment arguments or from setCurrentView before
 * the view exists, and onCreateView then opens that page. Tab clicks move the pager, and the
 * pager's listener alone restyles the tabs. Other buttons open the settings and personal-info
 * screens, and a settings result can make the match page reload.
 */
package com.dortefen.peipei.job.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.dortefen.bangbang.uicomponents.IMImageButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.PersonalInfoActivity;
import com.dortefen.peipei.common.view.component.InterceptViewPager;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;
import com.dortefen.peipei.job.activity.MatchJobSettingActivity;
import com.dortefen.peipei.job.adapter.MatchFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class JobTabFragment extends BaseFragment {

    private IMLinearLayout jobLayout ;                //布局
    private IMLinearLayout bossLayout;
    private IMLinearLayout searchLayout;
    private IMTextView jobTab;
    private IMTextView bossTab;
    private IMTextView searchTab;



    private ImageView mTabLineImageView;       // tab下划线
    private InterceptViewPager mPageViewPager; // viewpager

    private MatchFragmentAdapter mFragmentAdapter;
    /**
     * Order of insertion is the pager order: index 0 match, 1 boss, 2 job list.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();

    private MatchJobFragment mMatchJobFragment;
    private BossListFragment mBossListFragment;
    private JobListFragment mJobListFragment;
    private IMImageView jobSelected;
    private IMImageView bossSelected;
    private IMImageView searchSelected;


    /**
     * Always one more than the pager index, so opening the pager uses currentIndex-1; for example
     * 2 selects pager item 1, the boss list.
     */
    private int currentIndex = 1;                    // 当前所在的页面，1，表示配配；2，表示boss；3表示职位

    /**
     * Compared with the "type" string in the arguments to start on the boss list page.
     */
    public static final String CURRENT_VIEW_BOSSLISTFRAGMENT="CURRENT_VIEW_BOSSLISTFRAGMENT";

    @Override
    protected void getArgument() {
        super.getArgument();
        Bundle bundle = getArguments();
        // Only this exact type value changes anything; a missing bundle, an empty type or any
        // other value keeps the default page 1.
        if(bundle !=null){
            String type = bundle.getString("type");
            if (StringUtils.isNotEmpty(type)){
                if (CURRENT_VIEW_BOSSLISTFRAGMENT.equals(type)){
                    currentIndex = 2;
                    if (getIMActivity() instanceof JobMainInterfaceActivity){
                        ((JobMainInterfaceActivity)getIMActivity()).setCurrentTabView("");
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tabView = inflater.inflate(R.layout.job_tab_fragment_layout, container, false);

        /** 工作机会*/
        jobLayout = (IMLinearLayout) tabView.findViewById(R.id.match_job_tab_layout);
        bossLayout = (IMLinearLayout)tabView.findViewById(R.id.boss_tab_layout);
        searchLayout= (IMLinearLayout)tabView.findViewById(R.id.search_job_tab_layout);
        jobTab= (IMTextView)tabView.findViewById(R.id.match_job_tab);
        bossTab= (IMTextView)tabView.findViewById(R.id.boss_tab);
        searchTab= (IMTextView)tabView.findViewById(R.id.search_job_tab);

        jobLayout.setOnClickListener(this);
        bossLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);


        IMImageButton SettingBtn= (IMImageButton)tabView.findViewById(R.id.setting_btn);
        SettingBtn.setOnClickListener(this);
        IMTextView postPhoto= (IMTextView)tabView.findViewById(R.id.post_photo);
        postPhoto.setOnClickListener(this);

        mPageViewPager = (InterceptViewPager)tabView.findViewById(R.id.id_page_vp);
        // With three pages, a limit of 2 keeps every page attached from any position, so switching
        // tabs never rebuilds a child fragment.
        mPageViewPager.setOffscreenPageLimit(2);

        init();
        // Applies the page chosen earlier by getArgument or setCurrentView; this call is made
        // after init because the adapter must be set first.
        mPageViewPager.setCurrentItem(currentIndex-1);
        return tabView;
    }

    /**
     * pos is 1-based like currentIndex; pos 3 selects pager item 2. If the view is not yet
     * created, the value is only stored and onCreateView applies it later.
     */
    public void setCurrentView(int pos){
        currentIndex = pos;
        if (null != mPageViewPager){
            mPageViewPager.setCurrentItem(currentIndex-1);
            if (getIMActivity() instanceof JobMainInterfaceActivity){
                ((JobMainInterfaceActivity)getIMActivity()).setCurrentTabView("");
            }
        }
    }

    /**
     * Builds new child fragments and a new adapter each time the view is created, so the fields
     * always point to the fragments the pager currently shows.
     */
    private void init() {

        mMatchJobFragment = new MatchJobFragment();
        mBossListFragment = new BossListFragment();
        mJobListFragment = new JobListFragment();

        // The list is a field that outlives the view, so without clearing it a second onCreateView
        // would leave six entries.
        mFragmentList.clear();
        mFragmentList.add(mMatchJobFragment);
        mFragmentList.add(mBossListFragment);
        mFragmentList.add(mJobListFragment);

        // The adapter is given the host activity's fragment manager, not this fragment's child
        // manager.
        mFragmentAdapter = new MatchFragmentAdapter(getActivity().getSupportFragmentManager(), mFragmentList);

        mPageViewPager.setAdapter(mFragmentAdapter);

        // 设置viewpager 滑动监听

        mPageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // 滑动时 调用的方法，position ： 当前页面， positionOffset:当前页面偏移的百分比
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            // 当前显示的Page，position 为当前显示的page
            public void onPageSelected(int position) {
                // Turns the pager position back into the 1-based index and restyles all three
                // tabs: the selected tab gets white text and its selected background, and the
                // other two get red text and plain backgrounds.
                switch (position) {
                    case 0:
                           currentIndex = 1;
                           jobTab.setTextColor(getResources().getColor(R.color.white_text));
                           bossTab.setTextColor(getResources().getColor(R.color.match_red_text));
                           searchTab.setTextColor(getResources().getColor(R.color.match_red_text));
                           jobLayout.setBackgroundResource(R.drawable.job_tab_work_selected_background);
                           bossLayout.setBackgroundResource(R.drawable.job_tab_boss_background);
                           searchLayout.setBackgroundResource(R.drawable.job_tab_position_background);
                           break;
                    case 1:
                        currentIndex = 2;
                        bossTab.setTextColor(getResources().getColor(R.color.white_text));
                        jobTab.setTextColor(getResources().getColor(R.color.match_red_text));
                        searchTab.setTextColor(getResources().getColor(R.color.match_red_text));
                        bossLayout.setBackgroundResource(R.drawable.job_tab_boss_selected_background);
                        jobLayout.setBackgroundResource(R.drawable.job_tab_work_background);
                        searchLayout.setBackgroundResource(R.drawable.job_tab_position_background);
                        break;
                    case 2:
                        currentIndex = 3;
                        searchTab.setTextColor(getResources().getColor(R.color.white_text));
                        bossTab.setTextColor(getResources().getColor(R.color.match_red_text));
                        jobTab.setTextColor(getResources().getColor(R.color.match_red_text));
                        searchLayout.setBackgroundResource(R.drawable.job_tab_position_selected_background);
                        jobLayout.setBackgroundResource(R.drawable.job_tab_work_background);
                        bossLayout.setBackgroundResource(R.drawable.job_tab_boss_background);
                        break;
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The three tab cases only move the pager; the styling and currentIndex update follow
        // through onPageSelected.
        switch (view.getId()) {

            case R.id.setting_btn:

                Intent jobSettingIntent = new Intent(getActivity(), MatchJobSettingActivity.class);
                startActivity(jobSettingIntent);
                // Logs the page the user was on when opening settings, as the 1-based
                // currentIndex.
                Logger.trace("peipei_job_setting_click", "", "from", String.valueOf(currentIndex));
                break;
            case R.id.match_job_tab_layout:
                Logger.trace("peipei_job_tab_click");
                mPageViewPager.setCurrentItem(0);
                Logger.trace("job_peigz_show");
                break;
            case R.id.boss_tab_layout:
                mPageViewPager.setCurrentItem(1);
                // The fixed "3" is sent as the "from" value for boss tab clicks and is unrelated
                // to currentIndex.
                Logger.trace("job_kanlb_show","","from","3");
                break;
            case R.id.search_job_tab_layout:
                mPageViewPager.setCurrentItem(2);
                Logger.trace("job_souzw_show");
                break;
            case R.id.post_photo:
                Intent intent=new Intent(getActivity(), PersonalInfoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Runs after every click, including ids that match no case, so a focused input on a child
        // page loses its soft keyboard.
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Debug logging here is controlled by the card container's DEBUG flag.
        if (CardContainer.DEBUG)
            Log.d("match", "onActivityResult  requestCode = "+requestCode+" resultCode = "+resultCode);
        switch(requestCode)
        {

            case ACTIVITY_FOR_RESULT_MATCH_SETTING:
                // Reacts only when result code 102 comes back together with a true
                // "match_job_setting_changed" extra; every other combination leaves the match page
                // as it is.
                if(resultCode == 102){
                    if(data.getExtras().getBoolean("match_job_setting_changed")){
                        if (CardContainer.DEBUG)
                            Log.d("match", "fragment onActivityResult jobChanged");
                        // Refreshes the instance that init most recently created, which is the one
                        // the pager holds.
                        mMatchJobFragment.refreshData();
                    }

                }
                break;
        }
    }

    /**
     * Request code used to route a settings result in onActivityResult.
     */
    public static final int ACTIVITY_FOR_RESULT_MATCH_SETTING = 2;
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides nothing when the input method is inactive or when no view in the activity has
        // focus.
        if (imm.isActive()) {
            View currentFocus = getActivity().getCurrentFocus();
            if(currentFocus != null)
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0); //隐藏键盘
        }
    }

    /**
     * Forwards the position to the boss list page; before init has created that page, the call is
     * ignored without error.
     */
    public void setBossListSelection(int pos){
        if (null != mBossListFragment){
            mBossListFragment.setSelection(pos);
        }
    }

}
