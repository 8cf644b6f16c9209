/*
 * Runs a one-to-one chat screen with a single peer whose uid arrives in the launch intent. init
 * reads the intent extras, builds the views and proxies, requests the first page of history and
 * then carries out the launch action. Replies come back asynchronously through onResponse, which
 * replaces, prepends to or appends to mMessageData, the list MessageAdapter draws from. User input
 * (text, voice, pictures, faces, quick replies, truth and dare prompts) is forwarded to ChatProxy,
 * and taps reported by MessageAdapter open other screens. Connection broadcasts and two notify
 * keys change the header prompt and the peer's friend or anonymous status while the screen is
 * open.
 */
package com.dortefen.peipei.common.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnotec.bean.message.MsgGetOnlineNewRequest;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.CirclePageIndicator;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.HackyViewPager;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.floatview.RoseUtils;
import com.dortefen.peipei.common.model.audioplayer.AudioPlayer;
import com.dortefen.peipei.common.model.bean.common.NewMessageItem;
import com.dortefen.peipei.common.model.bean.post.PostInfo;
import com.dortefen.peipei.common.model.bean.user.FriendData;
import com.dortefen.peipei.common.model.bean.user.FriendInfo;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.config.CommonReportLogData;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.imservice.ConversationService;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.RoseMessage;
import com.dortefen.peipei.common.model.vo.FaceInfo;
import com.dortefen.peipei.common.model.vo.JobTalkAboutVO;
import com.dortefen.peipei.common.proxy.ChatProxy;
import com.dortefen.peipei.common.proxy.ConversationProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.utils.truewords.ChatWordsProxy;
import com.dortefen.peipei.common.view.adapter.MessageAdapter;
import com.dortefen.peipei.common.view.component.AudioRecordDialog;
import com.dortefen.peipei.common.view.component.IMLocalImageView;
import com.dortefen.peipei.common.view.fragment.ChatReplyFragment;
import com.dortefen.peipei.common.view.rose.RoseAnimationActivity;
import com.dortefen.peipei.job.activity.DynamicDetailActivity;
import com.dortefen.peipei.job.activity.ReportActivity;
import com.dortefen.peipei.job.activity.RoseActivity;
import com.dortefen.peipei.job.model.DynamicListItemData;
import com.dortefen.peipei.job.model.RoseDataVo;
import com.dortefen.peipei.job.model.RoseUserParcel;
import com.dortefen.peipei.job.proxy.FriendDynamicProxy;
import com.dortefen.peipei.job.proxy.RecommendProxy;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 功能：聊天界面，启动时需要传入的Intent参数：TOUID 目标UID，long类型；NICKNAME
 * 目标昵称，String类型；TYPE 聊天窗口类型，int类型；ACTION
 * 进入聊天界面的动作，int类型
 */
