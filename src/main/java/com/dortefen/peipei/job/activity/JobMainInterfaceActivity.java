/*
 * Runs the job app's main screen: a TabHost with four tabs for messages, job, match and settings.
 * Each tab's fragment is created the first time that tab is selected, tagged with the tab's name,
 * and reused on later selections. On startup, init builds the tabs, initializes the user if
 * needed, requests personal info and job settings, uploads device coordinates, and applies any
 * push target held in the static fields. Proxy replies arrive in onResponse, which chains job
 * settings to city coordinates to request58LocationInfo and then pushes the resolved city into
 * IMLocaltionService. A single first-use guide overlay can sit over the tab host; per-user
 * preference flags stop each tab's guide from showing again.
 */
package com.dortefen.peipei.job.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.proxy.PersonalInfoProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.MainInterfaceBaseActivity;
import com.dortefen.peipei.common.view.activity.OperationsActivity;
import com.dortefen.peipei.common.view.activity.SystemMessageActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.common.view.fragment.ConversationListFragment;
import com.dortefen.peipei.common.view.fragment.IFragmentCallbackListener;
import com.dortefen.peipei.common.view.fragment.SettingFragment;
import com.dortefen.peipei.job.fragment.JobTabFragment;
import com.dortefen.peipei.job.fragment.MatchFriendFragment;
import com.dortefen.peipei.job.model.MatchJobSettingVo;
import com.dortefen.peipei.job.proxy.UserProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Tabs are defined by parallel lists. Position i in mTabTag uses mTabIcon[i], mTabContent[i] and
 * mTabTitle[i], so reordering or adding a tab means changing all four together.
 */
