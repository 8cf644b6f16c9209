/*
 * Shows job postings as a swipeable card stack and reacts to swipes, loading cards page by page
 * through MatchJobListProxy. Proxy results come back to onResponse as action strings, which fill
 * or extend the adapter, show the empty or overflow backgrounds, or retry after failures. After
 * each page load the uids of normal cards go to UserStateService, and querySucceed copies each
 * user's online flag back onto the cards. A like or dislike plays a sound and shows a one-time tip
 * dialog; a like also records history, posts a like request and may open the match screen. A
 * city-change broadcast, the settings screen's result and a settings action all call refreshData,
 * which resets the proxy's page index to 1 and reloads.
 */
package com.dortefen.peipei.job.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.FriendInfo;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.imservice.UserStateService;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.proxy.ConversationProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.receiver.CityChangedReceiver;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.audio.SoundPoolWrapper;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.activity.MatchJobSettingActivity;
import com.dortefen.peipei.job.activity.MatchUserSuccessActivity;
import com.dortefen.peipei.job.adapter.MatchJobCardAdapter;
import com.dortefen.peipei.job.model.MatchJobItem;
import com.dortefen.peipei.job.proxy.MatchJobListProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the card container's swipe listener, its item-click listener, the click handler for the
 * background layouts and settings button, and the callback for online-state queries.
 */
public class MatchJobFragment extends BaseFragment implements CardContainer.OnCardItemDismissedListener, AdapterView.OnItemClickListener, View.OnClickListener, UserStateService.IUserQueryCallback {

    /**
     * Request codes checked in onActivityResult; each one picks how the card stack advances or
     * whether the list reloads.
     */
    public static final int ACTIVITY_FOR_RESULT_JOB_DETAIL = 1;
    public static final int ACTIVITY_FOR_RESULT_MATCH_SETTING = 2;
    public static final int ACTIVITY_FOR_RESULT_JOB_SETTING = 3;

    private CardContainer mJobCardContainer;
    private MatchJobCardAdapter mJobCardAdapter;
    private IMRelativeLayout mBackgroundErrorLayout;
    private IMRelativeLayout mBackgroundOverFlowLayout;
    private IMRelativeLayout mBackgroundEmptyLayout;
    private IMTextView mEmptyTextOne;
    private IMTextView mEmptyTextTwo;

    private MatchJobListProxy mMatchJobListProxy;

    /**
     * Maps uid to FriendInfo from the latest online-state query; it is cleared and rebuilt on
     * every querySucceed.
     */
    private Map<Long, FriendInfo>   mInfoMap;

    private SoundPoolWrapper mSoundPool;
    /**
     * Stays true until the user taps the like tip's button; loaded from per-user preferences in
     * onCreate.
     */
    private boolean mFirstJobLike;
    private boolean mFirstJobDisLike;
    /**
     * True only when neither tip has been acknowledged; it lets the left-right hint animation run
     * once, on the first page load.
     */
    private boolean mShowTipsAnimation;
    /**
     * A non-null alert field means that dialog is on screen, so it is not built again; each button
     * handler sets it back to null.
     */
    private IMAlert mJobFirstLikeTipsAlert;
    private IMAlert mJobFirstDisLikeTipsAlert;
    private IMAlert mJobOverflowTipsAlert;

    private ConversationProxy   mConversationProxy;

    private RelativeLayout mLoadingView;
    /**
     * Counts consecutive automatic retries after a failed page fetch; dismissProgress resets it to
     * 0.
     */
    private int tryTime = 0 ;

