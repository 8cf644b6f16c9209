/*
 * Shows a two-tab screen of friend dynamics and all dynamics inside a TabHost. Each tab's content
 * is a fragment that is created the first time its tab is selected and found again later by its
 * tab tag. init wires the header bar, the topic icon and both tabs, then chooses the starting tab
 * from the friend dynamic count the proxy returns. onTabChanged builds the fragments, and forward
 * lets the friend fragment switch the screen to the all tab.
 */
package com.dortefen.peipei.job.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.fragment.AllDynamicFragment;
import com.dortefen.peipei.job.proxy.FriendDynamicProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConversationListDynamicActivity extends BaseActivity implements TabHost.OnTabChangeListener, FriendDynamicFragment.OnGoAllDynamicListener{

	private TabHost mTabHost;
	private String[] mTabTitle;

	private LayoutInflater mLayoutInflater;

	/**
	 * mTabTag, mTabContent and mTabTitle are parallel arrays: index i gives the tab tag, its
	 * container view id and its title, so the title array needs at least two entries.
	 */
	private List<String> mTabTag = new ArrayList<String>(Arrays.asList("friend","all"));
	private int[] mTabContent = new int[]{R.id.friend_dynamic_tab,R.id.all_dynamic_tab};
	private static final String FRIEND= "friend";
	private static final String ALL = "all";
	private FragmentManager mFragmentManager;
	
	private IMHeadBar mHeadBar;
	private ImageView mAllTopics;
	private FriendDynamicProxy mFriendDynamicProxy;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation_list_dynamic);
		init();
	}

	private void init() {
		mLayoutInflater = LayoutInflater.from(this);
		mFragmentManager = getSupportFragmentManager();

		mHeadBar = (IMHeadBar) findViewById(R.id.dynamic_headbar);
		mHeadBar.enableDefaultBackEvent(this);
		mAllTopics = (ImageView)findViewById(R.id.all_topic_iv);
		mAllTopics.setOnClickListener(this);
		mTabHost = (TabHost)findViewById(R.id.dynamic_tabhost);
		mTabHost.setOnTabChangedListener(this);
		// A TabHost found by id must have setup() called before any addTab.
		mTabHost.setup();
		mTabTitle = getResources().getStringArray(R.array.conversation_list_array);

		for (int i = 0; i < mTabTag.size(); i++) {
			// Each tab uses its tag as the spec id, a custom indicator view and an existing
			// container view from the layout as its content.
			mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i)).setIndicator(getTabItemView(i)).setContent(mTabContent[i]));
		}

		mFriendDynamicProxy = new FriendDynamicProxy(getProxyCallbackHandler(), this);
		mFriendDynamicProxy.getFriendDynamicCount();
		int count = mFriendDynamicProxy.getFriendDynamicCount();
		// A positive count opens the friend tab at index 0; zero or a negative count opens the all
		// tab at index 1.
		if (count > 0) {
			mTabHost.setCurrentTab(0);
		} else {
			mTabHost.setCurrentTab(1);
		}

	}

	@SuppressLint("InflateParams")
	private View getTabItemView(int index) {
		View view = mLayoutInflater.inflate(R.layout.dynamic_tab_layout, null);
		IMTextView textView = (IMTextView) view.findViewById(R.id.tab_item_text);
		int biggerPadding = DensityUtil.dip2px(this, 20);
		int smallerPadding = DensityUtil.dip2px(this, 15);
		textView.setText(mTabTitle[index]);
		if (index == 0) {
			textView.setBackgroundResource(R.drawable.dynamic_left_background);
			textView.setPadding(biggerPadding, 0, smallerPadding, 0);
		} else {
			textView.setBackgroundResource(R.drawable.dynamic_right_background);
			textView.setPadding(smallerPadding, 0, biggerPadding, 0);
		}
		return view;
	}

	@Override
	public final void onTabChanged(String tabId) {
		if (FRIEND.equals(tabId)) {
			// A fragment is created only when none is registered under this tab's tag, so
			// selecting the tab again keeps the existing fragment and its state.
			if (mFragmentManager.findFragmentByTag(FRIEND) == null) {
				FriendDynamicFragment fragment = new FriendDynamicFragment();
				fragment.onAttach(this);
				fragment.setOnGoAllDynamicListener(this);
				// The container is found through the tag's position, for example "friend" gives
				// index 0 and so R.id.friend_dynamic_tab.
				int contentViewID = mTabContent[mTabTag.indexOf(FRIEND)];
				// commitAllowingStateLoss lets the transaction run even when the activity's state
				// has already been saved.
				mFragmentManager.beginTransaction().replace(contentViewID, fragment, FRIEND).commitAllowingStateLoss();
			}
			Logger.trace("fdynamic_click");
		} else if (ALL.equals(tabId)) {
			if (mFragmentManager.findFragmentByTag(ALL) == null) {
				BaseFragment fragment = new AllDynamicFragment();
				fragment.onAttach(this);
				int contentViewID = mTabContent[mTabTag.indexOf(ALL)];
				mFragmentManager.beginTransaction().replace(contentViewID, fragment, ALL).commitAllowingStateLoss();
			}
			Logger.trace("alldynamic_click");
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.all_topic_iv:
			Logger.trace("hotdynamic_click");
			startActivity(new Intent(this, TopicCategoryActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void forward() {
		if (mTabHost != null) {
			mTabHost.setCurrentTab(1);
		}
	}
}
