/*
 * Runs a two-tab swipe deck in which the user goes through suggested people or job postings, likes
 * or dislikes each card, and reacts to the server's replies. Each tab pairs a CardContainer with
 * an adapter and a list proxy. Tab clicks, the retry and empty backgrounds, the settings result
 * and a city-change broadcast lead to requestMatchUserList or requestMatchJobList, and the
 * proxies' replies come back through onResponse, keyed by action string. The active tab is not
 * stored in a field: each branch reads it from the visibility of the two tab underline images.
 * Swipes reach onLike and onDislike, which play a sound, show a one-time tip and post the choice.
 */
package com.dortefen.peipei.job.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMAlert.Builder;
import com.dortefen.bangbang.uicomponents.IMAlert.IOnClickListener;
import com.dortefen.bangbang.uicomponents.IMImageButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.FriendInfo;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.imservice.UserStateService;
import com.dortefen.peipei.common.proxy.ConversationProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.audio.SoundPoolWrapper;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.PersonalInfoActivity;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;
import com.dortefen.peipei.job.activity.MatchSettingActivity;
import com.dortefen.peipei.job.activity.MatchUserSuccessActivity;
import com.dortefen.peipei.job.adapter.MatchJobCardAdapter;
import com.dortefen.peipei.job.adapter.MatchUserCardAdapter;
import com.dortefen.peipei.job.model.MatchJobItem;
import com.dortefen.peipei.job.model.MatchUserItem;
import com.dortefen.peipei.job.proxy.MatchJobListProxy;
import com.dortefen.peipei.job.proxy.MatchUserListProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the swipe listener for both card containers, as the callback for the online-state query
 * on job posters, and as the click handler for the tabs and buttons wired in onCreateView.
 */
@SuppressWarnings("deprecation")
public class MatchFragment extends BaseFragment implements CardContainer.OnCardItemDismissedListener, UserStateService.IUserQueryCallback, AdapterView.OnItemClickListener, View.OnClickListener {

    public static final boolean SERVICE_DEBUG = true;

    /**
     * Kept from onAttach because onCreate builds the list proxies with it before any view exists,
     * and onCreateView casts it to JobMainInterfaceActivity to read the requested start page.
     */
    private Activity mActivity;

    /**
     * Each of the four flags starts true, read from preferences with true as the default. It turns
     * false only when the user taps the neutral button of the matching tip dialog, which also
     * writes false back under the uid-prefixed key.
     */
    private boolean mFirstUserLike;
    private boolean mFirstUserDisLike;
    private boolean mFirstJobLike;
    private boolean mFirstJobDisLike;

    private IMLinearLayout jobLayout;
    private IMLinearLayout friendLayout;
    private IMTextView jobTab;
    private IMTextView friendTab;
    private IMImageView jobSelected;
    private IMImageView friendSelected;

    private IMRelativeLayout mBackgroundErrorLayout;
    private IMRelativeLayout mBackgroundOverFlowLayout;
    private IMRelativeLayout mBackgroundEmptyLayout;
    private IMTextView mEmptyTextOne;
    private IMTextView mEmptyTextTwo;
    private SoundPoolWrapper mSoundPool;
    private CardContainer mFriendCardContainer;
    private CardContainer mJobCardContainer;
    private MatchUserCardAdapter mFriendCardAdapter;
    private MatchJobCardAdapter mJobCardAdapter;
    private MatchUserListProxy mMatchFriendListProxy;
    private MatchJobListProxy mMatchJobListProxy;
    private ConversationProxy mConversationProxy;

    /**
     * Each tip alert field is non-null only while that dialog is open. The null check in onLike
     * and onDislike uses this so a second swipe does not stack another dialog.
     */
    private IMAlert mUserFirstLikeTipsAlert;
    private IMAlert mUserFirstDisLikeTipsAlert;
    private IMAlert mJobFirstLikeTipsAlert;
    private IMAlert mJobFirstDisLikeTipsAlert;

    /**
     * Shared by the two job-like reply branches, so at most one daily-limit dialog exists at a
     * time. Its button clears the field again.
     */
    private IMAlert mJobOverflowTipsAlert;

    private RelativeLayout mLoadingView;

    /**
     * True only when none of the four first-time tips has been acknowledged. It is consumed by the
     * first friend list load that arrives while the friend tab is showing, which plays the
     * container's left-and-right hint animation once.
     */
    private boolean mShowTipsAnimation;

    /**
     * Created in onCreate but only registered between onResume and onPause, so city changes
     * broadcast while the fragment is paused are not seen.
     */
    private LocationBroadcastReceiver mLocationReceiver;