public class ChatActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,
		View.OnClickListener, View.OnTouchListener, MessageAdapter.IMessageListListener,
		AudioPlayer.IAudioPlayerListener, ChatReplyFragment.IOnReplyListItemClick, IMHeadBar.IOnRightBtnClickListener,
		PullToRefreshBase.OnRefreshListener<IMListView>, IActionSheetListener, INotify {

	/** 启动Activity的Key：聊天类型 */
	public static final String KEY_TYPE = "TYPE";
	/** 启动Activity的Key：动作 */
	public static final String KEY_ACTION = "ACTION";
	public static final int REQUEST_CODE = 1;
	/** 启动动作：显示信箱信息 */
	public static final int ACTION_SHOW_FROM_MESSAGE = 2;
	/** 启动动作：发送一条文本消息 */
	public static final int ACTION_SEND_MESSAGE = 1;
	/** 启动动作：发送一张岗位信息 */
	public static final int ACTION_SEND_POST = 3;
	/** 启动动作：发送一张兼职岗位 */
	public static final int ACTION_SEND_SHOUCHE_POST = 4;
	/** 启动动作：显示从职聊界面发送过来的一条消息 */
	public static final int ACTION_SHOW_JOB_TALKING_ABOUT = 5;
	/** 启动动作：完善了简历信息 */
	public static final int ACTION_JOB_UPDATE_INFO = 6;
	/** 启动动作：发送一张玫瑰信息 */
	public static final int ACTION_SEND_ROSE = 7;
	/**
	 * Extra key for the JobTalkAboutVO parcel, which init reads only when the type is TYPE_JOB and
	 * the action is ACTION_SHOW_JOB_TALKING_ABOUT, and from which it sends the infoId.
	 */
	public static final String DATA_SHOW_JOB_TALKING_ABOUT = "DATA_SHOW_JOB_TALKING_ABOUT";
	/**
	 * Extra key for a Parcelable that performAction forwards to the proxy only when it is a
	 * RoseDataVo.
	 */
	public static final String DATA_SEND_ROSE_DATA = "DATA_SEND_ROSE_DATA";

	/** 是否需要显示新手指导 */
	public static final String IS_NEED_SHOW_GUIDE = "is_need_guide";

	/** 客户推荐窗口 */
	public static final int TYPE_CLIENT_RECOMMEND = 2;
	/** 职位聊天窗口 */
	public static final int TYPE_JOB = 3;
	/** 选择客户窗口 */
	public static final int TYPE_SELECT_CUSTOMERS = 4;
	/** 网络置灰 */
	public static final int TYPE_NETWORK_DISABLED = 1;
	/** 伪装好友聊天窗口 */
	public static final int TYPE_COVER_FRIEND = 5;
	/** 容纳的图片最大数量 */
	private final int MAX_PIC = 8;
	/** 拍照 */
	private final int TAKE_PICTURE = 0;
	/** 图片选择 */
	private final int SELECT_PICTURE = 1;
	/** 岗位选择 */
	private final int POST_LIST = 2;

	/** 好友信息 */
	private FriendInfo mFriendInfo;
	/** 代理 */
	private ChatProxy mProxy;
	/** 会话代理 */
	private ConversationProxy mConversationProxy;
	/** 好友动态代理 */
	private FriendDynamicProxy mFriendDynamicProxy;
	/** 猜他喜欢的代理 */
	private RecommendProxy mRecommendProxy;
	/** 头部bar */
	private IMHeadBar mHeadBar;
	private TextView mHeadText;
	/** 查看简历按钮 */
	private IMButton mGoResumeButton;
	/** 真心话 */
	private IMTextView mTrueWordTV;
	/** 大冒险 */
	private IMTextView mSecretWordTV;
	/** 发玫瑰 */
	private IMTextView mSendRose;
	/**
	 * Badge over the list that counts received messages which arrived while the user was scrolled
	 * away from the bottom. Tapping it, or scrolling so the last row shows, hides it and zeroes
	 * receiveMsgSize.
	 */
	private IMTextView mChatQipaoBT;
	/** 聊天对象姓名 */
	private String mFriendName;
	/** 聊天对象UID地址 */
	private long mFriendUID;
	/** 动作 */
	private int mChatAction = -1;
	/** 是否来自于单边喜欢 */
	private boolean isFromSingleLike;
	/** 聊天类型 */
	private int mChatType = -1;
	/** 信息列表布局 */
	private PullToRefreshListView mMessageList;
	/** 信息列表 */
	private List<NewMessageItem> mMessageData;
	/** 信息列表适配器 */
	private MessageAdapter mMessageAdapter;
	/**
	 * Prompt strip under the head bar, looked up lazily by whichever prompt method runs first.
	 * Each prompt method clears its children before inflating its own view, so at most one prompt
	 * is shown at a time.
	 */
	private LinearLayout mPromptLayout;

	/** 信息布局 */
	private LinearLayout mInfoLayout;
	private LinearLayout mInputLayout;
	/** 显示回复列表按钮 */
	private LinearLayout mShowReplyButton;
	/** 改变输入方式按钮 */
	private LinearLayout mChangeInputButton;
	/**
	 * Text input. Its contents decide isSendMode through the watcher set in init, and it is
	 * disabled while the connection is down.
	 */
	private EditText mMessageInputEditText;
	/** 录音按钮 */
	private Button mRecordAudioButton;
	/** 录音对话框 */
	private AudioRecordDialog mRecordAudioDialog;
	/** 快捷回复布局 */
	private RelativeLayout mReplyLayout;
	/**
	 * Doubles as the send button: its icon and isSendMode flip depending on whether the input
	 * field holds any text.
	 */
	private IMButton mShowMoreButton;
	private IMButton mShowFaceButton;
	/** 发送状态 true 发送 false 菜单 */
	private boolean isSendMode;

	/**
	 * Tool panel holding the picture buttons. It is hidden whenever the face panel, reply panel,
	 * text field or list is touched or opened.
	 */
	private FrameLayout mMoreLayout;
	private ViewGroup mFaceLayout;

	/**
	 * One player shared by every voice message. Its start and stop callbacks mark the item at
	 * mAudioPlayIndex as playing or not.
	 */
	private AudioPlayer mAudioPlayer;

	/** 拍照后生成的图片文件 */
	private File tackPictureFile;
	/** 当前输入模式 */
	private int mNowInputMode;

	/**
	 * Input mode ids; the current one is stored in mNowInputMode and written to preferences under
	 * "chat_input_mode" in onDestroy.
	 */
	private final int MODE_TEXT_INPUT = 1;
	private final int MODE_AUDIO_INPUT = 2;

	/**
	 * Created once and reused. It is registered in every onResume and unregistered in every
	 * onPause, so it only listens while the screen is in the foreground.
	 */
	private ChatSocketStateReceiver mReceiver;
	/**
	 * mLayoutInflater uses the activity context and inflates the prompt views; mInflater uses the
	 * application context and builds the face pager pages.
	 */
	private LayoutInflater mLayoutInflater;
	private LayoutInflater mInflater;

	private HackyViewPager mHackyViewPager;

	/** 是否销毁 */
	private boolean isDestroy = false;
	private boolean isShowOfflinePrompt = false;
	/** 当前正在播放的索引 */
	private int mAudioPlayIndex = -1;

	private ListView mIntegrityHouseList;
	private LinearLayout mIntegrityHouseLoading;
	private TextView mIntegrityHousePromptText;
	/**
	 * Notify key registered in onCreate. When it fires, the peer is turned from an anonymous
	 * friend into a friend and the screen switches to the friend layout.
	 */
	public static final String AGREE_ADD_MESSAGE = "AGREE_ADD_MESSAGE";

	/** 聊天界面是否打开 */
	public static boolean isOpen = false;

	/**
	 * Extra key and value that both static launch helpers attach to the intent.
	 */
	private static final int FROM_RECOMMEND_ACTIVITY = 1;
	private static final String FROM_PAGE = "FROM_PAGE";
	private IMRelativeLayout mMoreTopLayout;
	private IMRelativeLayout mMoreBottomLayout;
	/**
	 * Filled with the response data when a GET_CHAT_RESUME_INFO reply has error code 0, and
	 * emptied on any other code.
	 */
	private String resumeurl = "";
	/**
	 * Uid of the peer while the screen is resumed, reset to 0 in onPause. init sets it before the
	 * first history request, so getChatMsg receives the peer's uid through it.
	 */
	public static long openFriendUid = 0;
	public static final boolean isShowUserState = false;

	/**
	 * Notify key registered in onCreate. Its object is compared with mFriendUID, and a match
	 * reruns checkRoseAnimation.
	 */
	public static final String INTER_ROSE_MESSAGE = "INTER_ROSE_MESSAGE";
	/** 聊天词语代理 */
	private ChatWordsProxy chatWordsProxy;

	/**
	 * Profile of the peer taken from User by setToFriend or setToAnonymousFriend. It stays null
	 * when the peer is neither, and it is passed to the adapter on construction and on every
	 * refresh.
	 */
	private FriendData mFriendData;

	private UserInfo mUserInfo;
	/**
	 * Created during construction on the main thread, so runnables that checkRoseAnimation posts
	 * from its background thread run on the UI thread.
	 */
	private Handler myHandler = new Handler();

	/**
	 * Set when the screen opens with ACTION_SEND_ROSE. The first text message sent afterwards logs
	 * a trace once and clears it.
	 */
	private boolean isFromRoseSend = false;

	/**
	 * True while the peer is an anonymous friend. It decides which options the header action sheet
	 * offers and how onOtherButtonClick reads the chosen index.
	 */
	private boolean isCoverFriend = false;

	/**
	 * The layout must be set before init looks up views. Unread clearing and the notify
	 * registration come after init because they need mFriendUID, and onDestroy removes both
	 * registrations.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_chat);
		init();
		// Clears the peer's unread count on entry. onDestroy clears it again, so messages that
		// arrived while the screen was open leave no count either.
		ConversationService.getInstance().clearUnread(mFriendUID, 1);
		NewNotify.getInstance().registerNotify(INTER_ROSE_MESSAGE, this);
		NewNotify.getInstance().registerNotify(AGREE_ADD_MESSAGE, this);
		reportNiceRingLog();
	}

	/**
	 * 上报靓号日志
	 */
	private void reportNiceRingLog() {
		// Logs only for a positive uid, so the -1 that init uses for a missing TOUID is never
		// reported.
		if (mFriendUID > 0) {
			Logger.trace("yf_anonymoususer_communication",
					"", "fromuid", String.valueOf(User.getInstance().getUid()),
					"touid", String.valueOf(mFriendUID));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Tears down every proxy, stores the input mode and sets isDestroy. mRecommendProxy is
	 * null-checked, while the other three proxies are created unconditionally in init.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftKeyboard();
		mProxy.destroy();
		mConversationProxy.destroy();
		mFriendDynamicProxy.destroy();

		if (mRecommendProxy != null) {
			mRecommendProxy.destroy();
		}

		SharedPreferencesUtil.getInstance(this).setInt(
				"chat_input_mode", mNowInputMode);
		// moveToLastItem checks this flag, so callbacks arriving after teardown no longer scroll
		// the list.
		isDestroy = true;
		Logger.d(mTag, "退出聊天界面");
		ConversationService.getInstance().clearUnread(mFriendUID, 1);
		NewNotify.getInstance().removeNotify(INTER_ROSE_MESSAGE, this);
		NewNotify.getInstance().removeNotify(AGREE_ADD_MESSAGE, this);

	}

	/**
	 * Marks the chat as open for this peer through the static fields, logs usage traces and
	 * registers the connection receiver for login success and offline broadcasts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isOpen = true;
		openFriendUid = mFriendUID;
		// The trace reads the first category of the first VIP info. An empty or missing list
		// throws, and the catch logs it so resuming carries on.
		try {
			Logger.trace(
					CommonReportLogData.USE_RECENT_FRIEND_VIEW,
					"",
					"cid",
					User.getInstance().getVipInfos().get(0)
							.getDispcateList().get(0), "industryid",
					Integer.toString(User.getInstance().getIndustryID()));
		} catch (Exception e) {
			Logger.e(mTag, e.getMessage());
		}
		// Logs a push-click trace only when the launch intent carries IS_FROM_NOTIFICATION set to
		// true.
		Intent intent = getIntent();
		if (intent != null
				&& intent.getBooleanExtra(
						"IS_FROM_NOTIFICATION", false)) {
			Logger.trace("push_im_click_android");
		}
		if (mReceiver == null) {
			mReceiver = new ChatSocketStateReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dortefen.bangbang.common.login.offline");
		filter.addAction("com.dortefen.bangbang.common.login.success");
		registerReceiver(mReceiver, filter);
		Logger.trace(CommonReportLogData.COMMON_CHAT_VIEW_SHOW);
	}

	/**
	 * Undoes onResume: it clears the static open flags so no chat is seen as open, unregisters the
	 * receiver, stops any playing voice message and resets the static DOWN_PAGE_SIZE to 0.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		isOpen = false;
		openFriendUid = 0l;
		mFriendInfo = null;

		// Must balance the registerReceiver call in onResume, because Android throws
		// IllegalArgumentException when a receiver that is not registered is unregistered.
		unregisterReceiver(mReceiver);
		mAudioPlayer.stop();
		MsgGetOnlineNewRequest.DOWN_PAGE_SIZE = 0;

	}

	/**
	 * 初始化
	 */
	@SuppressLint("InflateParams")
	private void init() {
		// The NICKNAME extra is only a fallback; a non-empty name that User holds for this uid
		// replaces it.
		mFriendName = getIntent().getStringExtra("NICKNAME");

		mFriendUID = getIntent().getLongExtra("TOUID", -1);

		String friendName = User.getInstance().getFriendName(mFriendUID);
		if (!StringUtils.isEmpty(friendName)) {
			mFriendName = friendName;
		}

		// A missing TOUID reads as -1. finish() does not return from init, so the rest of the
		// setup still runs with that uid before the activity closes.
		if (mFriendUID == -1) {
			Logger.e(mTag, "打开聊天界面收到的好友UID错误");
			finish();
		}
		// A missing TYPE gives -1, which changeChatType handles in its default branch by hiding
		// the prompt. An anonymous friend overrides any passed type with TYPE_COVER_FRIEND.
		mChatType = getIntent().getIntExtra(KEY_TYPE, -1);

		isCoverFriend = User.getInstance().isAnonymousFriend(mFriendUID);
		if (isCoverFriend) {
			mChatType = TYPE_COVER_FRIEND;// 如果是伪装好友，设置聊天为伪装好友类型
		}

		mChatAction = getIntent().getIntExtra(KEY_ACTION, -1);
		// When isFromSingleLike is true and a USERINFO extra is present, a greeting is sent at the
		// end of init.
		isFromSingleLike = getIntent().getBooleanExtra(
				"isFromSingleLike", false);
		if (getIntent().getSerializableExtra("USERINFO") != null) {
			mUserInfo = (UserInfo) getIntent().getSerializableExtra(
					"USERINFO");
		}

		// The static fields are set here as well as in onResume, because the history request below
		// reads openFriendUid before onResume runs.
		isOpen = true;
		openFriendUid = mFriendUID;
		// The proxy reports back through the activity's callback handler; its replies arrive in
		// onResponse.
		mProxy = new ChatProxy(this.getProxyCallbackHandler(), mFriendUID,
				mFriendName, User.getInstance().getUserName());
		mLayoutInflater = LayoutInflater.from(this);
		mAudioPlayer = new AudioPlayer();
		mAudioPlayer.setListener(this);

		mHeadBar = (IMHeadBar) findViewById(R.id.common_chat_head_bar);
		mHeadBar.setTitle(mFriendName);
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setRightButtonVisibility(View.GONE);
		mHeadText = (TextView) mHeadBar
				.findViewById(R.id.head_bar_text_view);
		mGoResumeButton = (IMButton) findViewById(R.id.goto_resume_view_button);
		mGoResumeButton.setOnClickListener(this);

		mMoreTopLayout = (IMRelativeLayout) findViewById(R.id.common_chat_more_top_layout);
		mMoreBottomLayout = (IMRelativeLayout) findViewById(R.id.common_chat_more_bottom_layout);

		mTrueWordTV = (IMTextView) findViewById(R.id.common_chat_select_trueword_button);
		mSecretWordTV = (IMTextView) findViewById(R.id.common_chat_select_secretword_button);
		mSendRose = (IMTextView) findViewById(R.id.common_chat_select_send_rose);
		mSendRose.setOnClickListener(this);
		// Friend status is checked before the adapter is built, so mFriendData is already set when
		// it is handed to MessageAdapter. For a peer that is neither friend nor anonymous friend,
		// the header button is hidden and mFriendData stays null.
		if (User.getInstance().isFriend(mFriendUID)) {
			setToFriend();
		} else if (User.getInstance().isAnonymousFriend(mFriendUID)) {
			setToAnonymousFriend();
		} else {
			mGoResumeButton.setVisibility(View.GONE);
		}
		mMessageList = (PullToRefreshListView) findViewById(R.id.common_chat_message_list);
		mMessageData = new ArrayList<NewMessageItem>();
		mMessageAdapter = new MessageAdapter(this, mMessageData, this,
				mFriendData, mFriendUID);

		mMessageList.setAdapter(mMessageAdapter);
		mMessageList.setOnRefreshListener(this);
		mMessageList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// When the scroll state changes and the last visible row is the last row, the badge is
		// cleared. Example: 30 rows, last visible position 29 equals 30 - 1, so the badge hides
		// and the count returns to 0.
		mMessageList.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						int lastVisiblePosition = mMessageList
								.getRefreshableView().getLastVisiblePosition();
						int viewCount = mMessageList
								.getRefreshableView().getCount() - 1;
						if (lastVisiblePosition == viewCount) {
							mChatQipaoBT.setVisibility(View.GONE);
							receiveMsgSize = 0;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});
		// A touch down anywhere on the list closes the face and tool panels. Returning false lets
		// the list still scroll and receive clicks.
		mMessageList.getRefreshableView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if (mFaceLayout != null && mFaceLayout.isShown()) {
								mFaceLayout.setVisibility(View.GONE);
							}
							if (mMoreLayout != null && mMoreLayout.isShown()) {
								mMoreLayout.setVisibility(View.GONE);
							}
							break;
						}
						return false;
					}
				});
		mInputLayout = (LinearLayout) findViewById(R.id.common_chat_input_layout);

		mMessageInputEditText = (EditText) findViewById(R.id.common_chat_message_input_edit_text);
		mMessageInputEditText.setOnTouchListener(this);
		// Keeps the send/more button in step with the field: any text shows the send icon and sets
		// isSendMode; an empty field shows the more icon. Clearing the field after a send flips it
		// back through this same watcher.
		mMessageInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mMessageInputEditText.getText().length() > 0) {
					mShowMoreButton
							.setBackgroundResource(R.drawable.common_chat_send_icon);
					isSendMode = true;
				} else {
					mShowMoreButton
							.setBackgroundResource(R.drawable.common_chat_more_icon);
					isSendMode = false;
				}
			}
		});

		// The record button works by touch rather than click: onTouch starts recording on press
		// and stops it on release or cancel.
		mRecordAudioDialog = new AudioRecordDialog(this);
		mRecordAudioButton = (Button) findViewById(R.id.common_chat_record_audio_button);
		mRecordAudioButton.setOnTouchListener(this);
		mChangeInputButton = (LinearLayout) findViewById(R.id.common_chat_change_input_button);
		mChangeInputButton.setOnClickListener(this);
		mShowReplyButton = (LinearLayout) findViewById(R.id.common_chat_show_reply_button);
		mShowReplyButton.setOnClickListener(this);

		mShowMoreButton = (IMButton) findViewById(R.id.common_chat_show_more_button);
		mShowMoreButton.setOnClickListener(this);
		mShowFaceButton = (IMButton) findViewById(R.id.common_chat_show_face_button);
		mShowFaceButton.setOnClickListener(this);
		mMoreLayout = (FrameLayout) findViewById(R.id.common_chat_more_layout);
		mFaceLayout = (ViewGroup) findViewById(R.id.common_chat_face_layout);
		((ChatReplyFragment) getSupportFragmentManager().findFragmentById(
				R.id.reply_fragment)).setListener(this);
		mReplyLayout = (RelativeLayout) findViewById(R.id.chat_replay_layout);
		mChatQipaoBT = (IMTextView) findViewById(R.id.mChatQipaoBT);
		mChatQipaoBT.setOnClickListener(this);

		findViewById(R.id.common_chat_select_picture_button)
				.setOnClickListener(this);
		findViewById(R.id.common_chat_take_picture_button).setOnClickListener(
				this);

		if (User.getInstance().getIndustryID() == 4) {
		}
		mProxy.getChatData();

		mInfoLayout = (LinearLayout) findViewById(R.id.common_chat_info_layout);

		// The launch type's prompt is applied first, then the launch action runs. That action may
		// send a message before the history reply arrives.
		changeChatType(mChatType);
		performAction(mChatAction);

		// 如果当前网络不可用
		if (!User.getInstance().isOnline()) {
			// 切换主题，隐藏菜单按钮，显示网络不可用提示
			changeChatType(TYPE_NETWORK_DISABLED);

			// When offline at start, the network prompt replaces the launch prompt and input is
			// disabled. ChatSocketStateReceiver restores the launch type and re-enables input on a
			// login success broadcast.
			mMessageInputEditText.setEnabled(false);

			IMCustomToast.makeText(ChatActivity.this, "服务器连接中断",
					IMCustomToast.TYPE_FAIL).show();
		}
		// The adapter is handed to the proxy before the first page is requested with
		// DOWN_PAGE_NUMBER.
		mProxy.setMsgAdaper(mMessageAdapter);
		mProxy.getChatMsg(openFriendUid,
				MsgGetOnlineNewRequest.DOWN_PAGE_NUMBER);

		if (mChatType == TYPE_JOB && mChatAction == ACTION_SHOW_JOB_TALKING_ABOUT) {
			JobTalkAboutVO vo = (JobTalkAboutVO) getIntent().getParcelableExtra(
					DATA_SHOW_JOB_TALKING_ABOUT);
			mProxy.jobTalkAboutSend(vo.infoId);
		}

		// Friend list and fate friend list requests. In onResponse, GET_FATE_FRIEND_LIST_SUCCESS
		// and GET_MORE_JOB_NEAR_LIST_SUCCESS rerun the friend status check, because the peer's
		// status may change once lists arrive.
		mConversationProxy = new ConversationProxy(getProxyCallbackHandler(),
				this);
		mConversationProxy.getFriendList();

		mRecommendProxy = new RecommendProxy(getProxyCallbackHandler());
		mRecommendProxy.getFateFriendList();

		// Created here because onDestroy destroys it together with mProxy and mConversationProxy,
		// and the unmatch reply uses it to clear the peer's dynamics.
		mFriendDynamicProxy = new FriendDynamicProxy(getProxyCallbackHandler(),
				this);
		chatWordsProxy = new ChatWordsProxy(getProxyCallbackHandler(), this);

		initFaceLayout();

		if (isFromSingleLike && mUserInfo != null) {
			mProxy.sendTextMessage(mUserInfo, "嗨，很高兴遇到你~");
		}

		// RECOMMEND_CASE is placed by startChatActivityForRecommendCase and sent as a plain text
		// message when it is not empty.
		final String recommendCase = getIntent().getStringExtra(
				"RECOMMEND_CASE");
		if (StringUtils.isNotEmpty(recommendCase)) {
			mProxy.sendTextMessage(recommendCase);
		}

		checkRoseAnimation();
	}

	/**
	 * Eight faces per page. Example: 20 faces give three pages. The indicator is bound after the
	 * adapter is set so it can read the page count.
	 */
	private void initFaceLayout() {
		mInflater = LayoutInflater.from(getApplicationContext());
		mHackyViewPager = (HackyViewPager) findViewById(R.id.face_viewpager);
		FacePagerAdapter adapter = new FacePagerAdapter(this, Config.FACE_DATA,
				8);
		mHackyViewPager.setAdapter(adapter);

		mHackyViewPager.setCurrentItem(0);
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.face_indicator);
		mIndicator.setViewPager(mHackyViewPager);
	}

	/**
	 * Request codes 0, 1 and 2 map to the photo, picture selection and post list handlers; any
	 * other code is ignored after the base class has seen it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			takePictureResult(resultCode);
			break;

		case SELECT_PICTURE:
			selectPictureResult(resultCode, data);
			break;

		case POST_LIST:
			selectPostlistItem(resultCode, data);
			break;

		default:
			break;
		}
	}

	/**
	 * Dispatches on the reply's action string. Full loads replace the list, older history pages
	 * are prepended, and new messages are appended or counted on the badge. Recording,
	 * friend-status, unmatch and truth or dare replies update the related views.
	 */
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		// A message update and the first page load both replace the list contents and scroll to
		// the bottom.
		if (entity.getAction().equals("NOTIFY_CHAT_MESSAGE_UPDATE")) {
			updateChatMsg(entity, true);
		} else if ("action_get_chat_msg".equals(entity.getAction())) {
			updateChatMsg(entity, true);
		} else if ("action_get_chat_msg_refresh".equals(entity
				.getAction())) {
			// An older page is prepended without scrolling to the bottom, and the pull-to-refresh
			// spinner is stopped if it is showing.
			updateChatMsg(entity, false);
			if (mMessageList.isRefreshing()) {
				mMessageList.onRefreshComplete();
			}

			ArrayList<NewMessageItem> data = (ArrayList<NewMessageItem>) entity
					.getData();
			if (data != null && data.size() == 0) {
				mMessageList.getRefreshableView().setSelection(0);
				Logger.trace(CommonReportLogData.CLOUDMSG_CHAT_RESP_HISTORY_MSG_COUNT,
						"0");
			} else if (data != null) {
				Logger.trace(CommonReportLogData.CLOUDMSG_CHAT_RESP_HISTORY_MSG_COUNT,
						"" + data.size());
				// After an older page is prepended, the list jumps to the size of the page, the
				// boundary of the prepended rows. An empty page jumps to the top instead.
				mMessageList.getRefreshableView().setSelection(data.size());
			}
		} else if (entity.getAction().equals(
				"NOTIFY_CHAT_HAS_NEW_MESSAGE")) {
			ArrayList<NewMessageItem> data = (ArrayList<NewMessageItem>) entity
					.getData();
			// Only the first item's received flag is checked, so a batch is treated as a whole.
			// Messages sent by this user are appended and scrolled to. Received ones scroll too
			// when the bottom row is visible; otherwise they are appended silently and counted on
			// the badge.
			if (data != null) {
				if (!data.get(0).getIsRecrived()) {
					addNewMessage(data);
				} else {
					int lastVisiblePosition = mMessageList.getRefreshableView()
							.getLastVisiblePosition();
					int viewCount = mMessageList.getRefreshableView()
							.getCount() - 1;

					if (lastVisiblePosition != viewCount) {
						receiveMsgSize += data.size();

						mChatQipaoBT.setVisibility(View.VISIBLE);

						// The badge shows counts up to 99 and an ellipsis above that. Example: 97
						// unread plus a batch of 5 gives 102, so the ellipsis is shown.
						if (receiveMsgSize <= 99) {
							mChatQipaoBT.setText(receiveMsgSize + "");
						} else {
							mChatQipaoBT.setText("...");
						}

						mMessageData.addAll(data);
						mMessageAdapter.notifyDataSetChanged(mFriendData);
					} else {
						addNewMessage(data);
					}

				}
			}
		} else if (entity.getAction().equals("NOTIFY_REFRESH_LIST")) {
			if (mMessageAdapter != null) {
				mMessageAdapter.notifyDataSetChanged(mFriendData);
			}
		} else if (entity.getAction().equals(
				"NOTIFY_CHANGE_TO_RECOMMEND_STATE")
				|| entity.getAction().equals(
						"NOTIFY_QUERY_INTEGRITY_HOUSE_LIST_SUCCEED")) {
			// 不做处理
		} else if (entity.getAction().equals(
				"NOTIFY_RECORD_VOLUME_UPDATE")) {
			// The reply data is the current recording volume, passed to the dialog's level display
			// as an Integer.
			mRecordAudioDialog.setAudioVolume((Integer) entity.getData());
		} else if (entity.getAction().equals(
				"NOTIFY_RECORD_TOO_SHORT")) {
			// 如果录音时间太短，显示给用户一个消息
			mRecordAudioDialog.setErrorPrompt();
		} else if (entity.getAction().equals(
				"NOTIFY_RECORD_TOO_LONG")) {
			// 如果录音时间到达最大长度，自动停止录音
			mRecordAudioDialog.dismiss();
			// When the recording reaches its maximum length, the dialog closes and the button
			// label returns to the press-to-record text.
			mRecordAudioButton.setText(R.string.common_chat_record_audio_down);
		} else if (entity.getAction().equals(
				"QUERY_FRIEND_STATE_SUCCEED")) {
			// 不做处理
		} else if (entity.getAction().equals(
				"GET_CHAT_RESUME_INFO")) {
			showResumeButton(entity);
		} else if ("ADD_FRIEND_BLACK_SUCCESS".equals(entity
				.getAction())) {
			// On unmatch success, the peer is removed from friends, their dynamics and local
			// conversation are deleted, result code 1 goes back to the caller and the screen
			// closes.
			User.getInstance().deleteFriend(mFriendUID);
			mFriendDynamicProxy.clearFriendDynamic(mFriendUID);
			Crouton.makeText(this, "取消配对成功", Style.INFO).show();
			mConversationProxy.deleteLocalData(mFriendUID);
			setResult(1, new Intent());
			finish();
		} else if ("ADD_FRIEND_BLACK_FAIL".equals(entity.getAction())) {
			Crouton.makeText(this, "取消配对失败", Style.ALERT).show();
		} else if ("com.dortefen.peipei.common.utils.truewords.GET_TRUE_WORDS".equals(entity.getAction())) {
			// A non-empty truth prompt is sent with type "0", and a dare prompt below with type
			// "1"; replayTruth uses the same two codes to pick its traces.
			Map<String, String> info = (Map<String, String>) entity.getData();
			if (info != null && info.size() > 0) {
				mProxy.sendTruthMessage(info, "0");
			}
		} else if ("com.dortefen.peipei.common.utils.truewords.GET_SECRET_WORDS".equals(entity.getAction())) {
			Map<String, String> info = (Map<String, String>) entity.getData();
			if (info != null && info.size() > 0) {
				mProxy.sendTruthMessage(info, "1");
			}
		} else if ("com.dortefen.peipei.common.utils.truewords.TODAY_REACH_THE_LIMIT".equals(entity.getAction())) {
			todayOverLimitDialog();
		} else if ("ADD_REAL_FRIEND_SUCCESS".equals(entity.getAction())) {
			// Sends this user's profile with kind "2", then converts the peer to a friend locally
			// and clears the busy state that agreeAddFriend set. No profile means no message is
			// sent, but the conversion still happens.
			FriendData friendData = myInfoToFriendData();
			if (friendData != null) {
				mProxy.sendAddFriendMessage(friendData, "2");
			}
			User.getInstance().anonymousToFriend(mFriendUID);
			setToFriend();
			if (mMessageAdapter != null) {
				mMessageAdapter.notifyDataSetChanged(mFriendData);
			}
			setOnBusy(false);
		} else if ("ADD_REAL_FRIEND_FAIL".equals(entity.getAction())) {
			setOnBusy(false);
		} else if ("GET_MORE_JOB_NEAR_LIST_SUCCESS".equals(entity
				.getAction())) {
			// Both list replies rerun the friend check; only the fate list branch also refreshes
			// the adapter when the peer turns out to be anonymous.
			if (User.getInstance().isFriend(mFriendUID)) {
				setToFriend();
			} else if (User.getInstance().isAnonymousFriend(mFriendUID)) {
				setToAnonymousFriend();

			} else {
				mGoResumeButton.setVisibility(View.GONE);
			}
		} else if ("GET_FATE_FRIEND_LIST_SUCCESS".equals(entity
				.getAction())) {
			if (User.getInstance().isFriend(mFriendUID)) {
				setToFriend();
			} else if (User.getInstance().isAnonymousFriend(mFriendUID)) {
				setToAnonymousFriend();
				if (mMessageAdapter != null) {
					mMessageAdapter.notifyDataSetChanged(mFriendData);
				}
			} else {
				mGoResumeButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置为好友
	 */
	private void setToFriend() {
		// Clears the anonymous prompt, shows the rose and header buttons and reloads mFriendData.
		// Truth and dare buttons appear only when both word versions are stored, that is, neither
		// equals the "-1" default; otherwise they keep no click listener.
		isCoverFriend = false;
		coverFriendPromptRemove();
		mSendRose.setVisibility(View.VISIBLE);
		mGoResumeButton.setVisibility(View.VISIBLE);
		mFriendData = User.getInstance().getFriend(mFriendUID);
		String pri_words = SharedPreferencesUtil.getInstance(App.getApp())
				.getString("CHAT_PRI_WORDS_VERSION", "-1");
		String pub_words = SharedPreferencesUtil.getInstance(App.getApp())
				.getString("CHAT_PUB_WORDS_VERSION", "-1");
		if (!"-1".equals(pri_words) && !"-1".equals(pub_words)) {
			mTrueWordTV.setVisibility(View.VISIBLE);
			mTrueWordTV.setOnClickListener(this);
			mSecretWordTV.setVisibility(View.VISIBLE);
			mSecretWordTV.setOnClickListener(this);
		}
	}
	
	/**
	 * Mirrors setToFriend for an anonymous peer: it shows the anonymous prompt, hides the rose
	 * button, loads the anonymous profile and sets isCoverFriend at the end.
	 */
	private void setToAnonymousFriend(){
		coverFriendPrompt();
		mSendRose.setVisibility(View.GONE);
		mGoResumeButton.setVisibility(View.VISIBLE);
		mFriendData = User.getInstance().getAnonymousFriend(
				mFriendUID);
		String pri_words = SharedPreferencesUtil.getInstance(App.getApp())
				.getString("CHAT_PRI_WORDS_VERSION",
						"-1");
		String pub_words = SharedPreferencesUtil.getInstance(App.getApp())
				.getString("CHAT_PUB_WORDS_VERSION", "-1");
		if (!"-1".equals(pri_words) && !"-1".equals(pub_words)) {
			mTrueWordTV.setVisibility(View.VISIBLE);
			mTrueWordTV.setOnClickListener(this);
			mSecretWordTV.setVisibility(View.VISIBLE);
			mSecretWordTV.setOnClickListener(this);
		}
		isCoverFriend = true;
	}

	/**
	 * 今日大冒险聊天达到上限提示
	 * 
	 */
	private void todayOverLimitDialog() {
		// Dialog shown when the dare limit is reached. It has one acknowledge button and no
		// negative button.
		Logger.trace("chat_truth2_lmt_show");
		IMAlert.Builder builder = new IMAlert.Builder(this);

		builder.setEditable(false);
		builder.setMessage("私密话题聊天多人家会害羞的哦，明天再继续玩吧~");
		builder.setMessageStyle(R.style.custom_alert_message_style);

		builder.setTitleStyle(R.style.custom_alert_title_style);
		builder.setAlertTheme(R.style.custom_white_alert_style);
		builder.setButtonStyle(R.drawable.alert_white_button_background);
		builder.setPositiveButton(R.string.known_it, new IMAlert.IOnClickListener() {

			@Override
			public void onClick(View v, int witch) {

			}
		});

		builder.setIsShowNegativeButton(View.GONE);
		IMAlert dialog = builder.create();
		dialog.show();
	}

	/**
	 * 首次大冒险提示
	 * 
	 */
	private void atFristSecretWordsDialog() {
		// Shown on the first dare tap. The flag is written false right after showing, so it
		// appears once whichever button is chosen; only the positive button goes on to request a
		// dare.
		Logger.trace("chat_truth2_1st_show");
		IMAlert.Builder builder = new IMAlert.Builder(this);

		builder.setEditable(false);
		builder.setMessage(R.string.at_first_user_pri_words);
		builder.setMessageStyle(R.style.custom_alert_message_style);

		builder.setTitleStyle(R.style.custom_alert_title_style);
		builder.setAlertTheme(R.style.custom_white_alert_style);
		builder.setButtonStyle(R.drawable.alert_white_button_background);
		builder.setPositiveButton(R.string.go_play, new IMAlert.IOnClickListener() {

			@Override
			public void onClick(View v, int witch) {
				chatWordsProxy.getSecretWord();
				Logger.trace("chat_truth2_1st_yes");
			}
		});

		builder.setNegativeButton(R.string.chat_first, new IMAlert.IOnClickListener() {

			@Override
			public void onClick(View v, int witch) {
				Logger.trace("chat_truth2_1st_no");
			}
		});

		IMAlert dialog = builder.create();
		dialog.show();
		// The key includes the user's own uid, so each account on the device gets its own
		// first-time prompt.
		SharedPreferencesUtil.getInstance(App.getApp()).setBoolean(
				"chat_secret_words_new"
						+ User.getInstance().getUid(), false);
	}

	/**
	 * 更新聊天信息列表
	 * 
	 * @param entity
	 *            从服务器返回的实体
	 * @param isClear
	 *            是否清除
	 */
	private void updateChatMsg(ProxyEntity entity, boolean isClear) {
		// A null payload leaves the list unchanged. With isClear the list is replaced and scrolled
		// to the end; otherwise the page goes in at index 0. Example: list [c, d] plus page [a, b]
		// becomes [a, b, c, d].
		ArrayList<NewMessageItem> data = (ArrayList<NewMessageItem>) entity
				.getData();
		if (data != null) {
			if (isClear) {
				mMessageData.clear();
				addNewMessage(data);
			} else {
				mMessageData.addAll(0, data);
				mMessageAdapter.notifyDataSetChanged(mFriendData);
			}
		}
		checkStateAndAddOfflinePrompt();
	}

	/**
	 * 检测状态并增加离线提示显示
	 */
	private void checkStateAndAddOfflinePrompt() {

	}

	/**
	 * Queries stored rose messages for the peer off the UI thread. If any exist they are deleted
	 * first, so each stored batch plays only once, then after one second the receive animation
	 * plays and recent chats are reloaded.
	 */
	private void checkRoseAnimation() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				List<RoseMessage> list = RoseUtils.getInstance()
						.queryRoseMessageByUid(mFriendUID);
				if (list != null && list.size() > 0) {
					RoseUtils.getInstance().deleteRoseMessageByUid(mFriendUID);
					myHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							roseClick(1);
							mConversationProxy.getRecentChats();
						}
					}, 1000);
				}
				return null;
			}

		}.execute();
	}

	/**
	 * 设置查看简历按钮状态
	 * 
	 */
	private void showResumeButton(ProxyEntity entity) {
		// Error code 0 makes the button clickable and stores the returned string as resumeurl. Any
		// other code greys the text, disables clicks and empties the url.
		if (entity.getErrorCode() == 0) {
			mGoResumeButton.setClickable(true);
			resumeurl = (String) entity.getData();
		} else {
			mGoResumeButton.setTextColor(getResources().getColor(
					R.color.light_gray));
			mGoResumeButton.setClickable(false);
			resumeurl = "";
		}
	}

	@Override
	public void onBackClick(View v) {
		Logger.trace("chat_view_back",
				Integer.toString(User.getInstance().isVip()), "industryid",
				Integer.toString(User.getInstance().getIndustryID()));
		hideSoftKeyboard();
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goto_resume_view_button:
			if (mFaceLayout != null && mFaceLayout.isShown()) {
				mFaceLayout.setVisibility(View.GONE);
			}
			if (mMoreLayout != null && mMoreLayout.isShown()) {
				mMoreLayout.setVisibility(View.GONE);
			}
			// The option order must match the index handling in onOtherButtonClick: for an
			// anonymous peer 0 adds as friend and 1 reports; otherwise 0 opens the profile, 1
			// unmatches and 2 reports.
			String[] option ;
			if (isCoverFriend) {
				option = new String[] { "加为好友", "举报" };
			} else {
				option = new String[] { "查看个人资料", "取消配对", "举报" };
			}
			ActionSheet
					.createBuilder(this, getSupportFragmentManager())
					.setOtherButtonTitles(option)
					.setCancelableOnTouchOutside(true).setCancelButtonTitle("取消")
					.setListener(this).show();

			break;
		case R.id.mChatQipaoBT:
			// Tapping the badge ends any refresh, zeroes the count and jumps to the newest
			// message.
			mMessageList.onRefreshComplete();
			receiveMsgSize = 0;
			moveToLastItem();
			mChatQipaoBT.setVisibility(View.GONE);
			break;
		case R.id.common_chat_change_input_button:
			// The field's visibility tells which mode is active, so the tap switches to the other
			// one. Both directions close the tool panel and any open reply panel.
			if (mMessageInputEditText.getVisibility() == View.VISIBLE) {
				changeInputMode(MODE_AUDIO_INPUT);
				hideSoftKeyboard();
			} else {
				changeInputMode(MODE_TEXT_INPUT);
				mMessageInputEditText.requestFocus();
				showSoftKeyboard(mMessageInputEditText);
			}
			mMoreLayout.setVisibility(View.GONE);
			if (mReplyLayout.getVisibility() == View.VISIBLE) {
				mShowReplyButton
						.setBackgroundResource(R.drawable.common_chat_reply_icon);
				mReplyLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.common_chat_show_reply_button:
			// Opening the reply panel closes the tool panel, forces text mode, hides the keyboard
			// and scrolls down. Closing it brings the keyboard back for the text field.
			if (mReplyLayout.getVisibility() == View.GONE) {
				if (mMoreLayout.getVisibility() == View.VISIBLE) {
					mMoreLayout.setVisibility(View.GONE);
				}
				changeInputMode(MODE_TEXT_INPUT);
				mReplyLayout.setVisibility(View.VISIBLE);
				mShowReplyButton
						.setBackgroundResource(R.drawable.common_chat_text_input_icon);
				hideSoftKeyboard();
				moveToLastItem();
			} else {
				mShowReplyButton
						.setBackgroundResource(R.drawable.common_chat_reply_icon);
				mReplyLayout.setVisibility(View.GONE);
				mMessageInputEditText.requestFocus();
				showSoftKeyboard(mMessageInputEditText);
			}
			Logger.trace(CommonReportLogData.COMMON_CHAT_FAST_MSG_TAP);
			break;

		case R.id.common_chat_show_face_button:
			// isShown is true only when the panel and all its parents are visible. Opening the
			// faces closes the tool panel and the keyboard.
			if (mFaceLayout.isShown()) {
				mFaceLayout.setVisibility(View.GONE);
				mMessageInputEditText.requestFocus();
				showSoftKeyboard(mMessageInputEditText);
			} else {
				mFaceLayout.setVisibility(View.VISIBLE);
				mMoreLayout.setVisibility(View.GONE);
				hideSoftKeyboard();
			}
			break;
		case R.id.common_chat_show_more_button:
			// In send mode, set by the text watcher, the button sends the field's text; otherwise
			// it toggles the tool panel and closes the reply panel when it opens.
			if (isSendMode) {
				sendMessage();
			} else {
				if (mMoreLayout.getVisibility() == View.VISIBLE) {
					mMoreLayout.setVisibility(View.GONE);
				} else {
					if (mReplyLayout.getVisibility() == View.VISIBLE) {
						mReplyLayout.setVisibility(View.GONE);
						mShowReplyButton
								.setBackgroundResource(R.drawable.common_chat_reply_icon);
					}
					mMoreLayout.setVisibility(View.VISIBLE);
					mFaceLayout.setVisibility(View.GONE);
					changeInputMode(MODE_TEXT_INPUT);

					moveToLastItem();
				}
				Logger.trace(CommonReportLogData.COMMON_CHAT_TOOL_FUNCTION_BTN_CLICK);
				hideSoftKeyboard();
			}
			break;
		case R.id.common_chat_select_picture_button:
			Logger.trace(CommonReportLogData.COMMON_CHAT_TOOL_SEND_PIC_BTN_CLICK);
			// Picking or taking a picture needs an SD card; without one a toast is shown and the
			// tool panel stays open.
			if (!AndroidUtil.isSdcardReady()) {
				IMCustomToast.makeText(ChatActivity.this, "没有SD卡",
						IMCustomToast.TYPE_SUCCESS).show();
				return;
			}
			openSelectPicture();
			mMoreLayout.setVisibility(View.GONE);
			break;
		case R.id.common_chat_take_picture_button:
			Logger.trace(CommonReportLogData.COMMON_CHAT_TOOL_TAKE_PHOTO_BTN_CLICK);
			if (!AndroidUtil.isSdcardReady()) {
				IMCustomToast.makeText(ChatActivity.this, "没有SD卡",
						IMCustomToast.TYPE_SUCCESS).show();
				return;
			}
			openTackPicture();
			mMoreLayout.setVisibility(View.GONE);
			break;
		case R.id.common_chat_select_trueword_button:
			// 选中真心话
			chatWordsProxy.getTrueWord();
			Logger.trace("chat_more_truth1_clk");
			break;

		case R.id.common_chat_select_secretword_button:
			// 选中大冒险
			Logger.trace("chat_more_truth2_clk");
			// The preference defaults to true, so a user who has never opened a dare sees the
			// intro dialog first; afterwards taps fetch a dare directly.
			boolean value = SharedPreferencesUtil.getInstance(App.getApp())
					.getBoolean(
							"chat_secret_words_new"
									+ User.getInstance().getUid(), true);
			if (value) {
				atFristSecretWordsDialog();
			} else {
				chatWordsProxy.getSecretWord();
			}
			break;
		case R.id.common_chat_select_send_rose:
			Logger.trace("im_rose_entrance", null, "sex",
					UserInfo.getUserSex());

			// The peer's uid and name always go into the parcel; age, sex, icon, birthday and
			// hometown are added only when mFriendData is present.
			RoseUserParcel user = new RoseUserParcel();

			user.setUid(String.valueOf(mFriendUID));
			user.setName(mFriendName);
			if (mFriendData != null) {
				user.setAge(mFriendData.age);
				user.setSex(mFriendData.sex);
				user.setIcon(mFriendData.icon);
				user.setBirthday(mFriendData.birthday);
				user.setHometown(mFriendData.hometown);
			}
			Intent roseIntent = new Intent(this, RoseActivity.class);
			roseIntent.putExtra("user_bundle", user);
			startActivity(roseIntent);
			break;
		}
		Object tag = v.getTag();
		if (tag != null && tag instanceof String
				&& ((String) tag).startsWith("face")) {
			mProxy.sendFaceMessage((String) tag);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.performClick();
		if (v.getId() == R.id.common_chat_record_audio_button) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startRecordAudio();
				Logger.trace(CommonReportLogData.COMMON_CHAT_VOICE_TAP_RECORD);
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				stopRecordAudio();
				break;
			}
		} else if (v.getId() == R.id.common_chat_message_input_edit_text) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mMoreLayout.getVisibility() == View.VISIBLE) {
					mMoreLayout.setVisibility(View.GONE);
				}
				if (mReplyLayout.getVisibility() == View.VISIBLE) {
					mReplyLayout.setVisibility(View.GONE);
				}
				if (mFaceLayout.isShown()) {
					mFaceLayout.setVisibility(View.GONE);
				}
				moveToLastItem();
			}
		} else if (v.getId() == R.id.common_chat_message_list) {
			hideSoftKeyboard();
			mMoreLayout.setVisibility(View.GONE);
		}

		return false;
	}

	@Override
	public void audioClick(int position) {
		if (mMessageData == null || position < 0
				|| position > mMessageData.size() - 1)
			return;

		NewMessageItem item = mMessageData.get(position);
		if (mAudioPlayIndex == position) {
			mAudioPlayer.stop();
		} else {
			mAudioPlayer.stop();
			mAudioPlayIndex = position;
			mAudioPlayer.start(item.getPath());
		}
	}

	@Override
	public void pictureClick(int position) {
		if (mMessageData == null || position < 0
				|| position > mMessageData.size() - 1)
			return;

		NewMessageItem item = mMessageData.get(position);
		String picturePath = item.getPath();
		List<String> pictures = new ArrayList<String>(Arrays.asList(picturePath));
		IMLocalImageView myView = new IMLocalImageView();
		myView.setData(pictures);
		myView.show(getSupportFragmentManager());
	}

	@Override
	public void footprintReplyButtonClick(int position) {
		Logger.trace(CommonReportLogData.QUICK_ANSWER_BUTTON);
		if (position < 0 || mMessageData == null)
			return;

		mProxy.replyFootprint(mMessageData, position);
	}

	@Override
	public void postClick(int position) {
		if (mMessageData == null || position < 0
				|| position > mMessageData.size() - 1)
			return;

		NewMessageItem item = mMessageData.get(position);
		String url = item.getPath();
		if (!StringUtils.isNullOrEmpty(url)) {	
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			Logger.trace("im_pos_dtl_clk");
		}
		
		
		if (item.getPostInfo() != null
				&& "101".equals((item.getPostInfo()).get("type"))) {
			if (item.getIsRecrived()) {
				Map<String, String> post_info = item.getPostInfo();
				if (post_info == null)
					return;

				if (post_info.containsKey("id")) {
					Intent intent = new Intent(ChatActivity.this,
							DynamicDetailActivity.class);
					intent.putExtra("DYNAMIC_ID",
							post_info.get("id"));
					startActivity(intent);
					Logger.trace("im_upd_rcv_clk");
				}
			} else {
				Map<String, String> post_info = item.getPostInfo();
				if (post_info == null)
					return;

				DynamicListItemData dynamic = new DynamicListItemData();
				if (post_info.containsKey("id")) {
					dynamic.setDynid(post_info.get("id"));
				}
				if (post_info.containsKey("u")) {
					dynamic.setImageurl(post_info.get("u"));
				}
				if (post_info
						.containsKey("d")) {
					// A "d" value that does not parse as a long is ignored and leaves the time at
					// its default.
					try {
						dynamic.setDyntime(Long.parseLong(post_info
								.get("d")));
					} catch (Exception e) {
					}
				}
				Intent intent = new Intent(ChatActivity.this,
						UserInfoDynamicDetailActivity.class);
				intent.putExtra("DYNAMIC_ID",
						dynamic.getDynid());
				startActivity(intent);
				Logger.trace("im_upd_send_clk");
			}
		}
		Logger.trace(CommonReportLogData.COMMON_CHAT_POST_LINK_CLICK);
	}

	@Override
	public void jobClick(int position) {
		if (mMessageData == null || position < 0
				|| position > mMessageData.size() - 1)
			return;

		NewMessageItem item = mMessageData.get(position);
		String url = item.getPath();

		if (!StringUtils.isNullOrEmpty(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			if (item.getJobInfo() != null
					&& "4".equals(item
							.getJobInfo().get("st"))) {
				Logger.trace("im_au_dtl_clk");
			} else {
				Logger.trace("im_pos_dtl_clk");
			}
		}

	}

	@Override
	public void replyClick(Map<String, String> jobInfo, boolean isZP) {
		String message = null;
		if ("4".equals(jobInfo
				.get("st"))) {
			message = "我确定参加您的"
					+ jobInfo
							.get("c")
					+ "职位面试，将按约定时间到达，谢谢。";
			Logger.trace("im_au_acc_clk");
		} else {
			// 您好，我已接受您发送的AAA职位邀请，想进一步了解。
			message = "您好，我已接受您发送的"
					+ jobInfo
							.get("c")
					+ "职位邀请，想进一步了解。";
			Logger.trace("im_pos_acc_clk");
		}

		mProxy.sendJobMessage(jobInfo, isZP, message);
	}

	@Override
	public void locationClick(double lon, double lat, boolean isInterview) {
		Intent intent = new Intent(ChatActivity.this, MapPointActivity.class);
		intent.putExtra("longitude", lon);
		intent.putExtra("latitude", lat);
		startActivity(intent);

		if (isInterview) {
			Logger.trace("im_au_loc_clk");
		} else {
			Logger.trace("im_pos_loc_clk");
		}
	}

	@Override
	public void replayTruth(String optionId, String optionText,
			boolean isRecrived, String type) {
		mProxy.sendTextMessage(optionText);
		if (isRecrived) {
			if ("0".equals(type)) {
				Logger.trace("chat_truth1_rcv_clk");
			} else if ("1".equals(type)) {
				Logger.trace("chat_truth2_rcv_clk");
			}
		} else {
			if ("0".equals(type)) {
				Logger.trace("chat_truth1_snd_clk");
			} else if ("1".equals(type)) {
				Logger.trace("chat_truth2_snd_clk");
			}
		}
	}

	@Override
	public void roseClick(int left) {
		Intent intent = new Intent(ChatActivity.this,
				RoseAnimationActivity.class);
		RoseUserParcel user = new RoseUserParcel();
		user.setUid(String.valueOf(mFriendUID));
		user.setName(mFriendName);
		if (mFriendData != null) {
			user.setAge(mFriendData.age);
			user.setSex(mFriendData.sex);
			user.setIcon(mFriendData.icon);
		}
		intent.putExtra("user_bundle", user);
		intent.putExtra("receive", left);
		startActivity(intent);
		overridePendingTransition(R.anim.gone_to_visible, 0);
	}

	@Override
	public void agreeAddFriend() {
		setOnBusy(true);
		mRecommendProxy.addRealFriend(String.valueOf(mFriendUID));
		Logger.trace("yf_detail_addfriends_accept");
	}

	@Override
	public void refuseAddFriend() {
		FriendData friendData = myInfoToFriendData();
		if (friendData != null) {
			mProxy.sendAddFriendMessage(friendData, "3");
		}
		Logger.trace("yf_detail_addfriends_refuse");
	}

	@Override
	public void jobTalkAboutReplyButtonClick(int position) {
		if (position < 0 || mMessageData == null)
			return;
		mProxy.JobTalkAboutChangeToIsSend(mMessageData, position);
	}

	@Override
	public void clickEmptyArea() {
		hideSoftKeyboard();
		mShowReplyButton
				.setBackgroundResource(R.drawable.common_chat_reply_icon);
		mReplyLayout.setVisibility(View.GONE);
		if (mFaceLayout != null && mFaceLayout.isShown()) {
			mFaceLayout.setVisibility(View.GONE);
		}
		if (mMoreLayout != null && mMoreLayout.isShown()) {
			mMoreLayout.setVisibility(View.GONE);
		}
	}

	// =====================================================IMessageListListener接口
	@Override
	public void friendIconClick() {
		// Opens the friend's profile and marks it with fromChat; otherIconClick below opens the
		// non-friend profile without that flag.
		Intent intent = new Intent(ChatActivity.this, UserInfoActivity.class);
		intent.putExtra("uid", mFriendUID);
		intent.putExtra("name", mFriendName);
		intent.putExtra("fromChat", true);
		startActivity(intent);
	}
	
	@Override
	public void otherIconClick() {
		Logger.trace("boss_details_show", "", "from", "1");
		Intent intent = new Intent(ChatActivity.this,
				NotFriendUserInfoActivity.class);
		intent.putExtra("uid", mFriendUID);
		intent.putExtra("name", mFriendName);
		startActivity(intent);
	}
	
	
	/**匿名好友头像点击*/
	@Override
	public void coverIconClick() {
		IMAlert.Builder builder = new IMAlert.Builder(this);

		builder.setEditable(false);
		builder.setMessage("匿名好友，不能看头像哦~");
		builder.setMessageStyle(R.style.custom_alert_message_style);

		builder.setTitleStyle(R.style.custom_alert_title_style);
		builder.setAlertTheme(R.style.custom_white_alert_style);
		builder.setButtonStyle(R.drawable.alert_white_button_background);
		builder.setPositiveButton(R.string.known_it, new IMAlert.IOnClickListener() {

			@Override
			public void onClick(View v, int witch) {

			}
		});

		builder.setIsShowNegativeButton(View.GONE);
		IMAlert dialog = builder.create();
		dialog.show();
	}
	
	@Override
	public void myIconClick() {
		startActivity(new Intent(ChatActivity.this, PersonalInfoActivity.class));
	}
	
	@Override
	public void startPlayer() {
		if(mAudioPlayIndex < 0 || mAudioPlayIndex >= mMessageData.size()) {
			return;
		}
		
		mMessageData.get(mAudioPlayIndex).setPlaying(true);
		mMessageAdapter.notifyDataSetChanged(mFriendData);
	}

	@Override
	public void stopPlayer() {
		if(mAudioPlayIndex >= 0) {
			if(mAudioPlayIndex < mMessageData.size()) {
				mMessageData.get(mAudioPlayIndex).setPlaying(false);
				mMessageAdapter.notifyDataSetChanged(mFriendData);
			}
			
			mAudioPlayIndex = -1;
		}
	}

	// ==========================================IOnReplyListItemClick接口

	@Override
	public void onReplyItemClick(String reply) {
		// The reply is appended to whatever is already typed and the whole field is sent. Example:
		// typed "hi " plus reply "ok" sends "hi ok".
		mMessageInputEditText.append(reply);
		sendMessage(true);
	}

	@Override
	public void onDiyButtonClick() {
		Intent intent = new Intent(this, FastMsgActivity.class);
		intent.putExtra("editMode", true);
		intent.putExtra("autoSave", true);
		startActivity(intent);
		Logger.trace(CommonReportLogData.COMMON_CHAT_EDIT_FAST_MSG);
	}

	/**
	 * 显示软键盘
	 */
	private void showSoftKeyboard(EditText editText) {
		// Closes the face panel before asking the input method to show the keyboard for the given
		// field.
		if (null != editText) {
			if (mFaceLayout != null & mFaceLayout.isShown()) {
				mFaceLayout.setVisibility(View.GONE);
			}
			InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.showSoftInput(editText, 0);
		}
	}

	/*
	 * 隐藏软键盘
	 */
	private void hideSoftKeyboard() {
		// Uses the text field's window token, which is valid while the activity window exists; it
		// is called from onDestroy as well.
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				mMessageInputEditText.getWindowToken(), 0);
	}

	/**
	 * 将ListView滚动到最后一项
	 */
	private void moveToLastItem() {
		// Skipped after onDestroy or before the list exists, so delayed callbacks never touch a
		// torn-down list.
		if (!isDestroy && mMessageList != null) {
			mMessageList.getRefreshableView().toLastItem();
		}
	}

	/**
	 * 改变输入模式
	 * 
	 * @param mode
	 */
	private void changeInputMode(int mode) {
		// Text mode shows the field and the more/send button, hides the record button and closes
		// the reply panel. Voice mode hides the field and the tool panel and shows the record
		// button. mNowInputMode records the choice.
		if (mode == MODE_TEXT_INPUT) {
			// 显示键盘，隐藏录音按钮
			mChangeInputButton.setVisibility(View.VISIBLE);
			mShowMoreButton.setVisibility(View.VISIBLE);
			mMessageInputEditText.setVisibility(View.VISIBLE);
			mMessageInputEditText.setHint("");
			mRecordAudioButton.setVisibility(View.GONE);

			mNowInputMode = MODE_TEXT_INPUT;
			mChangeInputButton
					.setBackgroundResource(R.drawable.common_chat_audio_icon);

			if (mReplyLayout.getVisibility() == View.VISIBLE) {
				mShowReplyButton
						.setBackgroundResource(R.drawable.common_chat_reply_icon);
				mReplyLayout.setVisibility(View.GONE);
			}
		} else {
			// 显示录音键，隐藏键盘
			mMessageInputEditText.setVisibility(View.GONE);
			mRecordAudioButton.setVisibility(View.VISIBLE);
			mMessageInputEditText.setHint("");
			mMoreLayout.setVisibility(View.GONE);

			mNowInputMode = MODE_AUDIO_INPUT;
			mChangeInputButton
					.setBackgroundResource(R.drawable.common_chat_text_input_icon);

			Logger.trace(CommonReportLogData.COMMON_CHAT_VOICE_BTN_TAP);
		}
	}

	/**
	 * 根据类型改变聊天窗口样式
	 * 
	 * @param type 窗口类型
	 */
	private void changeChatType(int type) {
		// TYPE_JOB leaves the prompt as it is. Unknown types, including the -1 default, hide an
		// existing prompt.
		switch (type) {
		case TYPE_NETWORK_DISABLED:
			// 显示网络不可用的提示
			showNetWorkDisabledPrompt();
			break;

		case TYPE_CLIENT_RECOMMEND:
			// 显示客户推荐的聊天样式
			showClientRecommendPrompt();
			break;
		case TYPE_SELECT_CUSTOMERS:
			showSelectCustomerPrompt();
			break;
		case TYPE_JOB:
			break;
		case TYPE_COVER_FRIEND:
			coverFriendPrompt();
			break;
		default:
			// 显示普通的聊天样式
			if (mPromptLayout != null) {
				mPromptLayout.setVisibility(View.GONE);
			}
			break;
		}

	}

	/**
	 * 显示通知当前网络将不可用的提示
	 */
	private void showNetWorkDisabledPrompt() {
		// Tapping the network prompt opens the wireless settings; if that screen cannot be
		// started, the general settings are opened instead.
		if (mPromptLayout == null) {
			mPromptLayout = (LinearLayout) this
					.findViewById(R.id.common_chat_title_prompt_layout);
		}

		mPromptLayout.removeAllViews();
		mLayoutInflater.inflate(R.layout.common_chat_network_prompt_view,
				mPromptLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				} catch (Exception e) {
					startActivity(new Intent(
							android.provider.Settings.ACTION_SETTINGS));
				}
			}
		});

		mPromptLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示伪装好友的提示
	 */
	private void coverFriendPrompt() {
		if (mPromptLayout == null) {
			mPromptLayout = (LinearLayout) this
					.findViewById(R.id.common_chat_title_prompt_layout);
		}

		mPromptLayout.removeAllViews();

		mLayoutInflater.inflate(
				R.layout.common_chat_cover_friend_prompt_view, mPromptLayout);
		mPromptLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏伪装好友的提示
	 */
	private void coverFriendPromptRemove() {
		// Only removes the prompt's children, leaving the strip's visibility unchanged.
		if (mPromptLayout == null) {
			mPromptLayout = (LinearLayout) this
					.findViewById(R.id.common_chat_title_prompt_layout);
		}

		mPromptLayout.removeAllViews();
	}

	/**
	 * 显示选择客户的提示
	 */
	private void showSelectCustomerPrompt() {
		if (mPromptLayout == null) {
			mPromptLayout = (LinearLayout) this
					.findViewById(R.id.common_chat_title_prompt_layout);
		}

		mPromptLayout.removeAllViews();

		mLayoutInflater.inflate(
				R.layout.common_chat_selec_customer_prompt_view, mPromptLayout);
		mPromptLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示客户推荐功能的提示
	 */
	private void showClientRecommendPrompt() {
		if (mPromptLayout == null) {
			mPromptLayout = (LinearLayout) this
					.findViewById(R.id.common_chat_title_prompt_layout);
		}

		mPromptLayout.removeAllViews();
		mLayoutInflater.inflate(
				R.layout.common_chat_client_recommend_prompt_view,
				mPromptLayout);
		mPromptLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 执行动作
	 * 
	 * @param action
	 */
	private void performAction(int action) {
		// Each action reads the "DATA" extra as a different type: a String for text, post and
		// part-time post ids, and a List of Strings for mailbox messages. Empty strings send
		// nothing.
		switch (action) {
		case ACTION_SEND_MESSAGE:
			String message = getIntent().getStringExtra("DATA");
			if (!StringUtils.isNullOrEmpty(message)) {
				mProxy.sendTextMessage(message);
			}
			break;

		case ACTION_SHOW_FROM_MESSAGE:
			// The mailbox messages are inserted first, then the first page is requested again
			// through the adapter.
			Serializable fromMessages = getIntent().getSerializableExtra("DATA");
			if (fromMessages != null && fromMessages instanceof List) {
				showFromMessage((List<String>) fromMessages);
				mProxy.getChatMsg(mMessageAdapter, openFriendUid,
						MsgGetOnlineNewRequest.DOWN_PAGE_NUMBER, true);
			}
			break;

		case ACTION_SEND_POST:
			String postID = getIntent().getStringExtra("DATA");
			if (!StringUtils.isNullOrEmpty(postID)) {
				mProxy.sendPost(postID);
			}
			break;
		case ACTION_SEND_SHOUCHE_POST:
			String jishouPostID = getIntent().getStringExtra("DATA");
			if (!StringUtils.isNullOrEmpty(jishouPostID)) {
				mProxy.sendJishouPost(jishouPostID);
			}
			break;
		case ACTION_SEND_ROSE:
			// The flag and the trace are set even when the parcel is not a RoseDataVo; only the
			// send and the delayed animation depend on it.
			isFromRoseSend = true;
			Parcelable roseData = getIntent().getParcelableExtra(DATA_SEND_ROSE_DATA);
			if(roseData instanceof RoseDataVo){
				mProxy.sendFlowersMessage((RoseDataVo)roseData);
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						roseClick(0);// 0代表发送，1代表接收
					}
				}, 1000);
			}
			Logger.trace("rose_giving_success_im", null,
					"sex", UserInfo.getUserSex());
			break;
		default:

			break;
		}
	}

	/**
	 * 显示信箱信息
	 * 
	 * @param data
	 */
	private void showFromMessage(List<String> data) {
		mProxy.insertFromMessage(data);
	}

	/**
	 * 添加新信息
	 * 
	 * @param data
	 */
	private void addNewMessage(ArrayList<NewMessageItem> data) {
		// Appends, redraws and scrolls to the newest row; used for full loads and for new messages
		// while the bottom is visible.
		mMessageData.addAll(data);
		mMessageAdapter.notifyDataSetChanged(mFriendData);
		moveToLastItem();
	}

	/**
	 * Number of received messages appended while scrolled away from the bottom; shown on
	 * mChatQipaoBT and reset when the bottom comes into view.
	 */
	private int receiveMsgSize = 0;
	/**
	 * 发送信息
	 */
	private void sendMessage() {

		sendMessage(false);
		
	}

	/**
	 * Non-empty text is sent and followed by the footprint check; the field is then cleared, which
	 * flips the button back through the watcher, and the list scrolls down. Empty text shows an
	 * alert.
	 */
	private void sendMessage(boolean isFastReply) {
		boolean isSendIntegrityHouse = false;
		String message = mMessageInputEditText.getText().toString();

		if (!StringUtils.isNullOrEmpty(message)) {

			mProxy.sendTextMessage(message);
			// The text, voice, picture and post sends each follow the send with this check on the
			// shared message list.
			mProxy.sendMessageCheckHasNoReplyFootprint(mMessageData);
			mMessageInputEditText.setText("");
			mMessageList.onRefreshComplete();
			moveToLastItem();

			if (isFromRoseSend) {
				isFromRoseSend = false;
				Logger.trace("rose_send_im", null, "sex",
						UserInfo.getUserSex());
			}
		} else if (!isSendIntegrityHouse) {
			// Existing croutons are cancelled first so repeated taps on an empty field do not
			// queue several alerts.
			Crouton.cancelAllCroutons();
			Crouton.makeText(ChatActivity.this, "请输入消息内容", Style.ALERT).show();
		}
	}

	/**
	 * 开始录音
	 */
	private void startRecordAudio() {
		// Recording needs both a live connection and an SD card; otherwise only a message is shown
		// and the proxy is not told to record.
		if (!User.getInstance().isOnline()) {
			IMCustomToast.makeText(ChatActivity.this, "目前网络不可用，请稍后再试！",
					IMCustomToast.TYPE_FAIL).show();
		} else {
			if (AndroidUtil.isSdcardReady()) {
				mRecordAudioDialog.show();
				mRecordAudioButton.setText(R.string.common_chat_record_audio_up);
				mProxy.startRecord();
			} else {
				Crouton.cancelAllCroutons();
				Crouton.makeText(ChatActivity.this, "没有SD卡", Style.ALERT).show();
			}
		}
	}

	/**
	 * 停止录音
	 */
	private void stopRecordAudio() {
		// Runs on release or cancel of the record button: closes the dialog, restores the label,
		// stops recording and runs the footprint check.
		mRecordAudioDialog.dismiss();
		mRecordAudioButton.setText(R.string.common_chat_record_audio_down);
		mProxy.stopRecord();
		mProxy.sendMessageCheckHasNoReplyFootprint(mMessageData);
	}

	/**
	 * 打开图片选择窗口
	 */
	private void openSelectPicture() {
		// Passes MAX_PIC as SIZE; the result comes back to onActivityResult under SELECT_PICTURE.
		Intent intent = new Intent(ChatActivity.this,
				SelectPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("SIZE", MAX_PIC);
		intent.putExtras(bundle);
		startActivityForResult(intent, SELECT_PICTURE);
	}

	/**
	 * 打开拍照窗口
	 */
	private void openTackPicture() {
		// The photo file is named from the current time in milliseconds plus .jpg and kept in
		// tackPictureFile for the result. If the directory neither exists nor can be created, the
		// camera is not opened.
		File imageFileDir = Config.getDir(Config.DIR_IMAGE);

		if (imageFileDir.exists() == true || imageFileDir.mkdirs() == true) {
			File imageFile = new File(imageFileDir, String.valueOf(System
					.currentTimeMillis()) + ".jpg");
			tackPictureFile = imageFile;

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			startActivityForResult(intent, TAKE_PICTURE);
		}
	}

	/**
	 * 处理拍照后的结果
	 */
	private void takePictureResult(int resultCode) {
		// Only RESULT_OK sends the photo; the stored file reference is cleared in every case.
		if (resultCode == RESULT_OK) {
			Logger.d(mTag, "拍照完成，准备发送图片");
			mProxy.sendPictureMessage(tackPictureFile);
			mProxy.sendMessageCheckHasNoReplyFootprint(mMessageData);
		}

		tackPictureFile = null;
	}

	/**
	 * 处理选择图片后的结果
	 * 
	 * @param resultCode
	 * @param data
	 */
	private void selectPictureResult(int resultCode, Intent data) {
		// The selection screen returns its own result code and a "dataList" extra of paths; each
		// path is sent as a separate picture message.
		if (resultCode == SelectPictureActivity.RESULT_CODE_SELECTED) {
			List<String> selectedPictures = null;
			if (data != null && data.hasExtra("dataList")) {
				selectedPictures = (ArrayList<String>) data.getExtras().getSerializable(
						"dataList");

				Logger.d(getTag(), "选中准备发送的图片：" + selectedPictures);
			}

			if (selectedPictures != null) {
				for (int i = 0; i < selectedPictures.size(); i++) {
					File file = new File(selectedPictures.get(i));
					mProxy.sendPictureMessage(file);
					mProxy.sendMessageCheckHasNoReplyFootprint(mMessageData);
				}
			}
		}
	}

	/**
	 * 将列表中最后一条推荐信息置已读
	 */
	private void markRecommendMessage() {
		// Marks the read state through the proxy, then scans from the newest item back and sets
		// the recommend time of the first type 5 item found to -1.
		mProxy.markRecommendIsRead();
		for (int i = mMessageData.size() - 1; i >= 0; i--) {
			NewMessageItem item = mMessageData.get(i);
			if (item.getType() == 5) {
				item.setRecommendTime(-1);
				break;
			}
		}

		mMessageAdapter.notifyDataSetChanged(mFriendData);
	}

	/**
	 * 处理选择岗位后的结果
	 */
	private void selectPostlistItem(int resultCode, Intent data) {
		// Only RESULT_OK with a non-null PostInfo under "data" sends a post.
		if (resultCode == RESULT_OK) {
			PostInfo postInfo = (PostInfo) data.getSerializableExtra("data");
			if (postInfo != null) {
				mProxy.sendPostInfo(postInfo);
				mProxy.sendMessageCheckHasNoReplyFootprint(mMessageData);
			}
		}
	}

	/**
	 * mPageCount holds the faces per page (the constructor's column argument), and mColumn the
	 * faces per row. With 8 per page that gives two rows of four.
	 */
	private class FacePagerAdapter extends PagerAdapter {
		private int mPageCount = 8;
		private int mColumn = 4;
		private FaceInfo[] mFaces;
		private Context mContext;

		FacePagerAdapter(Context c, FaceInfo[] faces, int column) {
			mContext = c;
			mFaces = faces;
			mPageCount = column;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// Rounds up so a partly filled last page still counts. Example: 20 faces at 8 per page
			// gives 2 + 1 = 3 pages; a null array gives 0.
			return mFaces != null ? mFaces.length / mPageCount
					+ (mFaces.length % mPageCount == 0 ? 0 : 1) : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key object that instantiateItem returns.
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imagePaperLayout = mInflater.inflate(
					R.layout.face_image_pager_item, view, false);
			LinearLayout layout = (LinearLayout) imagePaperLayout
					.findViewById(R.id.face_viewpager_item_layout);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParam.weight = 1;
			LinearLayout.LayoutParams faceParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			faceParam.weight = 1;

			// The loop covers indexes from position * mPageCount up to the smaller of the next
			// page start and the array length. Example: 20 faces, page 2 runs i from 16 to 19; j
			// counts cells and starts a new row every four.
			int i = position * mPageCount;
			int j = 0;
			LinearLayout paperLayout = null;
			for (; i < (mFaces.length - (mPageCount * position + mPageCount) > 0 ? mPageCount
					* position + mPageCount
					: mFaces.length); i++) {
				if (j % mColumn == 0) {
					paperLayout = new LinearLayout(mContext);
					paperLayout.setLayoutParams(layoutParam);
					paperLayout.setOrientation(LinearLayout.HORIZONTAL);
					layout.addView(paperLayout);
				}
				View faceItemLayout = mInflater.inflate(
						R.layout.face_image_item, view, false);
				TextView faceName = (TextView) faceItemLayout
						.findViewById(R.id.face_name);
				// The face code is both looked up for the label and stored as the tag that onClick
				// sends.
				faceName.setText(Config.FACE_IMAGE.get(mFaces[i].mFaceCode));

				ImageView faceImage = (ImageView) faceItemLayout
						.findViewById(R.id.face_image);
				faceImage.setImageResource(mFaces[i].mRes);

				ViewGroup faceItem = (ViewGroup) faceItemLayout
						.findViewById(R.id.face_item_layout);
				faceItem.setOnClickListener(ChatActivity.this);
				faceItem.setTag(mFaces[i].mFaceCode);

				paperLayout.addView(faceItemLayout, faceParam);
				j++;
			}
			// Pads a short last page with blank views so every cell keeps the same weighted width.
			// Example: page 2 above has 4 faces, so k is 4 and a second row of four blanks is
			// added.
			int k = mPageCount - j;
			for (i = 0; i < k; i++) {
				if (j % mColumn == 0) {
					paperLayout = new LinearLayout(mContext);
					paperLayout.setLayoutParams(layoutParam);
					paperLayout.setOrientation(LinearLayout.HORIZONTAL);
					layout.addView(paperLayout);
				}

				View imageView = new View(mContext);
				paperLayout.addView(imageView, faceParam);
				j++;
			}
			view.addView(imagePaperLayout, 0);

			return imagePaperLayout;
		}
	}

	/**
	 * Socket连接状态的广播接收器
	 */
	private class ChatSocketStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d(mTag, "Socket连接状态改变");
			// Ignores broadcasts before the input views exist. Login success restores the launch
			// type's prompt, re-enables input and requests user info; offline shows the network
			// prompt and disables input.
			if (mMessageInputEditText != null) {
				// 根据返回结果显示不同的Socket连接状态信息
				if (intent.getAction().equals(
						"com.dortefen.bangbang.common.login.success")) {
					changeChatType(mChatType);

					mMessageInputEditText.setEnabled(true);

					IMCustomToast.makeText(ChatActivity.this, "服务器连接成功",
							IMCustomToast.TYPE_SUCCESS).show();

					mProxy.queryUserInfo();
				} else if (intent.getAction().equals(
						"com.dortefen.bangbang.common.login.offline")) {
					// 切换主题，隐藏菜单按钮，显示网络不可用提示
					changeChatType(TYPE_NETWORK_DISABLED);

					mMessageInputEditText.setEnabled(false);

					IMCustomToast.makeText(ChatActivity.this, "服务器连接中断",
							IMCustomToast.TYPE_FAIL).show();
				}
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
		Logger.trace(CommonReportLogData.CLOUDMSG_CHAT_QUERY_HISTORY_MSG);
		mMoreLayout.setVisibility(View.GONE);
		mProxy.getChatMsg(mMessageAdapter, openFriendUid,
				MsgGetOnlineNewRequest.DOWN_PAGE_NUMBER, true);
	}

	@Override
	public void onDismiss(Fragment fragment, boolean cancel) {
	}

	@Override
	public void onOtherButtonClick(Fragment fragment, int index) {

		// Indexes follow the option arrays built in onClick. For a friend with known profile data,
		// index 0 opens the friend profile; without data it opens the non-friend profile. For an
		// anonymous peer, index 0 sends an add-friend message of kind "1".
		if(!isCoverFriend){
			if (index == 0) {
				if(mFriendData != null){
					Intent intent = new Intent(ChatActivity.this,
							UserInfoActivity.class);
					intent.putExtra("uid", mFriendUID);
					intent.putExtra("name", mFriendName);
					startActivity(intent);
				} else {
					Logger.trace("boss_details_show", "", "from", "1");
					Intent intent = new Intent(ChatActivity.this,
							NotFriendUserInfoActivity.class);
					intent.putExtra("uid", mFriendUID);
					intent.putExtra("name", mFriendName);
					startActivity(intent);
				}
	
			} else if (index == 1) {
				disMatchDialog();
			} else if (index == 2) {
				ReportActivity.startReport(ReportActivity.REPORT_USER,
						mFriendUID, this);
				Logger.trace("chat_report_click");
			}
		} else {
			if (index == 0) {
				
				FriendData friendData = myInfoToFriendData();
				if (friendData != null) {
					mProxy.sendAddFriendMessage(friendData, "1");
				}
				Logger.trace("yf_detail_addfriends_click");
				
			} else if (index == 1) {
				ReportActivity.startReport(ReportActivity.REPORT_USER,
						mFriendUID, this);
				Logger.trace("chat_report_click");
			}
		}
	}

	/**
	 * Copies this user's profile into a FriendData for add-friend messages. Each numeric field
	 * that fails to parse keeps its default value; with no user info the result is null and
	 * callers send nothing.
	 */
	private FriendData myInfoToFriendData() {
		FriendData friendData = null;
		UserInfo userInfo = User.getInstance().getUserInfo();
		if (userInfo != null) {
			friendData = new FriendData();
			friendData.uid = User.getInstance().getUid();
			friendData.name = userInfo.name;
			friendData.hometown = userInfo.hometown;
			friendData.birthday = userInfo.birthday;
			friendData.icon = userInfo.icon;
			try {
				friendData.age = Integer.parseInt(userInfo.age);
			} catch (Exception e) {
			}
			try {
				friendData.business = Long.parseLong(userInfo.business);
			} catch (Exception e) {
			}
			try {
				friendData.job = Long.parseLong(userInfo.job);
			} catch (Exception e) {
			}
			try {
				friendData.sex = Integer.parseInt(userInfo.sex);
			} catch (Exception e) {
			}
			try {
				friendData.status = Integer.parseInt(userInfo.status);
			} catch (Exception e) {
			}
		}
		return friendData;
	}

	/**
	 * Confirming calls addFriendToBlack; the outcome returns as ADD_FRIEND_BLACK_SUCCESS or
	 * ADD_FRIEND_BLACK_FAIL in onResponse. The key listener dismisses on the first Back press
	 * only, since repeats are ignored.
	 */
	public void disMatchDialog() {
		IMAlert.Builder builder = new IMAlert.Builder(ChatActivity.this);
		// 设置标题
		builder.setTitle("取消配对关系");
		// 设置内容
		builder.setMessage("确定要与" + mFriendName + "解除配对吗？");
		// 内容居中
		builder.setMessageGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		// 设置是否可编辑
		builder.setEditable(false);
		// 传入确定按钮
		builder.setPositiveButton(getString(R.string.confirm),
				new IMAlert.IOnClickListener() {

					@Override
					public void onClick(View v, int which) {
						mProxy.addFriendToBlack(mFriendUID);
						Logger.trace("chat_cancel_friend_click");
					}
				});

		// 传入取消按钮
		builder.setNegativeButton(getString(R.string.cancel),
				new IMAlert.IOnClickListener() {
					@Override
					public void onClick(View v, int which) {
					}
				});

		// 生成默认的窗体样式
		final IMAlert imAlert = builder.create();

		// 监听Back键，Back消失
		imAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					dialog.dismiss();
				}
				return false;
			}
		});

		// 显示
		imAlert.show();
	}

	/**
	 * Launches the chat with uid, nickname and the FROM_PAGE marker; no TYPE or ACTION extra is
	 * set, so both default to -1 in init.
	 */
	public static void startChatActivityFromRecommendActivity(Context context,
			long touid, String nickname) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("TOUID", touid);
		intent.putExtra("NICKNAME", nickname);
		intent.putExtra(FROM_PAGE, FROM_RECOMMEND_ACTIVITY);
		context.startActivity(intent);
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		super.notifyCallback(entity);
		if (entity.getKey().equals(INTER_ROSE_MESSAGE)) {
			Object object = entity.getObject();
			if (object instanceof Long) {
				if (((Long) object).compareTo(mFriendUID) == 0) {
					checkRoseAnimation();
				}
			}
		} else if (AGREE_ADD_MESSAGE.equals(entity.getKey())) {
			User.getInstance().anonymousToFriend(mFriendUID);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					setToFriend();
					if (mMessageAdapter != null) {
						mMessageAdapter.notifyDataSetChanged(mFriendData);
					}
				}
			});
			
		}

	}

	/**
	 * Same as the recommend launch helper but adds RECOMMEND_CASE, which init sends as the first
	 * text message when it is not empty.
	 */
	public static void startChatActivityForRecommendCase(Context context,
			long touid, String nickname, String recommendCase) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("TOUID", touid);
		intent.putExtra("NICKNAME", nickname);
		intent.putExtra(FROM_PAGE, FROM_RECOMMEND_ACTIVITY);
		intent.putExtra("RECOMMEND_CASE", recommendCase);
		context.startActivity(intent);
	}
}