    // 接收cityupdate的广播
    private CityChangedReceiver mCityChangedReceive = new CityChangedReceiver(new CityChangedReceiver.IOnCityChangedListener() {
        @Override
        public void onCityChanged() {
            refreshData();
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The proxy posts its results through the fragment's callback handler, so they arrive in
        // onResponse.
        mMatchJobListProxy = new MatchJobListProxy(getProxyCallbackHandler(), mActivity);

        IntentFilter filter = new IntentFilter();
        filter.addAction("notify_city_changed");
        getIMActivity().registerReceiver(mCityChangedReceive, filter);

        // The key is prefixed with the uid so each account keeps its own tip flag; the default of
        // true means the tip has not yet been seen.
        mFirstJobLike = SharedPreferencesUtil.getInstance(getActivity()).getBoolean(User.getInstance().getUid() + "MATCH_JOB_FIRST_LIKE_TIPS", true);

        mFirstJobDisLike = SharedPreferencesUtil.getInstance(getActivity()).getBoolean(User.getInstance().getUid() + "MATCH_JOB_FIRST_DISLIKE_TIPS", true);

        mShowTipsAnimation = mFirstJobLike && mFirstJobDisLike;

        mConversationProxy = new ConversationProxy(getProxyCallbackHandler(), getActivity());

        // Two streams are enough for the left and right swipe clips, which are loaded here and
        // played by resource id in onDislike and onLike.
        mSoundPool = new SoundPoolWrapper(2, AudioManager.STREAM_MUSIC, 0);
        mSoundPool.load(getActivity(), R.raw.audio_match_left, 1);
        mSoundPool.load(getActivity(), R.raw.audio_match_right, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.match_job_fragment_layout, container, false);

        mJobCardContainer = (CardContainer)rootView.findViewById(R.id.card_view_job);
        // Fetches the next page when the last card becomes visible, so new cards arrive before the
        // stack runs out.
        mJobCardContainer.setOnLastItemVisible(new CardContainer.OnLastItemVisible() {
            @Override
            public void onVisible() {
                requestMatchJobList();
            }
        });
        mJobCardContainer.setOnCardItemDismissedListener(this);
        mJobCardContainer.setOnItemClickListener(this);

        mBackgroundErrorLayout = (IMRelativeLayout)rootView.findViewById(R.id.error_background_layout);
        mBackgroundErrorLayout.setOnClickListener(this);
        mBackgroundOverFlowLayout = (IMRelativeLayout)rootView.findViewById(R.id.overflow_background_layout);
        mBackgroundEmptyLayout = (IMRelativeLayout)rootView.findViewById(R.id.empty_background_layout);
        mBackgroundEmptyLayout.setOnClickListener(this);
        mEmptyTextOne = (IMTextView)rootView.findViewById(R.id.empty_background_text_one);
        mEmptyTextTwo = (IMTextView)rootView.findViewById(R.id.empty_background_text_two);

        rootView.findViewById(R.id.setting_button).setOnClickListener(this);

        mLoadingView = (RelativeLayout)rootView.findViewById(R.id.loading_view_layout);

        // Fetches only when the container has no cards, so recreating the view does not reload
        // cards already held.
        if(mJobCardContainer.isEmpty()) {

            requestMatchJobList();
        }

        return rootView;
    }

    /**
     * Hides the empty and overflow backgrounds, shows the loading view and asks the proxy for the
     * page at its current index; the outcome arrives later in onResponse.
     */
    private void requestMatchJobList() {
        mBackgroundEmptyLayout.setVisibility(View.INVISIBLE);
        mBackgroundOverFlowLayout.setVisibility(View.INVISIBLE);

        // The container is hidden only when empty, so cards already on screen stay visible while
        // the next page loads.
        if(mJobCardContainer.isEmpty()) {
            mJobCardContainer.setVisibility(View.INVISIBLE);
        }
        playProgress();
        LocationInfo locationInfo = IMLocaltionService.getInstance().getJobLocationInfo();
        // Warns about a missing city only when tryTime is 0, so automatic retries after a failure
        // don't repeat the notice; the request is sent even without a city.
        if((null == locationInfo || !StringUtils.isNotEmpty(IMLocaltionService.getInstance().getJobLocationInfo().getCityId())) && tryTime== 0) {
            Crouton.makeText(getActivity(), getResources().getString(R.string.location_error),Style.FAIL).show();
        }
        mMatchJobListProxy.getMatchJobList();
    }

    /**
     * Empties the adapter and reloads from page 1.
     */
    public void refreshData() {
        Log.d("MatchJobFragment","refreshData");
        if (null != mJobCardAdapter) {
            mJobCardAdapter.clear();
            mJobCardAdapter.notifyDataSetInvalidated();
        }
        // Each successful page response adds 1 to the index: after this reset, a first-page
        // success sets it to 2 and the next one to 3.
        mMatchJobListProxy.setPageIndex(1);

        requestMatchJobList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        getIMActivity().unregisterReceiver(mCityChangedReceive);
        mSoundPool.release();
        if (null != mMatchJobListProxy) {
            mMatchJobListProxy.destroy();
        }
        if (null != mConversationProxy) {
            mConversationProxy.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // Tapping the error or empty background retries the fetch at the current page index.
        case R.id.error_background_layout:
        case R.id.empty_background_layout:
            requestMatchJobList();
            break;
        case R.id.setting_button:
            Intent mIntent = new Intent(getActivity(), MatchJobSettingActivity.class);
            // The result comes back as code 102 in onActivityResult and triggers a reload if the
            // settings changed.
            startActivityForResult(mIntent,ACTIVITY_FOR_RESULT_MATCH_SETTING);
            break;
        default:
            break;
        }
    }

    public void playProgress() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void dismissProgress() {
        // Resetting here means any finished response, or giving up after the retries, starts the
        // next failure with a fresh retry budget and lets the location warning show again.
        tryTime = 0 ;
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void querySucceed(List<FriendInfo> resultData) {
        if(CardContainer.DEBUG) {
            Log.w("match","querySucceed");
        }
        if(null == mInfoMap) {
            mInfoMap = new HashMap<Long, FriendInfo>();
        } else {
            mInfoMap.clear();
        }
        for(FriendInfo friendInfo : resultData) {
            mInfoMap.put(friendInfo.getUid(), friendInfo);
        }
        for(MatchJobItem jobItem : mJobCardAdapter.getmData()) {
            if(mInfoMap != null && jobItem.getType() == MatchJobItem.JOB_TYPE_NOMAL
                    && mInfoMap.containsKey(Long.parseLong(jobItem.getUid()))) {
                FriendInfo friendInfo = mInfoMap.get(Long.parseLong(jobItem.getUid()));
                jobItem.setOnline((friendInfo != null && friendInfo.getIsOnline()) ? 1 : 0);
            }
        }
        mJobCardAdapter.notifyDataSetChanged();
    }

    @Override
    public void queryError(int errorCode) {
        if(CardContainer.DEBUG) {
            Log.w("match","queryError");
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // Like result codes: 0 or 2 refresh the recent chats; 1 (daily limit reached) also
        // refreshes chats and may show the limit dialog; a negative code shows an error; other
        // positive codes do nothing. A non-numeric code is treated as an error.
        if(entity.getAction().equals("QUERY_MATCH_JOB_LIKE_SUCCEED")){
            MatchJobItem result = (MatchJobItem)entity.getData();
            try {
                int respCode = Integer.parseInt(result.getRespCode());
            if (respCode==0 || respCode==2){
                //请求会话列表
                mConversationProxy.getRecentChats();
            } else if (respCode == 1 ) { // 1超过上限
                //请求会话列表
                mConversationProxy.getRecentChats();
                // Holds the time the user last acknowledged the limit dialog, or 0 if never.
                long lastTime = SharedPreferencesUtil.getInstance(getActivity()).getLong(User.getInstance().getUid() + "MATCH_JOB_TIPS_LIMIT_DATE", 0);
                // Shows the dialog at most once per day: once it is acknowledged today,
                // isDateToday is true and it is skipped. The null check stops a second copy while
                // one is open.
                if(!DateUtil.isDateToday(lastTime) && null == mJobOverflowTipsAlert) {
                    Logger.trace("peipei_job_resumeup_show");
                    IMAlert.Builder builder=new IMAlert.Builder(getActivity());
                    builder.setEditable(false);
                    builder.setTitle("提醒！");
                    builder.setMessage("今天的简历投递次数已达到上限！");
                    builder.setMessageGravity(Gravity.CENTER);
                    builder.setIsShowNegativeButton(View.GONE);
                    builder.setNeutralButton("知道了", new IMAlert.IOnClickListener() {
                        @Override
                        public void onClick(View v, int which) {
                            SharedPreferencesUtil.getInstance(getActivity()).setLong(User.getInstance().getUid() + "MATCH_JOB_TIPS_LIMIT_DATE", System.currentTimeMillis());
                            mJobOverflowTipsAlert.dismiss();
                            mJobOverflowTipsAlert = null;
                        }
                    });

                    mJobOverflowTipsAlert = builder.create();
                    mJobOverflowTipsAlert.show();
                }
            } else if (respCode < 0 ){// 小于0异常
                Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error),Style.ALERT).show();
            }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error),Style.ALERT).show();
            }
        } else if(entity.getAction().equals("QUERY_MATCH_JOB_LIST_DATA_SUCCEED")){
            // First page: advance the page index, then create the adapter or replace its contents,
            // query online state for every normal card, and show the container.
            dismissProgress();

            mMatchJobListProxy.setPageIndex(mMatchJobListProxy.getPageIndex()+1);
            if(null == mJobCardAdapter){
                mJobCardAdapter = new MatchJobCardAdapter(getActivity(),this,(ArrayList<MatchJobItem>)entity.getData());
                mJobCardContainer.setAdapter(mJobCardAdapter);
            } else {
                mJobCardAdapter.clear();
                mJobCardAdapter.addAll((ArrayList<MatchJobItem>) entity.getData());
                mJobCardAdapter.notifyDataSetChanged();
            }
            List<Long> uidList = new ArrayList<Long>();
            // Uids are taken from every card in the adapter, so querySucceed can update each
            // normal card.
            for(MatchJobItem jobItem: mJobCardAdapter.getmData()) {
                if (jobItem.getType() == MatchJobItem.JOB_TYPE_NOMAL) {
                    uidList.add(Long.parseLong(jobItem.getUid()));
                }
            }

            UserStateService.getInstance().queryUserInfo(uidList, this);

            mJobCardContainer.setVisibility(View.VISIBLE);

            // Cleared before animating so later loads in this fragment skip the hint.
            if(mShowTipsAnimation) {
                mShowTipsAnimation = false;
                mJobCardContainer.leftAndRightAnimation();
            }

        } else if(entity.getAction().equals("QUERY_MATCH_JOB_LIST_NEXT_DATA_SUCCEED")) {
            // Next page: appends to the existing cards instead of replacing them, then queries
            // online state again for every normal card.
            dismissProgress();
            mMatchJobListProxy.setPageIndex(mMatchJobListProxy.getPageIndex()+1);
            mJobCardAdapter.addAll((ArrayList<MatchJobItem>)entity.getData());
            mJobCardAdapter.notifyDataSetChanged();
            List<Long> uidList = new ArrayList<Long>();
            for(MatchJobItem jobItem: mJobCardAdapter.getmData()) {
                if (jobItem.getType() == MatchJobItem.JOB_TYPE_NOMAL) {
                    uidList.add(Long.parseLong(jobItem.getUid()));
                }
            }

            UserStateService.getInstance().queryUserInfo(uidList, this);

            mJobCardContainer.setVisibility(View.VISIBLE);
        } else if(entity.getAction().equals("QUERY_MATCH_JOB_LIST_NEXT_DATA_EMPTY") || entity.getAction().equals("QUERY_MATCH_USER_LIST_NEXT_DATA_EMPTY")) {
            dismissProgress();
            mBackgroundEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyTextOne.setText("暂无满足条件的工作，请重新设置筛选条件");
            mEmptyTextTwo.setText("重新设置您的范围，发现更多工作");
        } else if(entity.getAction().equals("QUERY_MATCH_USER_LIST_NEXT_DATA_OVERFlOW")) {
            // The overflow background has no click listener here, so it offers no retry.
            dismissProgress();
            mBackgroundOverFlowLayout.setVisibility(View.VISIBLE);
        } else if(entity.getAction().equals("QUERY_MATCH_JOB_LIST_NEXT_DATA_FAILURE")) {
			//网络错误时，拉5次
            if(tryTime < 5) {
                tryTime ++ ;
                Log.e("match", "QUERY_MATCH_JOB_LIST_NEXT_DATA_FAILURE  requestMatchJobList");
                requestMatchJobList();
            } else {
                dismissProgress();
            }
        } else if(entity.getAction().equals("QUERY_MATCH_JOB_LIKE_FAILED")) {
            Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error),Style.ALERT).show();
        } else if("com.dortefen.peipei.job.activity.MatchJobSettingActivity.NOTIFY_SETTING_JOB_ACTION_OK".equals(entity.getAction())){
            refreshData();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onLike(AdapterView<?> parent, View view, int position,int type) {
        if(User.getInstance().ismMatchSound()) {
            mSoundPool.play(R.raw.audio_match_right);
        }
        // The tip reappears on each like until its button is tapped, because only that handler
        // clears mFirstJobLike.
        if(mFirstJobLike && null == mJobFirstLikeTipsAlert) {
            Logger.trace("peipei_job_right_show");
            IMAlert.Builder builder=new IMAlert.Builder(getActivity());
            builder.setEditable(false);
            builder.setTitle("机会来了！");
            builder.setMessage("已有简历将帮您投递简历，无简历将通过消息告知招聘方！");
            builder.setMessageGravity(Gravity.CENTER);
            builder.setIsShowNegativeButton(View.GONE);
            builder.setNeutralButton("知道了", new IMAlert.IOnClickListener() {
                @Override
                public void onClick(View v, int which) {
                    mFirstJobLike = false;
                    SharedPreferencesUtil.getInstance(getActivity()).setBoolean(User.getInstance().getUid() + "MATCH_JOB_FIRST_LIKE_TIPS", false);
                    mJobFirstLikeTipsAlert.dismiss();
                    mJobFirstLikeTipsAlert = null;
                }
            });
            mJobFirstLikeTipsAlert = builder.create();
            mJobFirstLikeTipsAlert.show();
        }
        final MatchJobItem item = (MatchJobItem)parent.getAdapter().getItem(position);

        if(null != item) {
            // Logs the job location as "longitude_latitude" along with the posting's info id.
            Logger.trace("peipei_unlike_head_click", "", "location", IMLocaltionService.getInstance().getJobLongitude() + "_"
                    + IMLocaltionService.getInstance().getJobLatitude(), "infoid", item.getInfoId());
            //新增两个历史喜欢值（类目，薪资）
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... params) {
                    MatchJobFragment.addLikeJobCategoryCate(getActivity(), item.getCateId());
                    MatchJobFragment.addLikeJobCategorySalary(getActivity(), item.getSalary());
                    return null;
                }
            }.execute();

            mMatchJobListProxy.postLikeJobRequest(item,type);

            //对方在线时直接进入匹配成功页
            if (item.getOnline() == 1) {
                Intent intent = new Intent(getActivity(), MatchUserSuccessActivity.class);
                intent.putExtra("type", "job");
                intent.putExtra("item_data", item);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDislike(AdapterView<?> parent, View view, int position,int type) {
        if(User.getInstance().ismMatchSound()) {
            mSoundPool.play(R.raw.audio_match_left);
        }
        final MatchJobItem item = (MatchJobItem)parent.getAdapter().getItem(position);
        if(null != item) {
            Logger.trace("peipei_like_head_click", "", "location", IMLocaltionService.getInstance().getJobLongitude() + "_"
                    + IMLocaltionService.getInstance().getJobLatitude(), "infoid", item.getInfoId());
        }

        if(mFirstJobDisLike && null == mJobFirstDisLikeTipsAlert) {
            Logger.trace("peipei_job_left_show");
            IMAlert.Builder builder=new IMAlert.Builder(getActivity());
            builder.setEditable(false);
            builder.setTitle("不要失望！");
            builder.setMessage("不喜欢不要紧，还有更多好的职位在等着你！");
            builder.setMessageGravity(Gravity.CENTER);
            builder.setIsShowNegativeButton(View.GONE);
            builder.setNeutralButton("知道了", new IMAlert.IOnClickListener() {
                @Override
                public void onClick(View v, int which) {
                    mFirstJobDisLike = false;
                    SharedPreferencesUtil.getInstance(getActivity()).setBoolean(User.getInstance().getUid() + "MATCH_JOB_FIRST_DISLIKE_TIPS", false);
                    if(null != mJobFirstDisLikeTipsAlert) {
                        mJobFirstDisLikeTipsAlert.dismiss();
                        mJobFirstDisLikeTipsAlert = null;
                    }
                }
            });
            mJobFirstDisLikeTipsAlert = builder.create();
            mJobFirstDisLikeTipsAlert.show();
        }
    }

    @Override
    public void onLike(AdapterView<?> parent, View view, int position) {
        onLike(parent,view,position,0);
    }

    @Override
    public void onDislike(AdapterView<?> parent, View view, int position) {
        onDislike(parent,view,position,0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(CardContainer.DEBUG) {
            Log.d("match", "onActivityResult  requestCode = " + requestCode + " resultCode = " + resultCode);
        }
        switch (requestCode) {
            case ACTIVITY_FOR_RESULT_JOB_DETAIL:
                if(resultCode == 101) {
                    mJobCardContainer.getmOnNextCardListener().likeToNext(1);
                } else if(resultCode == 100) {
                    mJobCardContainer.getmOnNextCardListener().dislikeToNext(1);
                }
                break;
            case ACTIVITY_FOR_RESULT_MATCH_SETTING:
                if(resultCode == 102) {

                    // Reading extras assumes the settings screen attaches an intent whenever it
                    // returns 102.
                    boolean jobChanged = data.getExtras().getBoolean("match_job_setting_changed");
                    if (jobChanged) {
                        if(CardContainer.DEBUG) {
                            Log.d("match","fragment onActivityResult jobChanged");
                        }
                        refreshData();
                    }

                }
                break;
            case ACTIVITY_FOR_RESULT_JOB_SETTING:
                mJobCardContainer.getmOnNextCardListener().likeToNext(1);
                break;

            default:
                break;
        }
    }

	// 记录最近10次喜欢的类目Id
    public static void addLikeJobCategoryCate(Context context, String cateid) {
        String cateStrings = SharedPreferencesUtil.getInstance(context).getString(User.getInstance().getUid() + "JOB_VISITE_HISTORY_CATEID_RANGE", "");
        if (StringUtils.isEmpty(cateStrings)) {
            SharedPreferencesUtil.getInstance(context).setString(User.getInstance().getUid() + "JOB_VISITE_HISTORY_CATEID_RANGE", cateid);
        } else {
            ArrayList<String> cateList = new ArrayList<String>(Arrays.asList(cateStrings.split(",")));
            int length = cateList.size();
            // With more than 9 entries the list is already full, so removing one before the append
            // keeps it at 10 or fewer.
            if (length > 9) {
                cateList.remove(0);
            }
            cateList.add(cateid);
            SharedPreferencesUtil.getInstance(context).setString(User.getInstance().getUid() + "JOB_VISITE_HISTORY_CATEID_RANGE", StringUtils.join(cateList, ","));
        }
    }

    // 记录最近10次喜欢的薪资范围
    public static void addLikeJobCategorySalary(Context context, String salary) {
        String salaryStrings = SharedPreferencesUtil.getInstance(context).getString(User.getInstance().getUid() + "JOB_VISITE_HISTORY_SALARY_RANGE", "");
        if (StringUtils.isEmpty(salaryStrings)) {
            SharedPreferencesUtil.getInstance(context).setString(User.getInstance().getUid() + "JOB_VISITE_HISTORY_SALARY_RANGE", salary);
        } else {
            ArrayList<String> salaryList = new ArrayList<String>(Arrays.asList(salaryStrings.split(",")));
            int length = salaryList.size();
            // Drops the oldest salary when ten or more are stored, so the list holds at most 10
            // after the append.
            if (length > 9) {
                salaryList.remove(0);
            }
            salaryList.add(salary);
            SharedPreferencesUtil.getInstance(context).setString(User.getInstance().getUid() + "JOB_VISITE_HISTORY_SALARY_RANGE", StringUtils.join(salaryList, ","));
        }
    }

}
