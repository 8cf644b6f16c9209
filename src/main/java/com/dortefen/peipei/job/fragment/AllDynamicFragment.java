/*
 * Shows a banner pager of recommended topics above a two-tab host, whose newest and hottest tabs
 * each hold a DynamicFragment created on first selection. Creating the view asks the proxy for
 * topics, and onResponse either fills the banner or hides it. The child fragments report pulls
 * through mListener, which slides the scroll layout up by the banner height to hide the banner, or
 * back down to show it. mCanMoveTop, mMoveBottom and mIsAnimation let only one slide run at a
 * time, and only in the direction that state allows.
 */
package com.dortefen.peipei.job.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.CirclePageIndicator;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.common.view.viewpager.AutoScrollViewPager;
import com.dortefen.peipei.job.activity.MyDynamicActivity;
import com.dortefen.peipei.job.activity.TopicDynamicActivity;
import com.dortefen.peipei.job.adapter.TopicPageViewAdapter;
import com.dortefen.peipei.job.model.DynamicFragmentArgumentsConfig;
import com.dortefen.peipei.job.model.Topic;
import com.dortefen.peipei.job.proxy.AllDynamicListProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllDynamicFragment extends BaseFragment implements TabHost.OnTabChangeListener, TopicPageViewAdapter.IOnViewPagerItemClickListener{
	
	public interface IOnCallbackListener {
		void pullUp();
		void pullDown();
	}
	
	/**
	 * The order must match mTabContent and the title array: index 0 is newest and index 1 is
	 * hottest.
	 */
	private List<String> mTabTag = new ArrayList<String>(Arrays.asList(NEWEST, HOTTEST));
	
	private FragmentManager mFragmentManager;
	private LayoutInflater mInflater;
	private TabHost mTabHost;
	private AllDynamicListProxy mProxy;
	private FrameLayout mTopicLayout;
	
	private ImageView mPublishImageView;
	private String[] mTabTitle;
	/**
	 * The content container id for each tab, indexed by the tab's position in mTabTag.
	 */
	private int[] mTabContent = { R.id.newest_tab, R.id.hottest_tab };
	
	private static final String NEWEST = "newest";
	private static final String HOTTEST = "hottest";
	private AutoScrollViewPager mTopicViewPager;
	private CirclePageIndicator mIndicator;
	private TopicPageViewAdapter mTopicAdapter;
	private LinearLayout mScrollLayout;
	/**
	 * Given to each child DynamicFragment, so its pull gestures reach onPullUp and onPullDown
	 * here.
	 */
	private IOnCallbackListener mListener = new IOnCallbackListener() {
		
		@Override
		public void pullUp() {
			onPullUp();
		}
		
		@Override
		public void pullDown() {
			onPullDown();
		}
	};
	/**
	 * mCanMoveTop allows a slide up and becomes true once the banner has topics; mMoveBottom
	 * allows a slide down after a slide up.
	 */
	private boolean mCanMoveTop = false;
	private boolean mMoveBottom = false;
	
	
	private Animation shake;
	/**
	 * True from an animator's start until its end, and blocks any new slide meanwhile.
	 */
	private boolean mIsAnimation = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mInflater = LayoutInflater.from(getIMActivity());
		if (getIMActivity() instanceof FragmentActivity) {
			mFragmentManager = ((FragmentActivity) getIMActivity()).getSupportFragmentManager();
		} else {
			mFragmentManager = getActivity().getSupportFragmentManager();
		}
		
		// Proxy results come back through this handler and arrive in onResponse.
		mProxy = new AllDynamicListProxy(getProxyCallbackHandler());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = mInflater.inflate(R.layout.all_dynamic_fragment, container, false);
		mScrollLayout = (LinearLayout) root.findViewById(R.id.scroll_layout);
		mPublishImageView = (ImageView) root.findViewById(R.id.all_dynamic_take_photos);
		mPublishImageView.setOnClickListener(this);
		
		//置顶的 viewpager
		initTopicViewPager(root);
		initTabs(root);
		
		shake = AnimationUtils.loadAnimation(getIMActivity(), R.anim.shake);
		
		// The request is sent only after the banner and tabs exist, because the response updates
		// mTopicLayout, mTopicAdapter and mIndicator.
		mProxy.getRecommendTopics();
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		mPublishImageView.startAnimation(shake);
	}
	
	private void initTabs(View root) {
		mTabHost = (TabHost)root.findViewById(R.id.all_dynamic_tabhost);
		// The listener is registered before any tab is added, so selecting a tab can create its
		// fragment.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setup();
		
		mTabTitle = getResources().getStringArray(R.array.all_dynamic_array);
		// mTabTag, mTabContent and mTabTitle are indexed together, so all three must hold the same
		// number of entries.
		for (int i = 0; i < mTabTag.size(); i++) {
			mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i)).setIndicator(getTabItemView(i)).setContent(mTabContent[i]));
		}
		
		// onTabChanged only builds a fragment when none is registered under that tag, so selecting
		// a tab again adds nothing.
		mTabHost.setCurrentTab(0);
	}
	
	private View getTabItemView(int index) {
		View view = mInflater.inflate(R.layout.tab_item, null);
		
		IMTextView textView = (IMTextView) view.findViewById(R.id.tab_item_text);
		textView.setText(mTabTitle[index]);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		
		return view;
	}
	
	/**
	 * 加载置顶的图片
	 */
	private void initTopicViewPager(View root){
		mTopicLayout = (FrameLayout) root.findViewById(R.id.topic_layout);
		ViewGroup.LayoutParams params = mTopicLayout.getLayoutParams();
		// getScrollHeight later reads this frame's laid-out height as the distance the list
		// slides.
		params.height = Topic.getTopicPicHeight(getIMActivity());
		
		
		mTopicViewPager = (AutoScrollViewPager) root.findViewById(R.id.topic_viewpager);
		mTopicAdapter = new TopicPageViewAdapter(getIMActivity(), this);
		// Starting with an empty list lets the pager ask for the count before the topics arrive.
		ArrayList<Topic> topics = new ArrayList<Topic>();
		mTopicAdapter.setmTopics(topics);
		mTopicViewPager.setAdapter(mTopicAdapter);
		mTopicViewPager.setCurrentItem(0);
		// Pages advance every 3000 ms.
		mTopicViewPager.setInterval(3 * 1000);
		mTopicViewPager.startAutoScroll();
		
		mIndicator = (CirclePageIndicator) root.findViewById(R.id.topic_indicator);
		mIndicator.setViewPager(mTopicViewPager);
	}
	
	@Override
	public void onTabChanged(String tabId) {
		if (NEWEST.equals(tabId)) {
			// The lookup by tag means that returning to a tab keeps its existing fragment and
			// list.
			if (mFragmentManager.findFragmentByTag(NEWEST) == null) {
				DynamicFragment fragment = new DynamicFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("FROM", DynamicFragmentArgumentsConfig.FROM_ALL_DYNAMIC);//1:动态首页2：个人页面
				bundle.putInt("TYPE", DynamicFragmentArgumentsConfig.TYPE_NEWEST);//1:最新2：最热
				fragment.setArguments(bundle);
				fragment.onAttach(getIMActivity());
				fragment.setmCallbackListener(mListener);
				// The container comes from the tag's index; for example NEWEST is index 0, which
				// gives R.id.newest_tab.
				int contentViewID = mTabContent[mTabTag.indexOf(NEWEST)];
				// commitAllowingStateLoss does not throw if the activity state was already saved,
				// but the change may then be lost on restore.
				mFragmentManager.beginTransaction().replace(contentViewID,
						fragment, NEWEST).commitAllowingStateLoss();
			}
			//统计最新
			Logger.trace("alldynamic_new_click");
		} else if (HOTTEST.equals(tabId)) {
			if (mFragmentManager.findFragmentByTag(HOTTEST) == null) {
				DynamicFragment fragment = new DynamicFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("FROM", DynamicFragmentArgumentsConfig.FROM_ALL_DYNAMIC);
				bundle.putInt("TYPE", DynamicFragmentArgumentsConfig.TYPE_HOTTEST);
				fragment.setArguments(bundle);
				fragment.onAttach(getIMActivity());
				fragment.setmCallbackListener(mListener);
				int contentViewID = mTabContent[mTabTag.indexOf(HOTTEST)];
				mFragmentManager.beginTransaction().replace(contentViewID,
						fragment, HOTTEST).commitAllowingStateLoss();
			}
			//统计最热
			Logger.trace("alldynamic_hot_click");
		} 
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		
		String action  = entity.getAction();
		Object object = entity.getData();
		if("GET_RECOMMEND_TOPICS_SUCCESS".equals(action)){
			// A success result is expected to carry an ArrayList<Topic>.
			updateTopicBanner((ArrayList<Topic>)object); 
		}else if("GET_RECOMMEND_TOPICS_FAIL".equals(action)){
			// On failure the banner collapses and the tabs take its space.
			mTopicLayout.setVisibility(View.GONE);
		}
	}
	
	private void updateTopicBanner(ArrayList<Topic> topics){
		// A null or empty list leaves the banner as it was, and mCanMoveTop unchanged.
		if(null != topics && topics.size() > 0){
			mTopicLayout.setVisibility(View.VISIBLE);
			
			mTopicAdapter.setmTopics(topics);
			mTopicAdapter.notifyDataSetChanged();
			// Runs after layout so getScrollHeight returns the measured banner height. A negative
			// bottom margin of that height, for example -300 for a 300 px banner, lets the layout
			// extend past its parent's bottom. Sliding it up by the same amount then leaves no
			// gap.
			mScrollLayout.post(new Runnable() {
				
				@Override
				public void run() {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mScrollLayout.getLayoutParams();
					params.setMargins(0, 0, 0, -getScrollHeight());
					mScrollLayout.setLayoutParams(params);
				}
			});
			mCanMoveTop = true;
		}
		// Fewer than two topics hides the dots; a null list skips this check.
		if(topics != null && topics.size() <  2){
			mIndicator.setVisibility(View.GONE);
		}
	}

	@Override
	public void onViewPagerItemClick(int position, Object data) {
		Logger.d(getTag(), data.toString() + "position=" + position);
		if( data instanceof Topic){
			Logger.trace("topic_click", null, "id", ((Topic)data).getmTopicId());
		}
		
		Intent intent = new Intent(getIMActivity(), TopicDynamicActivity.class);
		// The Topic must be Serializable to travel in the intent.
		intent.putExtra("TOPIC_KEY", (Serializable)data);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View view) {
		
		super.onClick(view);
		switch(view.getId()){
		case R.id.all_dynamic_take_photos:
			// The logged type is the current tab index: 0 for newest, 1 for hottest.
			Logger.trace("alldynamiccamera_click", "", "type", String.valueOf(mTabHost.getCurrentTab()));
			Intent intent = new Intent(getIMActivity(), MyDynamicActivity.class);
			intent.putExtra("POP_CAMERA" , true);
			startActivity(intent);
			break;
		}
	}
	
	private void onPullDown() {

		// A slide down runs only when no slide is running and the layout was moved up earlier.
		if(!mIsAnimation && mMoveBottom){
			// Animates from minus the banner height to 0 over 700 ms; with a 300 px banner that is
			// -300 to 0.
			ObjectAnimator animator = ObjectAnimator.ofInt(mScrollLayout, "translationY", -getScrollHeight(),0);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mScrollLayout.setY((Integer)animation.getAnimatedValue());
					// The flags flip on every frame, so once this slide ends a slide up is allowed
					// again.
					mCanMoveTop = true;
					mMoveBottom = false;;
				}
			});
			
			animator.addListener(new ValueAnimator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					mIsAnimation = true;
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					mIsAnimation = false;
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			animator.setDuration(700);
			animator.start();
		}
	}


	private void onPullUp() {
		// A slide up runs only when no slide is running and the layout sits at its lower position.
		if(!mIsAnimation && mCanMoveTop){
			// Animates from 0 to minus the banner height, the reverse of onPullDown; with a 300 px
			// banner that is 0 to -300.
			ObjectAnimator animator = ObjectAnimator.ofInt(mScrollLayout, "translationY", 0,-getScrollHeight());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mScrollLayout.setY((Integer)animation.getAnimatedValue());
					// After the first frame only a slide down is allowed, and it waits until
					// mIsAnimation clears at the end.
					mCanMoveTop = false;
					mMoveBottom = true;;
				}
			});
			
			animator.addListener(new ValueAnimator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					mIsAnimation = true;
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					mIsAnimation = false;
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			animator.setDuration(700);
			animator.start();
		}
	}
	

	/**
	 * 获取 topic viewpager的高度
	 */
	private int getScrollHeight(){
		// Returns 0 before the banner frame has been laid out.
		return mTopicLayout.getHeight();
	}
}