    /**
     * Counts consecutive retries after a next-page failure, up to 5. While it is above 0, the
     * location warning in the request methods is suppressed. dismissProgress sets it back to 0 on
     * any success, empty or overflow reply, or when retries run out.
     */
    private int tryTime = 0;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are per account because every key here is prefixed with the current uid. A
        // value of -1 means no gender choice has been saved yet.
        int friendSelectedGender =
                SharedPreferencesUtil.getInstance(getActivity()).getInt(User.getInstance().getUid() + "MATCH_FRIEND_GENDER_SELECT", -1);
        // Without a saved choice, default the match gender to the opposite of the user's own.
        if (friendSelectedGender == -1) {
            User user = User.getInstance();
            if (user != null) {
                UserInfo userInfo = user.getUserInfo();
                // Own profile sex wins when it is set and not "-1". For example, sex "1" stores 0
                // and sex "0" stores 1. Any other value stores nothing, so the key stays unset and
                // is checked again next time.
                if (userInfo != null && !StringUtils.isEmpty(userInfo.sex) && !"-1".equals(userInfo.sex)) {
                    if ("1".equals(userInfo.sex)) {
                        SharedPreferencesUtil.getInstance(getActivity()).setInt(User.getInstance().getUid() + "MATCH_FRIEND_GENDER_SELECT", 0);
                    } else if ("0".equals(userInfo.sex)) {
                        SharedPreferencesUtil.getInstance(getActivity()).setInt(User.getInstance().getUid() + "MATCH_FRIEND_GENDER_SELECT", 1);
                    }
                } else {
                    // Used only when the profile sex is empty or "-1". It applies the same 1→0 and
                    // 0→1 mapping to the third-party account's sex. If that is empty too, no
                    // default is written.
                    User.ThirdUserInfo thirdUserInfo = User.getInstance().getThirdUserInfo();
                    if (thirdUserInfo != null && !StringUtils.isEmpty(thirdUserInfo.sex)) {
                        if ("1".equals(thirdUserInfo.sex)) {
                            SharedPreferencesUtil.getInstance(getActivity()).setInt(User.getInstance().getUid() + "MATCH_FRIEND_GENDER_SELECT", 0);
                        } else if ("0".equals(thirdUserInfo.sex)) {
                            SharedPreferencesUtil.getInstance(getActivity()).setInt(User.getInstance().getUid() + "MATCH_FRIEND_GENDER_SELECT", 1);
                        }
                    }
                }
            }
        }
        // Both list proxies and the conversation proxy post to this fragment's callback handler,
        // which is why all of their results come in through onResponse.
        mMatchFriendListProxy = new MatchUserListProxy(getProxyCallbackHandler(), mActivity);
        mMatchJobListProxy = new MatchJobListProxy(getProxyCallbackHandler(), mActivity);
        mFirstUserLike = SharedPreferencesUtil.getInstance(getActivity()).getBoolean(User.getInstance().getUid() + "MATCH_FRIEND_FIRST_LIKE_TIPS", true);
        mFirstUserDisLike = SharedPreferencesUtil.getInstance(getActivity()).getBoolean(User.getInstance().getUid() + "MATCH_FRIEND_FIRST_DISLIKE_TIPS", true);
        mFirstJobLike = SharedPreferencesUtil.getInstance(getActivity()).getBoolean(User.getInstance().getUid() + "MATCH_JOB_FIRST_LIKE_TIPS", true);
        mFirstJobDisLike = SharedPreferencesUtil.getInstance(getActivity()).getBoolean(User.getInstance().getUid() + "MATCH_JOB_FIRST_DISLIKE_TIPS", true);
        // The first-swipe animation is shown only to a user who has seen none of the tips, so
        // acknowledging any single tip turns it off for good.
        mShowTipsAnimation = mFirstUserLike && mFirstUserDisLike && mFirstJobLike && mFirstJobDisLike;
        mConversationProxy = new ConversationProxy(getProxyCallbackHandler(), getActivity());
        // The pool allows two simultaneous streams on the music stream, one for each swipe sound.
        // Clips are loaded once here and played by resource id in onLike and onDislike.
        mSoundPool = new SoundPoolWrapper(2, AudioManager.STREAM_MUSIC, 0);
        mSoundPool.load(getActivity(), R.raw.audio_match_left, 1);
        mSoundPool.load(getActivity(), R.raw.audio_match_right, 1);
        mLocationReceiver = new LocationBroadcastReceiver();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The views looked up below are used throughout the class. onResponse and the request
        // methods assume onCreateView has already run.
        View rootView = inflater.inflate(R.layout.match_fragment, container, false);

        friendLayout = (IMLinearLayout) rootView.findViewById(R.id.match_friend_tab_layout);
        jobLayout = (IMLinearLayout) rootView.findViewById(R.id.match_job_tab_layout);
        friendTab = (IMTextView) rootView.findViewById(R.id.match_friend_tab);
        jobTab = (IMTextView) rootView.findViewById(R.id.match_job_tab);
        friendSelected = (IMImageView) rootView.findViewById(R.id.match_friend_tab_selected);
        jobSelected = (IMImageView) rootView.findViewById(R.id.match_job_tab_selected);

        friendLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);

        IMImageButton settingBtn = (IMImageButton) rootView.findViewById(R.id.setting_btn);
        settingBtn.setOnClickListener(this);
        IMTextView cameraBtn = (IMTextView) rootView.findViewById(R.id.post_photo);
        cameraBtn.setOnClickListener(this);

        mFriendCardContainer = (CardContainer) rootView.findViewById(R.id.card_view_user);
        // Reaching the last visible card asks for the next page. The proxy's page index, advanced
        // on each successful reply, decides which page comes back.
        mFriendCardContainer.setOnLastItemVisible(new CardContainer.OnLastItemVisible() {
            @Override public void onVisible() {
                requestMatchUserList();
            }
        });
        mFriendCardContainer.setOnCardItemDismissedListener(this);
        mFriendCardContainer.setOnItemClickListener(this);
        mJobCardContainer = (CardContainer) rootView.findViewById(R.id.card_view_job);
        mJobCardContainer.setOnLastItemVisible(new CardContainer.OnLastItemVisible() {
            @Override public void onVisible() {
                requestMatchJobList();
            }
        });
        mJobCardContainer.setOnCardItemDismissedListener(this);
        mJobCardContainer.setOnItemClickListener(this);

        mBackgroundErrorLayout = (IMRelativeLayout) rootView.findViewById(R.id.error_background_layout);
        mBackgroundErrorLayout.setOnClickListener(this);

        mBackgroundOverFlowLayout = (IMRelativeLayout) rootView.findViewById(R.id.overflow_background_layout);
        mBackgroundEmptyLayout = (IMRelativeLayout) rootView.findViewById(R.id.empty_background_layout);
        mBackgroundEmptyLayout.setOnClickListener(this);
        mEmptyTextOne = (IMTextView) rootView.findViewById(R.id.empty_background_text_one);
        mEmptyTextTwo = (IMTextView) rootView.findViewById(R.id.empty_background_text_two);
        // This second settings button opens the same screen as setting_btn, through the shared
        // case in onClick.
        rootView.findViewById(R.id.setting_button).setOnClickListener(this);

        mLoadingView = (RelativeLayout) rootView.findViewById(R.id.loading_view_layout);

        // A target page of "peipei_job" opens the job tab and anything else opens the friend tab.
        // performClick runs the matching onClick branch, which sets the tab state and, when that
        // container reports empty, requests the first page.
        String targetPage = ((JobMainInterfaceActivity) mActivity).getTargetPage();
        if ("peipei_job".equals(targetPage)) {
            jobLayout.performClick();
        } else {
            friendLayout.performClick();
        }

        return rootView;
    }

    private void requestMatchUserList() {
        // Clears any earlier empty or overflow background before a new request. An empty deck is
        // hidden so that only the loading view shows until a reply arrives. A deck that still has
        // cards stays visible under the loader.
        mBackgroundEmptyLayout.setVisibility(View.INVISIBLE);
        mBackgroundOverFlowLayout.setVisibility(View.INVISIBLE);
        if (mFriendCardContainer.isEmpty()) {
            mFriendCardContainer.setVisibility(View.INVISIBLE);
        }
        playProgress();
        // The warning appears when either job coordinate still compares equal to Double.MIN_VALUE,
        // and only when tryTime is 0. Automatic retries therefore do not repeat the toast. The
        // request is sent either way.
        if ((Double.compare(IMLocaltionService.getInstance().getJobLongitude(), Double.MIN_VALUE) == 0 ||
                Double.compare(IMLocaltionService.getInstance().getJobLatitude(), Double.MIN_VALUE) == 0) && tryTime == 0) {
            Crouton.makeText(getActivity(), getResources().getString(R.string.location_error), Style.FAIL).show();

        }

        mMatchFriendListProxy.getMatchUserList();
    }

    /**
     * This mirrors requestMatchUserList for the job deck, with the same location check and loader
     * handling.
     */
    private void requestMatchJobList() {
        mBackgroundEmptyLayout.setVisibility(View.INVISIBLE);
        mBackgroundOverFlowLayout.setVisibility(View.INVISIBLE);
        if (mJobCardContainer.isEmpty()) {
            mJobCardContainer.setVisibility(View.INVISIBLE);
        }
        playProgress();
        if ((Double.compare(IMLocaltionService.getInstance().getJobLongitude(), Double.MIN_VALUE) == 0 ||
                Double.compare(IMLocaltionService.getInstance().getJobLatitude(), Double.MIN_VALUE) == 0) && tryTime == 0) {
            Crouton.makeText(getActivity(), getResources().getString(R.string.location_error), Style.FAIL).show();
        }
        mMatchJobListProxy.getMatchJobList();
    }

    @Override public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered on every pause, so the receiver only reacts
        // while the fragment is in the foreground.
        getActivity().registerReceiver(mLocationReceiver, new IntentFilter("notify_city_changed"));
    }

    @Override public void onPause() {
        super.onPause();
        if (mLocationReceiver != null) {
            getActivity().unregisterReceiver(mLocationReceiver);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Frees the sound pool loaded in onCreate. Playing a sound after this point is not
        // expected, because swipes need the views and the fragment is going away.
        mSoundPool.release();
    }

    @Override public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.setting_btn:
            case R.id.setting_button:
                Intent intent = new Intent(getActivity(), MatchSettingActivity.class);
                // Passes 1 when the friend tab is active and 0 when the job tab is. The result
                // comes back in onActivityResult under ACTIVITY_FOR_RESULT_MATCH_SETTING.
                intent.putExtra("table", friendSelected.getVisibility() == View.VISIBLE ? 1 : 0);
                startActivityForResult(intent, ACTIVITY_FOR_RESULT_MATCH_SETTING);
                break;
            // Selecting a tab recolours both labels, swaps the underline images and hides the
            // other deck. The underline visibility set here is the tab state that the rest of the
            // class reads.
            case R.id.match_friend_tab_layout:
                Logger.trace("peipei_friend_click");
                friendTab.setTextColor(getResources().getColor(R.color.match_red_text));
                jobTab.setTextColor(getResources().getColor(R.color.match_grey_text));
                friendSelected.setVisibility(View.VISIBLE);
                jobSelected.setVisibility(View.INVISIBLE);
                mJobCardContainer.setVisibility(View.INVISIBLE);
                // A deck that already holds cards is just shown again, keeping its position. Only
                // an empty one triggers a network request.
                if (mFriendCardContainer.isEmpty()) {
                    requestMatchUserList();
                } else {
                    mFriendCardContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.match_job_tab_layout:
                Logger.trace("peipei_job_tab_click");
                friendTab.setTextColor(getResources().getColor(R.color.match_grey_text));
                jobTab.setTextColor(getResources().getColor(R.color.match_red_text));
                friendSelected.setVisibility(View.INVISIBLE);
                jobSelected.setVisibility(View.VISIBLE);
                mFriendCardContainer.setVisibility(View.INVISIBLE);
                if (mJobCardContainer.isEmpty()) {
                    requestMatchJobList();
                } else {
                    mJobCardContainer.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.post_photo:
                Logger.trace("publish_click");
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            // Tapping either the error or the empty background retries the active tab's list.
            // Which list that is follows from which underline is visible.
            case R.id.error_background_layout:
            case R.id.empty_background_layout:
                if (friendSelected.getVisibility() == View.VISIBLE) {
                    requestMatchUserList();
                } else {
                    requestMatchJobList();
                }
                break;
            default:
                break;
        }

    }

    public void playProgress() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void dismissProgress() {
        // Besides hiding the loader, this ends any retry run, so the next failure starts again
        // with up to five retries.
        tryTime = 0;
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps uid to FriendInfo from the latest online-state query. It is created on first use and
     * cleared on each later query, so it never keeps entries from an earlier result.
     */
    private Map<Long, FriendInfo> mInfoMap;

    @Override public void querySucceed(List<FriendInfo> resultData) {
        if (CardContainer.DEBUG) {
            Log.w("match", "querySucceed");
        }
        if (mInfoMap == null) {
            mInfoMap = new HashMap<Long, FriendInfo>();
        } else {
            mInfoMap.clear();
        }
        for (FriendInfo item : resultData) {
            mInfoMap.put(item.getUid(), item);
        }

        // Marks each job card whose poster uid appears in the result as online (1) or offline (0).
        // Cards whose uid is missing from the result keep their previous flag. onLike later reads
        // this flag to decide whether to open the match success screen.
        for (MatchJobItem jobItem : mJobCardAdapter.getmData()) {
            if (mInfoMap != null && mInfoMap.containsKey(Long.parseLong(jobItem.getUid()))) {
                FriendInfo info = mInfoMap.get(Long.parseLong(jobItem.getUid()));
                jobItem.setOnline(info != null && info.getIsOnline() ? 1 : 0);
            }
        }
        mJobCardAdapter.notifyDataSetChanged();
    }

    @Override public void queryError(int errorCode) {
        if (CardContainer.DEBUG) {
            Log.w("match", "queryError");
        }
    }

    /**
     * These request codes select the branch in onActivityResult. The detail codes come back with
     * result 101 or 100 to drive the deck; the settings code comes back with result 102.
     */
    public static final int ACTIVITY_FOR_RESULT_USER_DETAIL = 0;
    public static final int ACTIVITY_FOR_RESULT_JOB_DETAIL = 1;
    public static final int ACTIVITY_FOR_RESULT_MATCH_SETTING = 2;

    /**
     * Dispatches on the proxy action string. Like and dislike replies carry a single item whose
     * string response code is parsed. List replies carry an ArrayList of items for the matching
     * adapter.
     */
    @Override protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        if (entity.getAction().equals("QUERY_MATCH_USER_LIKE_SUCCEED")) {
            MatchUserItem result = (MatchUserItem) entity.getData();
            try {
                // A response code that is not a number lands in the catch below and shows the
                // generic error toast, the same as a negative code.
                int respCode = Integer.parseInt(result.getRespCode());
                // Code 3 refreshes recent chats and opens the match success screen with the liked
                // person's item. Codes 0 to 2 do nothing here. Negative codes show the error
                // toast.
                if (respCode == 3) {
                    mConversationProxy.getRecentChats();
                    Intent intent = new Intent(getActivity(), MatchUserSuccessActivity.class);
                    intent.putExtra("type", "friend");
                    intent.putExtra("item_data", result);
                    startActivity(intent);
                } else if (respCode < 0) {
                    Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT).show();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT).show();
            }
        } else if (entity.getAction().equals("QUERY_MATCH_USER_DISLIKE_SUCCEED")) {
            MatchUserItem result = (MatchUserItem) entity.getData();
            try {
                int respCode = Integer.parseInt(result.getRespCode());
                if (respCode < 0) {
                    Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT).show();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT).show();
            }
        } else if (entity.getAction().equals("QUERY_MATCH_JOB_MUCH_LIKE_SUCCEED")) {
            MatchJobItem result = (MatchJobItem) entity.getData();
            try {
                int respCode = Integer.parseInt(result.getRespCode());
                // Codes 0 and 2 only refresh recent chats. Code 1 refreshes them as well and also
                // may show the daily-limit notice. Negative codes show the error toast.
                if (respCode == 0 || respCode == 2) {
                    mConversationProxy.getRecentChats();
                } else if (respCode == 1) {
                    mConversationProxy.getRecentChats();
                    // The notice is shown at most once per calendar day. Dismissing it stores the
                    // current time, and DateUtil.isDateToday on that stored time skips the dialog
                    // until the date changes. The stored default of 0 means it is shown the first
                    // time.
                    long jobTipsDate = SharedPreferencesUtil.getInstance(getActivity()).getLong(User.getInstance().getUid() + "MATCH_JOB_TIPS_LIMIT_DATE", 0);
                    if (!DateUtil.isDateToday(jobTipsDate)) {
                        if (mJobOverflowTipsAlert == null) {
                            Logger.trace("peipei_job_resumeup_show");
                            IMAlert.Builder builder = new IMAlert.Builder(getActivity());
                            builder.setEditable(false);
                            builder.setTitle("提醒！");
                            builder.setMessage("今天的简历投递次数已达到上限！");
                            builder.setMessageGravity(Gravity.CENTER);
                            builder.setIsShowNegativeButton(View.GONE);
                            builder.setNeutralButton("知道了", new IMAlert.IOnClickListener() {
                                @Override public void onClick(View view, int which) {
                                    // Only the neutral button records the date. Closing the dialog
                                    // any other way leaves the stored date unchanged.
                                    SharedPreferencesUtil.getInstance(getActivity())
                                            .setLong(User.getInstance().getUid() + "MATCH_JOB_TIPS_LIMIT_DATE", System.currentTimeMillis());
                                    mJobOverflowTipsAlert.dismiss();
                                    mJobOverflowTipsAlert = null;
                                }
                            });
                            mJobOverflowTipsAlert = builder.create();
                            mJobOverflowTipsAlert.show();
                        }
                    }
                } else if (respCode < 0) {
                    Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT).show();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT).show();
            }
        } else if (entity.getAction().equals("QUERY_MATCH_JOB_LIKE_SUCCEED")) {
            MatchJobItem result = (MatchJobItem) entity.getData();
            try {
                int respCode = Integer.parseInt(result.getRespCode());
                // Unlike the branch above, this reply never refreshes recent chats. Code 1 leads
                // only to the same once-a-day limit dialog.
                if (respCode == 1) {
                    long jobTipsDate = SharedPreferencesUtil.getInstance(getActivity()).getLong(User.getInstance().getUid() + "MATCH_JOB_TIPS_LIMIT_DATE", 0);
                    if (!DateUtil.isDateToday(jobTipsDate)) {
                        if (mJobOverflowTipsAlert == null) {
                            Logger.trace("peipei_job_resumeup_show");
                            IMAlert.Builder builder = new IMAlert.Builder(getActivity());
                            builder.setEditable(false);
                            builder.setTitle("提醒！");
                            builder.setMessage("今天的简历投递次数已达到上限！");
                            builder.setMessageGravity(Gravity.CENTER);
                            builder.setIsShowNegativeButton(View.GONE);
                            builder.setNeutralButton("知道了", new IMAlert.IOnClickListener() {
                                @Override public void onClick(View view, int which) {
                                    SharedPreferencesUtil.getInstance(getActivity())
                                            .setLong(User.getInstance().getUid() + "MATCH_JOB_TIPS_LIMIT_DATE", System.currentTimeMillis());
                                    mJobOverflowTipsAlert.dismiss();
                                    mJobOverflowTipsAlert = null;
                                }
                            });
                            mJobOverflowTipsAlert = builder.create();
                            mJobOverflowTipsAlert.show();
                        }
                    }
                } else if (respCode < 0) {
                    Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT).show();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT).show();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else if (entity.getAction().equals("QUERY_MATCH_USER_LIST_DATA_SUCCEED")) {
            dismissProgress();
            // The page index advances after each successful page, so the next last-card request
            // asks for the following page.
            mMatchFriendListProxy.setPageIndex(mMatchFriendListProxy.getPageIndex() + 1);
            // The first page creates the adapter and attaches it to the container. Later pages of
            // this action are appended to the existing cards.
            if (mFriendCardAdapter == null) {
                mFriendCardAdapter = new MatchUserCardAdapter(getActivity(), this, (ArrayList<MatchUserItem>) entity.getData());
                mFriendCardContainer.setAdapter(mFriendCardAdapter);
            } else {
                mFriendCardAdapter.addAll((ArrayList<MatchUserItem>) entity.getData());
                mFriendCardAdapter.notifyDataSetChanged();
            }
            if (friendSelected.getVisibility() == View.VISIBLE) {
                mFriendCardContainer.setVisibility(View.VISIBLE);
                // The hint animation is spent on the first friend page shown while the friend tab
                // is visible. A page that loads while the job tab is active leaves it pending.
                if (mShowTipsAnimation) {
                    mShowTipsAnimation = false;
                    mFriendCardContainer.leftAndRightAnimation();
                }
            }
        } else if (entity.getAction().equals("QUERY_MATCH_USER_LIST_NEXT_DATA_SUCCEED")) {
            dismissProgress();
            mMatchFriendListProxy.setPageIndex(mMatchFriendListProxy.getPageIndex() + 1);
            // A next-page reply expects the adapter to exist already, because an earlier
            // first-page reply created it.
            mFriendCardAdapter.addAll((ArrayList<MatchUserItem>) entity.getData());
            mFriendCardAdapter.notifyDataSetChanged();
            if (friendSelected.getVisibility() == View.VISIBLE) {
                mFriendCardContainer.setVisibility(View.VISIBLE);
            }
        } else if (entity.getAction().equals("QUERY_MATCH_JOB_LIST_DATA_SUCCEED")) {
            dismissProgress();
            mMatchJobListProxy.setPageIndex(mMatchJobListProxy.getPageIndex() + 1);
            // Unlike the friend branch, a first-page job reply with an existing adapter clears it
            // and replaces its contents rather than appending.
            if (mJobCardAdapter == null) {
                mJobCardAdapter = new MatchJobCardAdapter(getActivity(), this, (ArrayList<MatchJobItem>) entity.getData());
                mJobCardContainer.setAdapter(mJobCardAdapter);
            } else {
                mJobCardAdapter.clear();
                mJobCardAdapter.addAll((ArrayList<MatchJobItem>) entity.getData());
                mJobCardAdapter.notifyDataSetChanged();
            }
            // Every poster uid now in the job deck, not only the new page's, is sent to
            // UserStateService. The reply arrives in querySucceed or queryError with this fragment
            // as the callback.
            List<Long> uidList = new ArrayList<Long>();
            for (MatchJobItem item : mJobCardAdapter.getmData()) {
                uidList.add(Long.valueOf(Long.parseLong(item.getUid())));
            }
            UserStateService.getInstance().queryUserInfo(uidList, this);

            if (jobSelected.getVisibility() == View.VISIBLE) {
                mJobCardContainer.setVisibility(View.VISIBLE);
            }

        } else if (entity.getAction().equals("QUERY_MATCH_JOB_LIST_NEXT_DATA_SUCCEED")) {
            dismissProgress();
            mMatchJobListProxy.setPageIndex(mMatchJobListProxy.getPageIndex() + 1);
            mJobCardAdapter.addAll((ArrayList<MatchJobItem>) entity.getData());
            mJobCardAdapter.notifyDataSetChanged();
            List<Long> uidList = new ArrayList<Long>();
            for (MatchJobItem item : mJobCardAdapter.getmData()) {
                uidList.add(Long.valueOf(Long.parseLong(item.getUid())));
            }
            UserStateService.getInstance().queryUserInfo(uidList, this);

            if (jobSelected.getVisibility() == View.VISIBLE) {
                mJobCardContainer.setVisibility(View.VISIBLE);
            }
        } else if (entity.getAction().equals("QUERY_MATCH_JOB_LIST_NEXT_DATA_EMPTY")
                || entity.getAction().equals("QUERY_MATCH_USER_LIST_NEXT_DATA_EMPTY")) {
            dismissProgress();
            // One empty background serves both tabs. Its two lines of text are chosen by the
            // active tab at the moment the reply arrives.
            mBackgroundEmptyLayout.setVisibility(View.VISIBLE);
            if (friendSelected.getVisibility() == View.VISIBLE) {
                mEmptyTextOne.setText("暂无满足条件的朋友，请重新设置筛选条件");
                mEmptyTextTwo.setText("重新设置您的范围，发现更多朋友");
            } else {
                mEmptyTextOne.setText("暂无满足条件的工作，请重新设置筛选条件");
                mEmptyTextTwo.setText("重新设置您的范围，发现更多工作");
            }
        } else if (entity.getAction().equals("QUERY_MATCH_USER_LIST_NEXT_DATA_OVERFlOW")) {
            // Only the friend list has an overflow reply. It shows a separate background and ends
            // the loader.
            dismissProgress();
            mBackgroundOverFlowLayout.setVisibility(View.VISIBLE);
        } else if (entity.getAction().equals("QUERY_MATCH_USER_LIST_NEXT_DATA_FAILURE")) {
            // Trace: failures one through five each increment tryTime, skip past the failing page
            // and, when the friend tab is active, request again. A sixth failure finds tryTime at
            // 5 and only hides the loader, which also resets the count.
            if (tryTime < 5) {
                tryTime++;
                mMatchFriendListProxy.setPageIndex(mMatchFriendListProxy.getPageIndex() + 1);
                if (friendSelected.getVisibility() == View.VISIBLE) {
                    Log.e("match", "QUERY_MATCH_USER_LIST_NEXT_DATA_FAILURE  requestMatchUserList");
                    requestMatchUserList();
                }
            } else {
                dismissProgress();
            }
        } else if (entity.getAction().equals("QUERY_MATCH_JOB_LIST_NEXT_DATA_FAILURE")) {
            // The job retry counts the same way, but it leaves the page index unchanged, so the
            // same page is asked for again.
            if (tryTime < 5) {
                tryTime++;
                if (jobSelected.getVisibility() == View.VISIBLE) {
                    Log.e("match", "QUERY_MATCH_JOB_LIST_NEXT_DATA_FAILURE  requestMatchJobList");
                    requestMatchJobList();
                }
            } else {
                dismissProgress();
            }
        } else if (entity.getAction().equals("QUERY_MATCH_USER_DISLIKE_FAILED")
                || entity.getAction().equals("QUERY_MATCH_USER_LIKE_FAILED")
                || entity.getAction().equals("QUERY_MATCH_JOB_LIKE_FAILED")) {
            Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT).show();
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override public void onLike(AdapterView<?> parent, View view, int position, int total) {
        // The sound plays only when the user's sound preference is on. The right-swipe clip is
        // used for likes, the left-swipe clip for dislikes.
        if (User.getInstance().ismMatchSound()) {
            mSoundPool.play(R.raw.audio_match_right);
        }
        // Both decks share this listener. The deck is identified by comparing the parent view with
        // each container reference.
        if (parent == mFriendCardContainer) {
            Logger.trace("peipei_like");

            // The first-like tip keeps appearing on later likes until its button is tapped. The
            // like request is sent whether or not the tip is showing.
            if (mFirstUserLike) {
                if (mUserFirstLikeTipsAlert == null) {
                    Logger.trace("peipei_friend_right_show");
                    Builder builder = new Builder(getActivity());
                    builder.setEditable(false);
                    builder.setTitle("真棒！");
                    builder.setMessage("如果对方也喜欢你了，你们就可以开始聊天啦！");
                    builder.setMessageGravity(Gravity.CENTER);
                    builder.setIsShowNegativeButton(View.GONE);
                    builder.setNeutralButton("知道了", new IOnClickListener() {
                        @Override public void onClick(View view, int which) {
                            mFirstUserLike = false;
                            SharedPreferencesUtil.getInstance(getActivity()).setBoolean(User.getInstance().getUid() + "MATCH_FRIEND_FIRST_LIKE_TIPS", false);
                            mUserFirstLikeTipsAlert.dismiss();
                            mUserFirstLikeTipsAlert = null;
                        }
                    });
                    mUserFirstLikeTipsAlert = builder.create();
                    mUserFirstLikeTipsAlert.show();
                }
            }

            // The swiped card is read from the adapter by position. A null item skips the request.
            MatchUserItem item = (MatchUserItem) parent.getAdapter().getItem(position);
            if (item != null) {
                mMatchFriendListProxy.postLikeUserRequest(item);
            }
        } else if (parent == mJobCardContainer) {
            if (mFirstJobLike) {
                if (mJobFirstLikeTipsAlert == null) {
                    Logger.trace("peipei_job_right_show");
                    Builder builder = new Builder(getActivity());
                    builder.setEditable(false);
                    builder.setTitle("职位已申请！");
                    builder.setMessage("有简历将帮您投递简历，无简历将通过消息告知招聘方！");
                    builder.setMessageGravity(Gravity.CENTER);
                    builder.setIsShowNegativeButton(View.GONE);
                    builder.setNeutralButton("知道了", new IOnClickListener() {
                        @Override public void onClick(View view, int which) {
                            mFirstJobLike = false;
                            SharedPreferencesUtil.getInstance(getActivity()).setBoolean(User.getInstance().getUid() + "MATCH_JOB_FIRST_LIKE_TIPS", false);
                            mJobFirstLikeTipsAlert.dismiss();
                            mJobFirstLikeTipsAlert = null;
                        }
                    });
                    mJobFirstLikeTipsAlert = builder.create();
                    mJobFirstLikeTipsAlert.show();
                }
            }

            // The item is final because the background task below captures it.
            final MatchJobItem item = (MatchJobItem) parent.getAdapter().getItem(position);
            if (item != null) {
                Logger.trace("peipei_unlike_head_click", "", "location",
                        IMLocaltionService.getInstance().getJobLongitude() + "_"+IMLocaltionService.getInstance().getJobLatitude(),
                        "infoid", item.getInfoId());

                // Records the liked job's category and salary into the per-user history on a
                // background thread. The two preference writes therefore run off the UI thread,
                // and their order relative to the like request is not fixed.
                new AsyncTask<Void, Void, Void>() {

                    @Override protected Void doInBackground(Void... params) {
                        addLikeJobCategoryCate(getActivity(), item.getCateId());
                        addLikeJobCategorySalary(getActivity(), item.getSalary());
                        return null;
                    }
                }.execute();
            }

            if (item != null) {
                // The count of cards passed by the container goes into the job like request. The
                // three-argument onLike overload passes 0.
                mMatchJobListProxy.postLikeJobRequest(item, total);
                // A job whose poster was marked online by querySucceed opens the match success
                // screen right away, without waiting for the server reply.
                if (item.getOnline() == 1) {
                    Intent intent = new Intent(getActivity(), MatchUserSuccessActivity.class);
                    intent.putExtra("type", "job");
                    intent.putExtra("item_data", item);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * This mirrors onLike with the left-swipe sound and the dislike tips. For a job card no
     * request is posted here; only the trace event and the tip are issued.
     */
    @Override public void onDislike(AdapterView<?> parent, View view, int position, int total) {
        if (User.getInstance().ismMatchSound()) {
            mSoundPool.play(R.raw.audio_match_left);
        }
        if (parent == mFriendCardContainer) {
            Logger.trace("peipei_unlike");
            if (mFirstUserDisLike) {
                if (mUserFirstDisLikeTipsAlert == null) {
                    Logger.trace("peipei_friend_left_show");
                    Builder builder = new Builder(getActivity());
                    builder.setEditable(false);
                    builder.setTitle("就是这样！");
                    builder.setMessage("好的，我们记住了您的选择，对方不会再出现啦！");
                    builder.setMessageGravity(Gravity.CENTER);
                    builder.setIsShowNegativeButton(View.GONE);
                    builder.setNeutralButton("知道了", new IOnClickListener() {
                        @Override public void onClick(View view, int which) {
                            mFirstUserDisLike = false;
                            SharedPreferencesUtil.getInstance(getActivity()).setBoolean(User.getInstance().getUid() + "MATCH_FRIEND_FIRST_DISLIKE_TIPS", false);
                            mUserFirstDisLikeTipsAlert.dismiss();
                            mUserFirstDisLikeTipsAlert = null;
                        }
                    });
                    mUserFirstDisLikeTipsAlert = builder.create();
                    mUserFirstDisLikeTipsAlert.show();
                }
            }

            MatchUserItem item = (MatchUserItem) parent.getAdapter().getItem(position);
            if (CardContainer.DEBUG) {
                Log.v("Swipe", "I dislike the card");
            }
            if (item != null) {
                mMatchFriendListProxy.postDisLikeUserRequest(item);
            }
        } else if (parent == mJobCardContainer) {
            MatchJobItem item = (MatchJobItem) parent.getAdapter().getItem(position);
            if (null != item) {
                Logger.trace("peipei_like_head_click", "", "location",
                        IMLocaltionService.getInstance().getJobLongitude() + "_"+IMLocaltionService.getInstance().getJobLatitude(),
                        "infoid", item.getInfoId());
            }
            if (mFirstJobDisLike) {
                if (mJobFirstDisLikeTipsAlert == null) {
                    Logger.trace("peipei_job_left_show");
                    Builder builder = new Builder(getActivity());
                    builder.setEditable(false);
                    builder.setTitle("不要失望！");
                    builder.setMessage("不喜欢不要紧，还有更多好的职位在等着你！");
                    builder.setMessageGravity(Gravity.CENTER);
                    builder.setIsShowNegativeButton(View.GONE);
                    builder.setNeutralButton("知道了", new IOnClickListener() {
                        @Override public void onClick(View view, int which) {
                            mFirstJobDisLike = false;
                            SharedPreferencesUtil.getInstance(getActivity()).setBoolean(User.getInstance().getUid() + "MATCH_JOB_FIRST_DISLIKE_TIPS", false);
                            mJobFirstDisLikeTipsAlert.dismiss();
                            mJobFirstDisLikeTipsAlert = null;
                        }
                    });
                    mJobFirstDisLikeTipsAlert = builder.create();
                    mJobFirstDisLikeTipsAlert.show();
                }
            }
        }
    }

    /**
     * Container callbacks without a card count are routed to the four-argument versions with a
     * total of 0.
     */
    @Override public void onLike(AdapterView<?> parent, View view, int position) {
        onLike(parent, view, position, 0);
    }

    @Override public void onDislike(AdapterView<?> parent, View view, int position) {
        onDislike(parent, view, position, 0);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (CardContainer.DEBUG) {
            Log.d("match", "onActivityResult  requestCode = " + requestCode + " resultCode = " + resultCode);
        }
        switch (requestCode) {
            // A result of 101 from the user detail screen likes the top card and 100 dislikes it,
            // both through the container's next-card listener. Any other result only refreshes the
            // deck.
            case ACTIVITY_FOR_RESULT_USER_DETAIL:
                if (resultCode == 101) {
                    mFriendCardContainer.getmOnNextCardListener().likeToNext();
                } else if (resultCode == 100) {
                    mFriendCardContainer.getmOnNextCardListener().dislikeToNext();
                } else {
                    mFriendCardAdapter.notifyDataSetChanged();
                }
                break;
            case ACTIVITY_FOR_RESULT_JOB_DETAIL:
                if (resultCode == 101) {
                    // Job detail results drive the job deck the same way, passing 1 to the
                    // next-card calls. Other results do nothing.
                    mJobCardContainer.getmOnNextCardListener().likeToNext(1);
                } else if (resultCode == 100) {
                    mJobCardContainer.getmOnNextCardListener().dislikeToNext(1);
                }
                break;
            case ACTIVITY_FOR_RESULT_MATCH_SETTING:
                // Only result 102 is handled. Each changed side has its deck emptied and its page
                // index reset to 1. The active tab's list is then requested whether or not
                // anything changed.
                if (resultCode == 102) {
                    boolean userChanged = data.getExtras().getBoolean("match_user_setting_changed");
                    boolean jobChanged = data.getExtras().getBoolean("match_job_setting_changed");
                    if (userChanged) {
                        if (CardContainer.DEBUG) {
                            Log.d("match", "fragment onActivityResult userChanged");
                        }
                        if (mFriendCardAdapter != null) {
                            mFriendCardAdapter.clear();
                            mFriendCardAdapter.notifyDataSetInvalidated();
                        }
                        mMatchFriendListProxy.setPageIndex(1);
                    }
                    if (jobChanged) {
                        if (CardContainer.DEBUG) {
                            Log.d("match", "fragment onActivityResult jobChanged");
                        }
                        if (mJobCardAdapter != null) {
                            mJobCardAdapter.clear();
                            mJobCardAdapter.notifyDataSetInvalidated();
                        }
                        mMatchJobListProxy.setPageIndex(1);
                    }
                    if (friendSelected.getVisibility() == View.VISIBLE) {
                        requestMatchUserList();
                    } else {
                        requestMatchJobList();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps a comma-separated history of at most ten category ids. With an empty stored value, the
     * id is stored alone.
     */
    public static void addLikeJobCategoryCate(Context context, String cateid) {
        String cateStrings = SharedPreferencesUtil.getInstance(context)
                .getString(User.getInstance().getUid() + "JOB_VISITE_HISTORY_CATEID_RANGE", "");
        if (StringUtils.isEmpty(cateStrings)) {
            SharedPreferencesUtil.getInstance(context)
                    .setString(User.getInstance().getUid() + "JOB_VISITE_HISTORY_CATEID_RANGE", cateid);
        } else {
            ArrayList<String> cateList = new ArrayList<String>(Arrays.asList(cateStrings.split(",")));
            // Example: a stored history of ten ids "a" through "j" drops "a" and appends the new
            // id, so ten remain. With nine stored ids nothing is dropped and the list grows to
            // ten.
            if (cateList.size() > 9) {
                cateList.remove(0);
            }
            cateList.add(cateid);
            SharedPreferencesUtil.getInstance(context)
                    .setString(User.getInstance().getUid() + "JOB_VISITE_HISTORY_CATEID_RANGE",
                            StringUtils.join(cateList, ","));
        }
    }

    /**
     * Salary history follows the same ten-entry rule as the category history, under its own
     * uid-prefixed key.
     */
    public static void addLikeJobCategorySalary(Context context, String salary) {
        String salaryStrings = SharedPreferencesUtil.getInstance(context)
                .getString(User.getInstance().getUid() + "JOB_VISITE_HISTORY_SALARY_RANGE", "");
        if (StringUtils.isEmpty(salaryStrings)) {
            SharedPreferencesUtil.getInstance(context)
                    .setString(User.getInstance().getUid() + "JOB_VISITE_HISTORY_SALARY_RANGE", salary);
        } else {
            ArrayList<String> salaryList = new ArrayList<String>(Arrays.asList(salaryStrings.split(",")));
            if (salaryList.size() > 9) {
                salaryList.remove(0);
            }
            salaryList.add(salary);
            SharedPreferencesUtil.getInstance(context)
                    .setString(User.getInstance().getUid() + "JOB_VISITE_HISTORY_SALARY_RANGE",
                            StringUtils.join(salaryList, ","));
        }
    }

    /**
     * Handles the city-change broadcast registered in onResume.
     */
    private class LocationBroadcastReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // On a city change, both decks are emptied and hidden because their cards belong
                // to the old location. Only the active tab is reloaded; the other reloads when its
                // tab is next selected and its container reports empty.
                if (intent.getAction().equals("notify_city_changed")) {
                    if (mFriendCardAdapter != null) {
                        mFriendCardAdapter.clear();
                        mFriendCardAdapter.notifyDataSetInvalidated();
                        mFriendCardContainer.setVisibility(View.INVISIBLE);
                    }
                    if (mJobCardAdapter != null) {
                        mJobCardAdapter.clear();
                        mJobCardAdapter.notifyDataSetInvalidated();
                        mJobCardContainer.setVisibility(View.INVISIBLE);
                    }
                    if (friendSelected.getVisibility() == View.VISIBLE) {
                        requestMatchUserList();
                    } else {
                        requestMatchJobList();
                    }
                }
            }
        }
    }
}