public class JobMainInterfaceActivity extends MainInterfaceBaseActivity
		implements TabHost.OnTabChangeListener, IFragmentCallbackListener {
	/**
	 * Tab tags double as fragment tags in mFragmentManager, so each tab finds its fragment again
	 * by the same string.
	 */
	private static final String SETTING = "setting";
	private static final String FIND_JOB = "job";
	private static final String MATCH = "match";
	private static final String MESSAGE = "message";
	// 点击推荐跳转目标页面
	public static final String TARGET_PEIPEI_JOB = "peipei_job"; // 我要求职
	/**
	 * miPushSkip compares mMiPushKey against these keys; each key either selects a tab or starts
	 * an activity.
	 */
	public static final String TARGET_PEIPEI_FRIEND = "peipei_friend"; // 配配
	public static final String TARGET_MESSAGE = "msg"; // 消息
	public static final String TARGET_SYS_MESSAGE = "sys";// 系统消息
	public static final String TARGET_FRIEND_DYNAMIC = "friend_dynamic";// 圈子动态
	public static final String TARGET_CIRCLE_COMMENT = "bjob_circle_comment";// 点击悦评论
	public static final String PEI_HELPER = "pp_small_secretary";// 配配小助手
	public static final String SINGLE_LIKE = "pp_single_like";// 单身喜欢列表

	/** Fragment管理器 **/
	private FragmentManager mFragmentManager;
	/** 布局加载服务 **/
	private LayoutInflater mLayoutInflater;
	/** 选项卡控件 **/
	private TabHost mTabHost;
	/** 标签名字列表 **/
	private List<String> mTabTag = new ArrayList<String>(Arrays.asList(MESSAGE, FIND_JOB, MATCH, SETTING));
	/** 标签图标列表 **/
	private int[] mTabIcon = new int[] { R.drawable.tab_message_icon, R.drawable.tab_find_job_icon, R.drawable.tab_peipei_icon, R.drawable.tab_setting_icon, };
	/** 标签内容显示的布局 **/
	private int[] mTabContent = new int[] { R.id.zp_main_interface_tab1, R.id.zp_main_interface_tab2, R.id.zp_main_interface_tab3, R.id.zp_main_interface_tab4, };

	/** 标签标题 **/
	private String[] mTabTitle;

	/** 小米推送定向跳转到的页面 **/
	private static String mMiPushKey = "";
	/**
	 * When this URL is non-empty, miPushSkip opens it in OperationsActivity, whatever key came
	 * with it.
	 */
	private static String mPushUrl = "";
	// 目标页面名称
	private String mTargetPage;

	/**
	 * Also gates the message-tab guide, so a user who is initialized during this launch does not
	 * get that guide.
	 */
	private boolean isUserInit;

	/**
	 * Empty after init. A circle-comment push or setCurrentTab(9) sets it to
	 * CURRENT_VIEW_BOSSLISTFRAGMENT. It is passed as the "type" argument when JobTabFragment is
	 * created; on later FIND_JOB selections it makes the existing fragment switch to view 2.
	 */
	private String currentTabView;

	/**
	 * Both proxies are created lazily wherever they are first needed, and they report through
	 * getProxyCallbackHandler into onResponse.
	 */
	private PersonalInfoProxy mPersonalInfoProxy;
	private UserProxy mUserProxy;

	/**
	 * The overlay currently shown. While it is non-null, addGuideView refuses another one.
	 * currentRootView is the view whose FrameLayout parent holds the overlay.
	 */
	private View guideView;
	private View currentRootView;

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		// The layout must be set before init, because init looks up the TabHost inside it.
		super.onCreate(savedInstanceState);
		// 加载布局文件
		setContentView(R.layout.job_activity_main_interface);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.trace("enter_success");

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 初始化当前view为空
		currentTabView = "";

		// 初始化布局服务
		mLayoutInflater = LayoutInflater.from(this);

		// 初始化Fragment管理器
		mFragmentManager = getSupportFragmentManager();

		// 初始化选项卡
		mTabHost = (TabHost) findViewById(R.id.zp_main_interface_tab);
		mTabHost.setOnTabChangedListener(this);
		// A TabHost found by id needs setup() before any addTab call.
		mTabHost.setup();

		// 获取选项卡标题
		mTabTitle = this.getResources().getStringArray(R.array.zp_main_tab);
		// isUserInit holds User.isInit(). When it is false, the user is initialized here and the
		// MATCH tab is opened.
		isUserInit = User.getInstance().isInit();

		// 初始化选项卡
		for (int i = 0; i < mTabTag.size(); i++) {
			// mTabTitle must already be loaded here, because getTabItemView reads mTabTitle[i] for
			// each indicator.
			mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i)).setIndicator(getTabItemView(i)).setContent(mTabContent[i]));
		}

		// 默认选择第一个选项卡
		mTabHost.setCurrentTab(0);

		Log.d("JobMain", "isInitUser=" + isUserInit);
		if (!isUserInit) {
			mTabHost.setCurrentTab(2);// 初始化完成后，直接跳到配配界面
			// A third-party login user is initialized with profile fields from ThirdUserInfo, and
			// no init request is sent if that info is null. Any other user is initialized with
			// every field null.
			mUserProxy = new UserProxy(getProxyCallbackHandler());
			if (!StringUtils.isEmpty(User.getInstance().getmThirdUserId())) {
				User.ThirdUserInfo thirdUserInfo = User.getInstance().getThirdUserInfo();
				Log.d("JobMain", "ThirdUserInfo=" + thirdUserInfo);
				if (thirdUserInfo != null) {
					mUserProxy.initUser(thirdUserInfo.nickName, thirdUserInfo.sex, null, thirdUserInfo.birthday, thirdUserInfo.hometown, thirdUserInfo.industry);
				}
			} else {
				mUserProxy.initUser(null, null, null, null, null, null);

			}
		}
		// Personal info is requested on every launch. When the user is being initialized,
		// onResponse requests it again after INIT_USER_DATA_SUCCESS.
		if (mPersonalInfoProxy == null) {
			mPersonalInfoProxy = new PersonalInfoProxy(getProxyCallbackHandler(), this);
		}
		mPersonalInfoProxy.getPersonalInfo();
		// The proxy may already exist from the initialization branch above; it is reused here.
		if (mUserProxy == null) {
			mUserProxy = new UserProxy(getProxyCallbackHandler());
		}
		// Its GET_JOB_SETTING_INFO_SUCCESS reply starts the city-resolution chain in onResponse.
		mUserProxy.getJobSettingInfo();
		commitCoordinates();
		// Runs after the tabs exist, because it selects tabs by their index in mTabTag.
		miPushSkip();
		mTabHost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The gap between the root view and the tab host is treated as the keyboard
				// height. Example: root 1920, tab host 1200 gives 720, which is over 300, so the
				// tab bar is hidden; with the keyboard closed the gap stays small and the bar is
				// shown again.
				int keyboardHeight = mTabHost.getRootView().getHeight() - mTabHost.getHeight();
				// 说明此时软键盘是显示状态
				if (keyboardHeight > 300) {
					// The isShown checks make setVisibility run only when the state actually
					// changes, not on every layout pass.
					if (mTabHost.getTabWidget().isShown()) {
						mTabHost.getTabWidget().setVisibility(View.GONE);
					}
				} else {
					if (!mTabHost.getTabWidget().isShown()) {
						mTabHost.getTabWidget().setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Asynchronously gets the device location, uploads its coordinates, and compares the city with
	 * the one stored for this uid at the previous launch; a toast greets the user when the city
	 * has changed.
	 */
	private void commitCoordinates() {
		IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {
			@Override
			public void onSuccess(final LocationInfo locationInfo) {
				if (mUserProxy == null) {
					mUserProxy = new UserProxy(getProxyCallbackHandler());
				}
				mUserProxy.uploadCoordinates(locationInfo.getLongtitude(), locationInfo.getLatitude());
				if (locationInfo != null) {
					String currentCity = locationInfo.getCityName();
					if (StringUtils.isNotEmpty(currentCity)) {
						// 拿到上次登录时候的城市
						String lastLoginCity = SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).getString("LastLoginCity" + User.getInstance().getUid(), null);
						// On first run the stored city is null, so the toast shows then too.
						if (!currentCity.equals(lastLoginCity)) {
							// 城市发生了改变
							int random = new Random().nextInt(86) + 15;
							IMCustomToast.makeText(JobMainInterfaceActivity.this, "欢迎来到" + currentCity + "，周围有" + random + "个新朋友", 3000).show();

						}
						// The city is stored whenever it is non-empty, so the toast appears once
						// per city change rather than on every launch.
						SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("LastLoginCity" + User.getInstance().getUid(), currentCity);

					}
				}
			}

			@Override
			public void onFailure(final int errorCode) {
				// On failure nothing is uploaded and the stored city is left unchanged.
				Log.d("JobMain", "get locationInfo failed");
			}
		});
	}

	/**
	 * Only acts when this uid has a manually set city. If the auto-located city name does not
	 * contain the job location's city name, it asks whether to switch. Confirming clears the
	 * manual flag, makes the located city the location and notifies listeners; cancelling changes
	 * nothing.
	 */
	private void checkCity() {
		boolean isManuallyCity = SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).getBoolean("IS_MANUALLY_SET_CITY" + User.getInstance().getUid(), false);
		if (isManuallyCity) {
			final LocationInfo locationInfo = IMLocaltionService.getInstance().getmLastLocationInfo();
			if (locationInfo != null) {
				final String localCity = locationInfo.getCityName();
				if (!StringUtils.isEmpty(localCity)) {
					LocationInfo jobLocationInfo = IMLocaltionService.getInstance().getJobLocationInfo();
					if (jobLocationInfo != null) {
						String jobCityName = jobLocationInfo.getCityName();
						if (!StringUtils.isEmpty(jobCityName)) {
							if (!localCity.contains(jobCityName)) {
								final IMAlert.Builder builder = new IMAlert.Builder(this);
								builder.setTitle("提示");
								builder.setTitle("您的定位城市为" + localCity + "，是否切换");
								builder.setEditable(false);
								builder.setPositiveButton("切换", new IMAlert.IOnClickListener() {
									@Override
									public void onClick(final View v, final int which) {
										SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setBoolean("IS_MANUALLY_SET_CITY" + User.getInstance().getUid(), false);
										IMLocaltionService.getInstance().setManuallyLocationInfo(locationInfo);
										IMLocaltionService.getInstance().notifyCityChanged(JobMainInterfaceActivity.this);
									}
								});
								builder.setNegativeButton(R.string.cancel, null);
								builder.create().show();
							}
						}
					}
				}
			}
		}
	}

	@SuppressLint("InflateParams")
	private View getTabItemView(final int index) {
		View view = mLayoutInflater.inflate(R.layout.tab_item, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.tab_item_icon);
		imageView.setImageResource(mTabIcon[index]);
		IMTextView textView = (IMTextView) view.findViewById(R.id.tab_item_text);
		textView.setText(mTabTitle[index]);
		return view;
	}

	@Override
	protected void onResponse(final ProxyEntity entity) {
		String action = entity.getAction();
		// 用户初始化成功后，获取个人信息
		if ("INIT_USER_DATA_SUCCESS".equals(action)) {
			if (mPersonalInfoProxy == null) {
				mPersonalInfoProxy = new PersonalInfoProxy(getProxyCallbackHandler(), this);
			}
			mPersonalInfoProxy.getPersonalInfo();
		}
		// 拿到岗位设置信息，根据城市名，拿到经纬度
		else if ("GET_JOB_SETTING_INFO_SUCCESS".equals(entity.getAction())) {
			MatchJobSettingVo settingInfoVo = (MatchJobSettingVo) entity.getData();
			if (settingInfoVo != null) {
				if (settingInfoVo.getCity() != null) {
					String cityName = settingInfoVo.getCity().getmName();
					if (StringUtils.isNotEmpty(cityName)) {
						// The reply comes back as GET_LOCATION_BY_CITY_SUCCESS or
						// GET_LOCATION_BY_CITY_FAILED.
						mUserProxy.getLocationByCity(cityName);

					}
				}
			}
			// The settings object is cached under a per-uid key, whatever its content.
			SharedPreferencesUtil.setObject("MatchJobSettingVo" + User.getInstance().getUid(), settingInfoVo);
		}
		// 根据城市名拿到经纬度之后，获取58的经纬度
		else if ("GET_LOCATION_BY_CITY_SUCCESS".equals(action)) {
			// Every end point of this chain calls setOnBusy(false) so the busy state is cleared on
			// both success and failure.
			setOnBusy(false);
			Object data = entity.getData();
			if (data != null) {
				LocationInfo locationInfo = (LocationInfo) data;
				String cityName = locationInfo.getCityName();
				double latitude = locationInfo.getLatitude();
				double longtitude = locationInfo.getLongtitude();
				LocationInfo autoLocationInfo = IMLocaltionService.getInstance().getmLastLocationInfo();
				String autoLocationCity = "";
				if (autoLocationInfo != null) {
					autoLocationCity = autoLocationInfo.getCityName();
				}
				if (cityName != null) {
					// The configured city is checked against the auto-located one. If they differ,
					// or there is no auto-located city yet, the city is marked as manually set and
					// its coordinates are resolved. Otherwise the flag is cleared and the
					// auto-located city becomes the location.
					if (StringUtils.isEmpty(autoLocationCity) || !cityName.contains(autoLocationCity)) {
						// Example: configured "Hangzhou City" against auto-located "Hangzhou"
						// counts as the same city and goes to the else branch; configured "Suzhou"
						// against "Hangzhou" sets the manual flag.
						SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setBoolean("IS_MANUALLY_SET_CITY" + User.getInstance().getUid(), true);
						if (mUserProxy == null) {
							mUserProxy = new UserProxy(getProxyCallbackHandler());
						}
						// Its reply, GET_58_LOCATION_SUCCESS, installs the resolved location as
						// the manual location.
						mUserProxy.request58LocationInfo(longtitude, latitude, cityName);
					} else {
						SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setBoolean("IS_MANUALLY_SET_CITY" + User.getInstance().getUid(), false);
						// autoLocationInfo is non-null here, because reaching this branch needs a
						// non-empty autoLocationCity.
						IMLocaltionService.getInstance().setManuallyLocationInfo(autoLocationInfo);
						IMLocaltionService.getInstance().notifyCityChanged(JobMainInterfaceActivity.this);
					}

				}
			}

		} else if ("GET_LOCATION_BY_CITY_FAILED".equals(action)) {
			// On failure only the busy state is cleared, and the current location stays as it was.
			setOnBusy(false);
		}
		// 拿到58经纬度，更新手动设置的城市
		else if ("GET_58_LOCATION_SUCCESS".equals(action)) {
			setOnBusy(false);
			Object data = entity.getData();
			if (data != null) {
				LocationInfo locationInfo = (LocationInfo) data;
				if (locationInfo != null) {
					// The resolved location replaces the manual one, and listeners are told the
					// city changed.
					IMLocaltionService.getInstance().setManuallyLocationInfo(locationInfo);
					IMLocaltionService.getInstance().notifyCityChanged(JobMainInterfaceActivity.this);
				}
			}
		}
	}

	private void visibleUnreadByTag(final String tag, final Boolean show) {
		// A tag's index in mTabTag equals its child index in the tab widget, because tabs were
		// added in that order. An unknown tag gives -1 and nothing happens.
		final int moduleId = this.mTabTag.indexOf(tag);
		int length = mTabHost.getTabWidget().getChildCount();
		if (moduleId >= 0 && moduleId < length) {
			final View indicator = mTabHost.getTabWidget().getChildTabViewAt(moduleId);
			final ImageView imageView = (ImageView) indicator.findViewById(R.id.tab_unread_icon);
			if (show) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onTabChanged(final String tabId) {
		if (MESSAGE.equals(tabId)) {
			final FragmentManager sfm = this.mFragmentManager;

			Fragment fragment = sfm.findFragmentByTag(MESSAGE);


			if(fragment == null) {
				// 添加消息列表
				final BaseFragment baseFragment = new ConversationListFragment();
				baseFragment.onAttach(this);
				int viewID = mTabContent[mTabTag.indexOf(MESSAGE)];
				// commitAllowingStateLoss lets the transaction run even after the activity state
				// is saved, at the cost of that change being lost if the activity is restored.
				sfm.beginTransaction().replace(viewID, baseFragment, MESSAGE).commitAllowingStateLoss();
				Logger.trace("messagetab_click");
				// The preference flag is cleared only when showGuideView actually added an
				// overlay; if another guide was showing, the flag stays true so a later selection
				// tries again.
				if (isUserInit && SharedPreferencesUtil.getInstance().getBoolean("SHOW_GUIDE_VIEW_CONVERSATIONLIST_FRATMENT" + User.getInstance().getUid(), true)) {
					if (showGuideView(tabId)) {
						SharedPreferencesUtil.getInstance().setBoolean("SHOW_GUIDE_VIEW_CONVERSATIONLIST_FRATMENT" + User.getInstance().getUid(), false);
					}
				}
				// Caches the flag so that later MESSAGE selections, which find the fragment
				// already present, can retry the guide.
				isShowConListFragmentGuideView = SharedPreferencesUtil.getInstance().getBoolean("SHOW_GUIDE_VIEW_CONVERSATIONLIST_FRATMENT" + User.getInstance().getUid(), true);
			} else if (fragment instanceof ConversationListFragment) {
				if (isShowConListFragmentGuideView  && showGuideView(tabId)) {
					isShowConListFragmentGuideView = false;
					SharedPreferencesUtil.getInstance().setBoolean("SHOW_GUIDE_VIEW_CONVERSATIONLIST_FRATMENT" + User.getInstance().getUid(), false);
				}
			}
		} else if (FIND_JOB.equals(tabId)) {
			final FragmentManager sfm = this.mFragmentManager;

			Fragment tab = sfm.findFragmentByTag(FIND_JOB);
			if (tab == null) {
				// 添加思要
				final BaseFragment fragment = new JobTabFragment();
				Bundle bundle = new Bundle();
				// Passes currentTabView so a push or setCurrentTab(9) that asked for the boss list
				// gets it on creation.
				bundle.putString("type", currentTabView);
				fragment.setArguments(bundle);
				fragment.onAttach(this);
				int viewID = mTabContent[mTabTag.indexOf(FIND_JOB)];
				sfm.beginTransaction().replace(viewID, fragment, FIND_JOB).commitAllowingStateLoss();

				if (SharedPreferencesUtil.getInstance().getBoolean("SHOW_GUIDE_VIEW_JOBTAB_FRAGMENT" + User.getInstance().getUid(), true)) {
					if (showGuideView(tabId)) {
						SharedPreferencesUtil.getInstance().setBoolean("SHOW_GUIDE_VIEW_JOBTAB_FRAGMENT" + User.getInstance().getUid(), false);
					}
				}
			} else if (tab instanceof JobTabFragment) {
				// The fragment already exists, so the boss-list request is applied directly
				// instead of through arguments.
				if ("CURRENT_VIEW_BOSSLISTFRAGMENT".equals(currentTabView)) {
					((JobTabFragment) tab).setCurrentView(2);
				}
			}
		} else if (MATCH.equals(tabId)) {
			final FragmentManager sfm = this.mFragmentManager;

			Fragment tab = sfm.findFragmentByTag(MATCH);
			if (tab == null) {
				// 添加配配
				final BaseFragment fragment = new MatchFriendFragment();
				fragment.onAttach(this);
				// 更换当前的view
				int viewID = mTabContent[mTabTag.indexOf(MATCH)];
				sfm.beginTransaction().replace(viewID, fragment, MATCH).commitAllowingStateLoss();
				Logger.trace("peipeitab_click");
				boolean firstUserLike = SharedPreferencesUtil.getInstance().getBoolean(User.getInstance().getUid() + "MATCH_FRIEND_FIRST_LIKE_TIPS", true);
				boolean firstUserDisLike = SharedPreferencesUtil.getInstance().getBoolean(User.getInstance().getUid() + "MATCH_FRIEND_FIRST_DISLIKE_TIPS", true);
				// The match guide appears only once at least one of the first-like or
				// first-dislike tip flags has been cleared. These keys put the uid first, unlike
				// the guide keys.
				if (!(firstUserLike && firstUserDisLike)) {
					if (SharedPreferencesUtil.getInstance().getBoolean("SHOW_GUIDE_VIEW_MATCHFRIEND_FRAGMENT" + User.getInstance().getUid(), true)) {
						if (showGuideView(tabId)) {
							SharedPreferencesUtil.getInstance().setBoolean("SHOW_GUIDE_VIEW_MATCHFRIEND_FRAGMENT" + User.getInstance().getUid(), false);
						}

					}
				}
			}
		} else if (SETTING.equals(tabId)) {
			final FragmentManager sfm = this.mFragmentManager;

			Fragment tab = sfm.findFragmentByTag(SETTING);
			if (tab == null) {
				// 添加设置
				final BaseFragment fragment = new SettingFragment();
				fragment.onAttach(this);
				int viewID = mTabContent[mTabTag.indexOf(SETTING)];
				// The settings tab has no guide layout, so no guide is attempted here.
				sfm.beginTransaction().replace(viewID, fragment, SETTING).commitAllowingStateLoss();
				Logger.trace("settingtab_click");
			}

		}
	}

	@Override
	public void onFragmentCallback(Intent intent) {
		super.onFragmentCallback(intent);
		if (intent != null) {
			if ("UPDATE_RED_POINT_ACTION".equals(intent.getAction())) {
				boolean isVisible = intent.getBooleanExtra("unread", false);
				visibleUnreadByTag(SETTING, isVisible);
			}
		}
	}

	/**
	 * 设置小米推送定向跳转的页面
	 * 
	 * @param key
	 *            详见常量
	 */
	public static void setMiPushKey(final String key, String pushUrl) {
		// These are static. They only take effect when miPushSkip runs, which happens during init,
		// and are cleared there once handled.
		mMiPushKey = key;
		mPushUrl = pushUrl;
	}

	/**
	 * Set only by the job and friend push targets in miPushSkip; otherwise it stays null.
	 */
	public String getTargetPage() {
		return mTargetPage;
	}

	/**
	 * 小米推送跳转
	 */
	public void miPushSkip() {
		// Push targets are matched against mMiPushKey; tab targets select a tab and the others
		// open activities. TARGET_MESSAGE selects a tab but does not set mTargetPage.
		if (TARGET_PEIPEI_JOB.equals(mMiPushKey)) {
			mTabHost.setCurrentTab(mTabTag.indexOf(FIND_JOB));
			mTargetPage = TARGET_PEIPEI_JOB;
		} else if (TARGET_PEIPEI_FRIEND.equals(mMiPushKey)) {
			mTabHost.setCurrentTab(mTabTag.indexOf(MATCH));
			mTargetPage = TARGET_PEIPEI_FRIEND;
		} else if (TARGET_MESSAGE.equals(mMiPushKey)) {
			mTabHost.setCurrentTab(mTabTag.indexOf(MESSAGE));
		} else if (TARGET_SYS_MESSAGE.equals(mMiPushKey)) {
			// 跳转到系统消息
			startActivity(new Intent(JobMainInterfaceActivity.this, SystemMessageActivity.class));
		} else if (TARGET_FRIEND_DYNAMIC.equals(mMiPushKey)) {
			// 跳转到圈子动态
			startActivity(new Intent(JobMainInterfaceActivity.this, FriendDynamicActivity.class));
		} else if (TARGET_CIRCLE_COMMENT.equals(mMiPushKey)) {
			Logger.trace("job_lbq_hfpush_click", "");
			Logger.trace("job_kanlb_show", "", "from", "2");
			// 跳转到圈子评论
			currentTabView = "CURRENT_VIEW_BOSSLISTFRAGMENT";
			mTabHost.setCurrentTab(mTabTag.indexOf(FIND_JOB));
		} else if (PEI_HELPER.equals(mMiPushKey)) {
			startActivity(new Intent(JobMainInterfaceActivity.this, PeiHelperActivity.class));
		} else if (SINGLE_LIKE.equals(mMiPushKey)) {
			startActivity(new Intent(JobMainInterfaceActivity.this, SingleLikeActivity.class));
		}
		if (StringUtils.isNotEmpty(mPushUrl)) {
			OperationsActivity.startOperationsActivity(this, mPushUrl);
		}
		// Both fields are cleared so that a later call does not repeat the same navigation.
		mMiPushKey = "";
		mPushUrl = "";
	}

	public void setCurrentTab(final int operation) {
		// Only operation 9 is handled: it opens the job tab on the boss list with its first item
		// selected. Other values do nothing.
		switch (operation) {
		case 9:
			currentTabView = "CURRENT_VIEW_BOSSLISTFRAGMENT";
			// 跳转到思要Tab
			mTabHost.setCurrentTab(mTabTag.indexOf(FIND_JOB));
			// Runs the fragment transaction queued by onTabChanged right away, so
			// checkJobTabFragmentExist finds that fragment instead of creating a second one.
			mFragmentManager.executePendingTransactions();
			// 选中老板列表的第一项
			JobTabFragment jobTabFragment = checkJobTabFragmentExist();
			if (jobTabFragment != null) {
				jobTabFragment.setBossListSelection(0);
			}
			break;
		}
	}

	/**
	 * 判断思要的fragment是否存在，不存在则创建
	 */
	private JobTabFragment checkJobTabFragmentExist() {
		// Mirrors the FIND_JOB creation in onTabChanged, including the "type" argument, so either
		// path produces the same fragment.
		Fragment f = mFragmentManager.findFragmentByTag(FIND_JOB);
		if (f != null) {
			f = (JobTabFragment) f;
		} else {
			final JobTabFragment fragment = new JobTabFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", currentTabView);
			fragment.setArguments(bundle);
			fragment.onAttach(this);
			int viewID = mTabContent[mTabTag.indexOf(FIND_JOB)];
			mFragmentManager.beginTransaction().replace(viewID, fragment, FIND_JOB).commitAllowingStateLoss();
			f = fragment;
		}
		return (JobTabFragment) f;
	}

	public String getCurrentTabView() {
		return currentTabView;
	}

	public void setCurrentTabView(String currentTabView) {
		this.currentTabView = currentTabView;
	}

	public boolean addGuideView(final View view, final int contentViewId) {
		// With isClickRemove false, taps on the overlay do not dismiss it; showGuideView dismisses
		// through the i_known button instead.
		return addGuideView(view, contentViewId, false);
	}

	public boolean addGuideView(final View view, final int contentViewId, final boolean isClickRemove) {
		boolean addSuccess = false;
		// Only one overlay at a time: a call while guideView is held returns false.
		if (view != null && guideView == null) {
			guideView = view;
			// The overlay is added to the FrameLayout that contains the view with contentViewId,
			// after that view, so it is drawn on top.
			currentRootView = getWindow().getDecorView().findViewById(contentViewId);
			if (currentRootView != null) {
				ViewParent viewParent = currentRootView.getParent();
				if (viewParent instanceof FrameLayout) {
					FrameLayout frameLayout = (FrameLayout) viewParent;
					frameLayout.addView(guideView);
					addSuccess = true;
					// Setting a click listener makes the overlay clickable, so it takes touches
					// meant for the views beneath even when isClickRemove is false.
					guideView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							if (isClickRemove) {
								removeGuideView();
							}
						}
					});
				}
			}
		}

		return addSuccess;
	}

	public void removeGuideView() {
		// Removes the overlay from the same FrameLayout parent and clears guideView so another can
		// be added. With nothing showing it does nothing.
		if (currentRootView != null && guideView != null) {
			ViewParent viewParent = currentRootView.getParent();
			if (viewParent instanceof FrameLayout) {
				FrameLayout frameLayout = (FrameLayout) viewParent;
				frameLayout.removeView(guideView);
				guideView = null;
			}
		}
	}

	public boolean isCurrentGuideView() {
		if (guideView != null) {
			return true;
		}
		return false;
	}

	/**
	 * Holds the message-guide preference flag in memory between MESSAGE selections; it is set when
	 * the message fragment is created.
	 */
	private boolean isShowConListFragmentGuideView = false;

	/**
	 * Chooses the guide layout for the tab; SETTING has none, so it returns false. Returns true
	 * once a layout was inflated and handed to addGuideView, which happens only when no overlay is
	 * showing.
	 */
	private boolean showGuideView(final String tabId) {
		// 添加新手引导
		int layoutId = -1;
		boolean islayoutFlag = false;
		if (MESSAGE.equals(tabId)) {
			layoutId = R.layout.conversation_fragment_guide_layout;
		} else if (MATCH.equals(tabId)) {
			layoutId = R.layout.matchfriend_fragment_guide_layout;
		} else if (FIND_JOB.equals(tabId)) {
			layoutId = R.layout.jobtab_fragment_guide_layout;
		}
		if (!isCurrentGuideView() && layoutId != -1) {
			islayoutFlag = true;
			View view = View.inflate(JobMainInterfaceActivity.this, layoutId, null);
			this.addGuideView(view, R.id.zp_main_interface_tab);
			Button iKnow = (Button) view.findViewById(R.id.i_known);
			// The i_known button is the normal way to dismiss these guides, because they are added
			// without remove-on-click.
			iKnow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					removeGuideView();
				}
			});
		}
		return islayoutFlag;
	}
}
