/*
 * Shows suggested users as a stack of swipeable cards, loads them page by page from a list proxy,
 * and sends a like or dislike for each swipe. onCreate derives a default gender filter, reads the
 * per-user tip flags and builds the proxies and sound pool, and onCreateView wires the views and
 * asks for the first page. requestMatchUserList shows the loading view and calls the proxy, and
 * onResponse picks a branch by action string to fill the adapter, show an empty or overflow
 * overlay, or retry. The proxy's page index and the tryTime counter are shared by the request and
 * response paths, and returned screens are handled in onActivityResult.
 */
package com.dortefen.peipei.job.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMImageButton;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.proxy.ConversationProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.audio.SoundPoolWrapper;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.PersonalInfoActivity;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.activity.MatchSettingActivity;
import com.dortefen.peipei.job.activity.MatchUserSuccessActivity;
import com.dortefen.peipei.job.adapter.MatchUserCardAdapter;
import com.dortefen.peipei.job.model.MatchUserItem;
import com.dortefen.peipei.job.proxy.MatchUserListProxy;

import java.util.ArrayList;

public class MatchFriendFragment extends BaseFragment implements CardContainer.OnCardItemDismissedListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Request codes matched in onActivityResult, where each selects its own branch.
	 */
	public static final int ACTIVITY_FOR_RESULT_USER_DETAIL = 0; //req/res code

	public static final int ACTIVITY_FOR_RESULT_MATCH_SETTING = 2; //req/res code
	public static final int ACTIVITY_FOR_RESULT_PERSON_INFO = 3; //req/res code
	public static final int ACTIVITY_FOR_RESULT_PERSON_PHOTO = 4; //req/res code

	// UI
	private CardContainer mFriendCardContainer;
	/**
	 * Overlays shown in place of the cards; clicking the error or empty overlay asks for the list
	 * again.
	 */
	private IMRelativeLayout mBackgroundErrorLayout;
	private IMRelativeLayout mBackgroundEmptyLayout;
	private IMRelativeLayout mBackgroundOverFlowLayout;
	private IMTextView mEmptyTextOne;
	private IMTextView mEmptyTextTwo;
	private RelativeLayout mLoadingView;

	/**
	 * Created on the first page response and null until then, which is why refreshData and the
	 * next-page branch check it before use.
	 */
	private MatchUserCardAdapter mFriendCardAdapter;

	// logic model
	private MatchUserListProxy mMatchFriendListProxy;
	/**
	 * Used here to reload recent chats after a like comes back with response code 3.
	 */
	private ConversationProxy mConversationProxy;

	/**
	 * Holds the two swipe sounds loaded in onCreate; play() is keyed by the same raw resource id
	 * given to load(), and the pool is released in onDestroy.
	 */
	private SoundPoolWrapper mSoundPool;

	// 用户对卡片的第一次喜欢和不喜欢提示是否显示过了
	private boolean mFirstUserLike;
	/**
	 * True while the matching tip has not been confirmed; persisted per uid so each tip is
	 * confirmed once.
	 */
	private boolean mFirstUserDisLike;

	/**
	 * Non-null only while the alert is open, so a second swipe before confirming does not stack
	 * another alert.
	 */
	private IMAlert mUserFirstLikeTipsAlert;
	private IMAlert mUserFirstDisLikeTipsAlert;
	
	// 两种提示都未显示过时，首次加载后播放一次左右滑动提示动画
	private boolean mShowTipsAnimation;

	/**
	 * Counts back-to-back retries after a failed page load, capped at 5; dismissProgress resets
	 * it, and a non-zero value suppresses the location warning.
	 */
	private int tryTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A stored value of -1 means no filter has been saved for this uid yet, so one is derived
		// from the user's sex and stored as the opposite value: sex "1" stores 0, sex "0" stores
		// 1.
		int gender = SharedPreferencesUtil.getInstance(getActivity()).getInt(
				User.getInstance().getUid() + "MATCH_FRIEND_GENDER_SELECT", -1);
		if (gender == -1) {
			User user = User.getInstance();
			if (user != null) {
				UserInfo info = user.getUserInfo();
				// The profile sex is used unless it is missing, empty or "-1", in which case the
				// third-party account's sex is tried instead.
				if (info == null || StringUtils.isEmpty(info.sex) || "-1".equals(info.sex)) {
					User.ThirdUserInfo thirdInfo = User.getInstance().getThirdUserInfo();
					if (thirdInfo != null) {
						String sex = thirdInfo.sex;
						// This unbraced if governs the whole if/else chain below, so an empty
						// third-party sex stores nothing and the filter stays -1 until the next
						// onCreate.
						if (!StringUtils.isEmpty(sex))
						if ("1".equals(sex)) {
							SharedPreferencesUtil.getInstance(getActivity()).setInt(
									User.getInstance().getUid() + "MATCH_FRIEND_GENDER_SELECT", 0);
						} else if ("0".equals(sex)) {
							SharedPreferencesUtil.getInstance(getActivity()).setInt(
									User.getInstance().getUid() + "MATCH_FRIEND_GENDER_SELECT", 1);
						}
					}
				} else {
					if ("1".equals(info.sex)) {
						SharedPreferencesUtil.getInstance(getActivity()).setInt(
								User.getInstance().getUid() + "MATCH_FRIEND_GENDER_SELECT", 0);
					} else if ("0".equals(info.sex)) {
						SharedPreferencesUtil.getInstance(getActivity()).setInt(
								User.getInstance().getUid() + "MATCH_FRIEND_GENDER_SELECT", 1);
					}
				}
			}
		}
		// Both tip flags default to true, so a uid with nothing stored sees each tip once.
		mFirstUserLike = SharedPreferencesUtil.getInstance(getActivity()).getBoolean(
				User.getInstance().getUid() + "MATCH_FRIEND_FIRST_LIKE_TIPS", true);
		mFirstUserDisLike = SharedPreferencesUtil.getInstance(getActivity()).getBoolean(
				User.getInstance().getUid() + "MATCH_FRIEND_FIRST_DISLIKE_TIPS", true);
		// The hint animation runs only when neither tip has been confirmed yet.
		mShowTipsAnimation = mFirstUserLike && mFirstUserDisLike;
		// Both proxies share the fragment's proxy callback handler for their results.
		mMatchFriendListProxy = new MatchUserListProxy(getProxyCallbackHandler(), mActivity);
		mConversationProxy = new ConversationProxy(getProxyCallbackHandler(), getActivity());
		mSoundPool = new SoundPoolWrapper(2, AudioManager.STREAM_MUSIC, 0);
		mSoundPool.load(getActivity(), R.raw.audio_match_left, 1);
		mSoundPool.load(getActivity(), R.raw.audio_match_right, 1);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.match_friend_fragment_layout, container, false);

		IMImageButton settingBtn = (IMImageButton) view.findViewById(R.id.setting_btn);
		settingBtn.setOnClickListener(this);

		IMTextView cameraBtn = (IMTextView) view.findViewById(R.id.post_photo);
		cameraBtn.setOnClickListener(this);

		mFriendCardContainer = (CardContainer) view.findViewById(R.id.card_view_user);
		// Asks for the next page once the last card shows, so loading starts before the stack runs
		// out.
		mFriendCardContainer.setOnLastItemVisible(new CardContainer.OnLastItemVisible() {

			@Override
			public void onVisible() {
				requestMatchUserList();
			}
		});

		mFriendCardContainer.setOnCardItemDismissedListener(this);
		mFriendCardContainer.setOnItemClickListener(this);

		mBackgroundErrorLayout = (IMRelativeLayout) view.findViewById(R.id.error_background_layout);
		mBackgroundErrorLayout.setOnClickListener(this);

		mBackgroundOverFlowLayout = (IMRelativeLayout) view.findViewById(R.id.overflow_background_layout);

		mBackgroundEmptyLayout = (IMRelativeLayout) view.findViewById(R.id.empty_background_layout);
		mBackgroundEmptyLayout.setOnClickListener(this);
		mEmptyTextOne = (IMTextView) view.findViewById(R.id.empty_background_text_one);
		mEmptyTextTwo = (IMTextView) view.findViewById(R.id.empty_background_text_two);

		View settingButton = view.findViewById(R.id.setting_button);
		settingButton.setOnClickListener(this);

		mLoadingView = (RelativeLayout) view.findViewById(R.id.loading_view_layout);

		// Loads only when the container holds no cards.
		if (mFriendCardContainer.isEmpty()) {
			requestMatchUserList();
		}
		return view;
	}

	// 请求推荐用户页
	private void requestMatchUserList() {

		// Hides the overlays before each request; the container is hidden only when empty, so
		// cards still on screen stay visible while the next page loads.
		mBackgroundEmptyLayout.setVisibility(View.INVISIBLE);
		mBackgroundOverFlowLayout.setVisibility(View.INVISIBLE);
		if (mFriendCardContainer.isEmpty()) {
			mFriendCardContainer.setVisibility(View.INVISIBLE);
		}
		playProgress();

		// Double.MIN_VALUE in either coordinate is treated as an unset location; the warning shows
		// only on a first attempt, and the request is sent either way.
		if ((Double.compare(IMLocaltionService.getInstance().getmLongtitude(), Double.MIN_VALUE) == 0 || Double
				.compare(IMLocaltionService.getInstance().getmLatitude(), Double.MIN_VALUE) == 0)
				&& tryTime == 0) {
			Crouton.makeText(getActivity(), getResources().getString(R.string.location_error), Style.FAIL).show();
		}
		mMatchFriendListProxy.getMatchUserList();
	}

	/**
	 * Clears the cards and resets the page index to 1, so the next request starts from the first
	 * page; called after the match settings change.
	 */
	public void refreshData() {
		if (mFriendCardAdapter != null) {
			mFriendCardAdapter.clear();
			mFriendCardAdapter.notifyDataSetInvalidated();
		}
		mMatchFriendListProxy.setPageIndex(1);
		requestMatchUserList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mSoundPool.release();

		if (mMatchFriendListProxy != null) {
			mMatchFriendListProxy.destroy();
		}
		if (mConversationProxy != null) {
			mConversationProxy.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Both setting buttons open the same screen with extra "table" set to 1, and its result
		// returns under ACTIVITY_FOR_RESULT_MATCH_SETTING.
		switch (v.getId()) {
		case R.id.setting_btn:
		case R.id.setting_button:
            Intent intent = new Intent(getActivity(), MatchSettingActivity.class);
            intent.putExtra("table", 1);
			startActivityForResult(intent, ACTIVITY_FOR_RESULT_MATCH_SETTING);
			break;
		case R.id.post_photo:
			Logger.trace("publish_click");
			startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
			break;
		case R.id.error_background_layout:
		// The error and empty overlays act as retry buttons.
		case R.id.empty_background_layout:
			requestMatchUserList();
			break;
		}
	}

	public void playProgress() {
		mLoadingView.setVisibility(View.VISIBLE);
	}

	public void dismissProgress() {
		// Every success or final response ends a retry run here by zeroing the counter.
		tryTime = 0;
		mLoadingView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);

		if (entity.getAction().equals("QUERY_MATCH_USER_LIKE_SUCCEED")) {

			MatchUserItem result = (MatchUserItem) entity.getData();

			try {
				// A missing or non-numeric code makes parseInt throw NumberFormatException, which
				// shows the same error as a negative code; code 3 opens the match success screen
				// with the item and reloads recent chats, and other non-negative codes do nothing.
				int resultCode = Integer.parseInt(result.getRespCode());
				if (resultCode == 3) {

					mConversationProxy.getRecentChats();

					Intent intent = new Intent(getActivity(), MatchUserSuccessActivity.class);

					intent.putExtra("type", "friend");
					intent.putExtra("item_data", result);

					startActivity(intent);
				} else if (resultCode < 0) {
					Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT)
							.show();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT)
						.show();
			}

		} else if (entity.getAction().equals("QUERY_MATCH_USER_DISLIKE_SUCCEED")) {

			MatchUserItem result = (MatchUserItem) entity.getData();
			try {
				int resultCode = Integer.parseInt(result.getRespCode());
				// For a dislike only negative codes are reported; any other number is silent.
				if (resultCode < 0) {
					Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT)
							.show();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT)
						.show();
			}

		} else if (entity.getAction().equals("QUERY_MATCH_USER_LIST_DATA_SUCCEED")) {
			dismissProgress();
			// The page index moves forward by one on each successful page, so the next request
			// fetches the following page.
			mMatchFriendListProxy.setPageIndex(mMatchFriendListProxy.getPageIndex() + 1);
			// The first page builds the adapter from the response list and later pages append to
			// it.
			if (mFriendCardAdapter == null) {
				mFriendCardAdapter = new MatchUserCardAdapter(getActivity(), this,
						(ArrayList<MatchUserItem>) entity.getData());
				mFriendCardContainer.setAdapter(mFriendCardAdapter);
			} else if (mFriendCardAdapter != null) {
				mFriendCardAdapter.addAll((ArrayList<MatchUserItem>) entity.getData());
				mFriendCardAdapter.notifyDataSetChanged();
			}
			mFriendCardContainer.setVisibility(View.VISIBLE);
			// The flag is cleared before the animation so it plays once per fragment instance.
			if (mShowTipsAnimation) {
				mShowTipsAnimation = false;
				mFriendCardContainer.leftAndRightAnimation();
			}

		} else if (entity.getAction().equals("QUERY_MATCH_USER_LIST_NEXT_DATA_SUCCEED")) {
			dismissProgress();
			mMatchFriendListProxy.setPageIndex(mMatchFriendListProxy.getPageIndex() + 1);
			// Appends only when an adapter already exists; a next page that arrives before the
			// first is dropped, though the page index has still advanced.
			if (mFriendCardAdapter != null) {
				mFriendCardAdapter.addAll((ArrayList<MatchUserItem>) entity.getData());
				mFriendCardAdapter.notifyDataSetChanged();
			}
			mFriendCardContainer.setVisibility(View.VISIBLE);

		} else if (entity.getAction().equals("QUERY_MATCH_JOB_LIST_NEXT_DATA_EMPTY")
				|| entity.getAction().equals("QUERY_MATCH_USER_LIST_NEXT_DATA_EMPTY")) {
			// The job and user empty actions both end loading and show the empty overlay with a
			// prompt to change the filters.
			dismissProgress();
			mBackgroundEmptyLayout.setVisibility(View.VISIBLE);
			mEmptyTextOne.setText("暂无满足条件的朋友，请重新设置筛选条件");
			mEmptyTextTwo.setText("重新设置您的范围，发现更多朋友");

		} else if (entity.getAction().equals("QUERY_MATCH_USER_LIST_NEXT_DATA_OVERFlOW")) {
			dismissProgress();
			// The overflow overlay has no click listener, so the user cannot retry from it.
			mBackgroundOverFlowLayout.setVisibility(View.VISIBLE);

		} else if (entity.getAction().equals("QUERY_MATCH_USER_LIST_NEXT_DATA_FAILURE")) {

			// Each failure skips ahead one page and retries, up to 5 times; for example five
			// failures in a row advance the index five times and push tryTime to 5, and the sixth
			// failure only hides the loading view.
			if (tryTime < 5) {
				tryTime++;
				mMatchFriendListProxy.setPageIndex(mMatchFriendListProxy.getPageIndex() + 1);
				Log.e("match", "QUERY_MATCH_USER_LIST_NEXT_DATA_FAILURE  requestMatchUserList");
				requestMatchUserList();
			} else {
				dismissProgress();
			}

		} else if (entity.getAction().equals("QUERY_MATCH_USER_DISLIKE_FAILED")
				|| entity.getAction().equals("QUERY_MATCH_USER_LIKE_FAILED")) {
			// Failed like or dislike posts only show an error; the card has already left the
			// stack.
			Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onLike(AdapterView<?> parent, View view, int position, int type) {
		// A like plays the right-swipe sound, only when the user's match sound setting is on.
		if (User.getInstance().ismMatchSound()) {
			mSoundPool.play(R.raw.audio_match_right);
		}

		Logger.trace("peipei_like");
		// The tip shows while its flag is true and no such alert is open; its button clears the
		// flag in memory and in preferences, so it does not return for this uid.
		if (mFirstUserLike && mUserFirstLikeTipsAlert == null) {

			Logger.trace("peipei_friend_right_show");
			IMAlert.Builder builder = new IMAlert.Builder(getActivity());
			builder.setEditable(false);
			builder.setTitle("真棒！");
			builder.setMessage("如果对方也喜欢你了，你们就可以开始聊天啦！");
			builder.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			builder.setIsShowNegativeButton(View.GONE);
			builder.setNeutralButton("知道了", new IMAlert.IOnClickListener() {

				@Override
				public void onClick(View v, int which) {
					mFirstUserLike = false;
					SharedPreferencesUtil.getInstance(getActivity()).setBoolean(
							User.getInstance().getUid() + "MATCH_FRIEND_FIRST_LIKE_TIPS", false);
					if (mUserFirstLikeTipsAlert != null) {
						mUserFirstLikeTipsAlert.dismiss();
						mUserFirstLikeTipsAlert = null;
					}
				}
			});
			mUserFirstLikeTipsAlert = builder.create();
			mUserFirstLikeTipsAlert.show();
		}

		// The swiped item is read from the container's adapter at the swiped position, and the
		// request is skipped when none is found.
		MatchUserItem item = (MatchUserItem) parent.getAdapter().getItem(position);
		if (item != null) {
			mMatchFriendListProxy.postLikeUserRequest(item);
		}
	}

	@Override
	public void onDislike(AdapterView<?> parent, View view, int position, int type) {
		// A dislike plays the left-swipe sound, again only when the user's match sound setting is
		// on.
		if (User.getInstance().ismMatchSound()) {
			mSoundPool.play(R.raw.audio_match_left);
		}

		Logger.trace("peipei_unlike");

		// Same one-time tip logic as onLike, using the dislike flag and preference key.
		if (mFirstUserDisLike && mUserFirstDisLikeTipsAlert == null) {

			Logger.trace("peipei_friend_left_show");
			IMAlert.Builder builder = new IMAlert.Builder(getActivity());
			builder.setEditable(false);
			builder.setTitle("就是这样！");
			builder.setMessage("好的，我们记住了您的选择，对方不会再出现啦！");
			builder.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			builder.setIsShowNegativeButton(View.GONE);
			builder.setNeutralButton("知道了", new IMAlert.IOnClickListener() {

				@Override
				public void onClick(View v, int which) {
					mFirstUserDisLike = false;
					SharedPreferencesUtil.getInstance(getActivity()).setBoolean(
							User.getInstance().getUid() + "MATCH_FRIEND_FIRST_DISLIKE_TIPS", false);
					if (mUserFirstDisLikeTipsAlert != null) {
						mUserFirstDisLikeTipsAlert.dismiss();
						mUserFirstDisLikeTipsAlert = null;
					}
				}
			});
			mUserFirstDisLikeTipsAlert = builder.create();
			mUserFirstDisLikeTipsAlert.show();
		}

		MatchUserItem item = (MatchUserItem) parent.getAdapter().getItem(position);

		if (CardContainer.DEBUG) {
			Log.v("Swipe", "I dislike the card");
		}
		if (item != null) {
			mMatchFriendListProxy.postDisLikeUserRequest(item);
		}
	}

	/**
	 * The three-argument swipe callbacks delegate with type 0.
	 */
	@Override
	public void onLike(AdapterView<?> parent, View view, int position) {
		onLike(parent, view, position, 0);
	}

	@Override
	public void onDislike(AdapterView<?> parent, View view, int position) {
		onDislike(parent, view, position, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (CardContainer.DEBUG)
			Log.d("match", "onActivityResult  requestCode = " + requestCode + " resultCode = " + resultCode);
		switch (requestCode) {
		case ACTIVITY_FOR_RESULT_USER_DETAIL:
			// From user detail, 101 swipes the current card right and 100 swipes it left; both
			// leave the switch and reach the 102 check below, which cannot pass for them.
			if (resultCode == 101) {
				mFriendCardContainer.getmOnNextCardListener().likeToNext();
				break;
			} else if (resultCode == 100) {
				mFriendCardContainer.getmOnNextCardListener().dislikeToNext();
				break;
			}
			// Any other detail result redraws the cards and then goes on to the 102 check.
			if (mFriendCardAdapter != null) {
				mFriendCardAdapter.notifyDataSetChanged();
			}
			break;

		// A settings result goes straight to the 102 check.
		case ACTIVITY_FOR_RESULT_MATCH_SETTING:
			break;
		case ACTIVITY_FOR_RESULT_PERSON_INFO:
			// Returning from personal info advances the card stack only when the profile is
			// complete, and returns before the 102 check.
			if(UserInfo.isInfoComplete() ) {
				mFriendCardContainer.getmOnNextCardListener().dislikeToNext(1);
			}
			return;
		case ACTIVITY_FOR_RESULT_PERSON_PHOTO:
			User user = User.getInstance();
			if (user != null) {
				UserInfo info = user.getUserInfo();
				// Returning from the photo screen advances the card stack only if the user now has
				// an icon.
				if (info != null && !StringUtils.isEmpty(info.icon) ) {
					mFriendCardContainer.getmOnNextCardListener().dislikeToNext(1);
				}
			}
			return;
		default:
			return;
		}
		// 用户详情和匹配设置返回后都检查设置是否有改动
		if (resultCode == 102) {
			boolean isRefresh = data.getExtras().getBoolean("match_user_setting_changed");
			if (isRefresh) {
				if (CardContainer.DEBUG)
					Log.d("match", "fragment onActivityResult userChanged");
				refreshData();
			}
		}
	}

}
