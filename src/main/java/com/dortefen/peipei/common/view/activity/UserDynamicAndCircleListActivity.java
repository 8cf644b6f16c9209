/*
 * Hosts two pages in a view pager, the user's posts and a circle list, with a tab header above
 * each. The posts fragment receives UID, USER_NAME and TYPE 1 as arguments. selectTab moves the
 * pager, records currentTab and restyles both tabs. Tab clicks call it directly, and the pager's
 * page-change listener reaches it through switchToTab. currentTab decides whether the head bar's
 * publish button logs a trace, and a matching activity result refreshes the posts fragment.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.view.component.IMViewPager;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.proguard.OnPermissionResultListener;
import com.dortefen.peipei.proguard.DynamicPagerAdapter.PageChangeListener;
import com.dortefen.peipei.proguard.UserCircleFragment;
import com.dortefen.peipei.proguard.UserDynamicFragment;
import com.dortefen.peipei.proguard.DynamicPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicAndCircleListActivity extends BaseActivity implements OnPermissionResultListener, IMHeadBar.IOnRightBtnClickListener {
    private IMHeadBar headBar;
    private IMLinearLayout dynamicTabLayout;
    private IMTextView dynamicTabText;
    private IMImageView dynamicTabSelected;
    private IMLinearLayout circleTabLayout;
    private IMTextView circleTabText;
    private IMImageView circleTabSelected;
    private UserDynamicFragment dynamicFragment;
    private UserCircleFragment circleFragment;
    private List<Fragment> fragments;
    private IMViewPager viewPager;
    private DynamicPagerAdapter pagerAdapter;
    /**
     * These indices follow the order in which fragments are added, posts then circles. Being
     * constant finals, they can serve as switch case labels.
     */
    private final int dynamicTabIndex = 0;
    private final int circleTabIndex = 1;
    private int currentTab = 0;

    // Lets the page change listener keep the tab state in sync with the pager
    public static void switchToTab(UserDynamicAndCircleListActivity activity, int index) {
        activity.selectTab(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic_circle);
        initViews();
    }

    private void initViews() {
        headBar = (IMHeadBar) this.findViewById(R.id.my_dynamic_circle_headBar);
        headBar.bindActivity(this);
        headBar.setRightButtonIcon(R.drawable.take_photo2);
        headBar.setOnRightBtnClickListener(this);
        dynamicTabLayout = (IMLinearLayout) findViewById(R.id.my_dynamic_tab_layout);
        dynamicTabText = (IMTextView) findViewById(R.id.my_dynamic_tab);
        dynamicTabSelected = (IMImageView) findViewById(R.id.my_dynamic_tab_selected);
        circleTabLayout = (IMLinearLayout) findViewById(R.id.my_circle_tab_layout);
        circleTabText = (IMTextView) findViewById(R.id.my_circle_tab);
        circleTabSelected = (IMImageView) findViewById(R.id.my_circle_tab_selected);
        dynamicTabLayout.setOnClickListener(this);
        circleTabLayout.setOnClickListener(this);
        viewPager = (IMViewPager) findViewById(R.id.id_page_dynamic_circle);
        fragments = new ArrayList<>();
        dynamicFragment = new UserDynamicFragment();
        Bundle arguments = new Bundle();
        // A missing UID arrives as -1, and a missing USER_NAME arrives as null.
        arguments.putLong("UID", getIntent().getLongExtra("UID", -1));
        arguments.putString("USER_NAME", getIntent().getStringExtra("USER_NAME"));
        arguments.putInt("TYPE", 1);
        dynamicFragment.setArguments(arguments);
        circleFragment = new UserCircleFragment();
        fragments.add(dynamicFragment);
        fragments.add(circleFragment);
        pagerAdapter = new DynamicPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The listener receives this activity, so swipes can keep the tab styling in step through
        // switchToTab.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        // This is called after the adapter is set, so the pager already has both pages when it
        // moves to 0.
        selectTab(0);
    }

    @Override
    public void onResponse(ProxyEntity proxyEntity) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.my_dynamic_tab_layout:// 我的动态
                selectTab(dynamicTabIndex);
                break;
            case R.id.my_circle_tab_layout:// 对我有意义的圈子
                selectTab(circleTabIndex);
                break;
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // The trace is logged only on the posts tab, but publishing opens with source "4" on
        // either tab.
        if (currentTab == dynamicTabIndex) {
            Logger.trace("pp_send_dynamic_myself_click");
        }
        FriendCirclePublishActivity.startFromPage(this, "4");
    }

    /**
     * @Method_name: selectTab
     * @Function: 选择对应tab
     */
    private void selectTab(int index) {
        // An index other than 0 or 1 still moves the pager and sets currentTab, but leaves the tab
        // styling unchanged.
        viewPager.setCurrentItem(index, true);
        currentTab = index;
        switch (index) {
            case dynamicTabIndex:
                dynamicTabText.setTextColor(getResources().getColor(R.color.white_text));
                circleTabText.setTextColor(getResources().getColor(R.color.match_tab_red_title_text));
                dynamicTabSelected.setVisibility(View.VISIBLE);
                circleTabSelected.setVisibility(View.INVISIBLE);
                break;
            case circleTabIndex:
                dynamicTabText.setTextColor(getResources().getColor(R.color.match_tab_red_title_text));
                circleTabText.setTextColor(getResources().getColor(R.color.white_text));
                dynamicTabSelected.setVisibility(View.INVISIBLE);
                circleTabSelected.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result 101 refreshes the posts fragment, and every other result is
        // ignored.
        if (requestCode == 100 && resultCode == 101) {
            if (dynamicFragment != null) {
                dynamicFragment.refresh();
            }
        }
    }

    /**
     * initViews reads UID and USER_NAME from this intent to build the posts fragment's arguments.
     */
    public static void startWithUser(Context context, long uid, String userName) {
        Intent intent = new Intent(context, UserDynamicAndCircleListActivity.class);
        intent.putExtra("UID", uid);
        intent.putExtra("USER_NAME", userName);
        intent.putExtra("TYPE", 1);
        context.startActivity(intent);
    }
}
