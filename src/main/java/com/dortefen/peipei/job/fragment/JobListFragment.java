/*
 * Shows two job lists, nearby jobs and hot positions, under a header that slides out of the way,
 * together with entry buttons, a city picker and a button for creating a resume. FindJobProxy is
 * built in onCreate and started in onCreateView. Its replies come back through the fragment's
 * callback handler into onResponse, which tells them apart by action name, fills the adapters and
 * chooses what is visible from mCurrentTab. Picking a city goes through UserProxy
 * (GET_LOCATION_BY_CITY, then GET_58_LOCATION). Then IMLocaltionService is told of the change, and
 * the receiver registered in onCreate reloads both lists. The receiver is unregistered in
 * onDestroy.
 */
package com.dortefen.peipei.job.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.vo.City;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.receiver.CityChangedReceiver;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.CityActionSheetActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.activity.JobCategoryActivity;
import com.dortefen.peipei.job.activity.JobCreateResumeActivity;
import com.dortefen.peipei.job.activity.JobDetailActivity;
import com.dortefen.peipei.job.activity.TongchengRecruitActivity;
import com.dortefen.peipei.job.adapter.JobHotListAdapter;
import com.dortefen.peipei.job.adapter.JobNearListAdapter;
import com.dortefen.peipei.job.model.JobCategoryItem;
import com.dortefen.peipei.job.model.JobHotPositionData;
import com.dortefen.peipei.job.model.JobNearListData;
import com.dortefen.peipei.job.model.MatchJobSettingVo;
import com.dortefen.peipei.job.proxy.FindJobProxy;
import com.dortefen.peipei.job.proxy.UserProxy;

import java.util.ArrayList;

/**
 * Passes itself as the click listener for the entry buttons, both tabs, the empty-state layout and
 * the city label. All those clicks therefore arrive in onClick, while the head bar's right button
 * arrives in onRightBtnClick.
 */
public class JobListFragment extends BaseFragment implements IMHeadBar.IOnRightBtnClickListener {

    /** Data **/
    private JobCategoryItem mJobCategoryItem = new JobCategoryItem("job", "", "", "list", "", "", "", "", "", "{'cmcstitle':'附近工作'," +
            "'near':'1'}", "", "", "");
    private MatchJobSettingVo matchJobSettingVo;
    /**
     * Replaced by a new list on each refresh and extended on each further page. The adapter is
     * handed the current reference through setmData each time.
     */
    private ArrayList<JobNearListData> mNearListData;
    private ArrayList<JobHotPositionData> mHotListData;

    /** View **/
    private IMHeadBar mHeadbar;
    /**
     * Layout that is moved up and down by translationY. After the first layout pass it gets a
     * negative bottom margin equal to getScrollHeight().
     */
    private LinearLayout mScrollLayout;
    private LinearLayout mTabLayout;
    private RelativeLayout mDividerLayout;
    private LinearLayout mTitleLayout;
    private Button mAllTimeEntry;
    private Button mPartTimeEntry;
    private Button mTongchengEntry;
    private RelativeLayout mNearPosition;
    private Button mNearPositionBt;
    private View mNearPositionUnderline;
    private RelativeLayout mHotPosition;
    private Button mHotPositionBt;
    private View mHotPositionUnderline;
    private PullToRefreshListView mNearListView;
    private PullToRefreshListView mHotListview;
    private JobHotListAdapter mHotListAdapter;
    private JobNearListAdapter mNearListAdapter;
    private LinearLayout mNoDataLayout;
    private FindJobProxy mProxy;

    private UserProxy mUserProxy;

    /**
     * These two flags are always flipped together, to opposite values, inside the animators. So
     * exactly one of onPullUp and onPullDown can start an animation at a time.
     */
    private boolean mCanMoveTop = true;// 页面是否可以向上移动。默认是可以
    private boolean mMoveBottom = false;// 页面是否在向下移动,默认为不在移动
    /**
     * Set when an animation starts and cleared when it ends. It stops a second gesture from
     * starting an animation while one is still running.
     */
    private boolean mIsAnimation = false;// 页面是否开始执行动画。默认为不执行
    private IMTextView mSetCity;


    /**
     * Shared by both lists. It records the Y of the finger at DOWN and at the latest MOVE, and
     * decides at UP whether to slide the header. Example: DOWN at 400 and last MOVE at 250 give
     * newY < downY, so onPullUp hides the header.
     */
    private View.OnTouchListener mListViewOnTouchListener = new View.OnTouchListener() {

        private int newY;
        private int downY;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    downY = (int) event.getY();
                    // Starting newY at downY makes a tap with no MOVE compare equal at UP, so a
                    // plain tap never moves the header.
                    newY = downY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    newY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Compares the last MOVE position with the DOWN position. A finger moving down
                    // (larger Y) slides the header back in; a finger moving up slides it out, and
                    // equal values leave it where it is.
                    if(newY > downY) {
                        Logger.d(getTag(), downY + "|" + newY+"|up");
                        onPullDown();
                    }
                    else if(newY < downY)
                    {
                        Logger.d(getTag(), downY+"|"+newY+"|down");
                        onPullUp();
                    }


                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the list still scrolls and
            // pull-to-refresh still sees the gesture.
            return false;
        }
    };

    private String selectCityId = null;

    /**
     * Opens the detail screen and passes the clicked nearby item itself as the "params" extra.
     */
    private AdapterView.OnItemClickListener mNearPositionItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Logger.trace("job_nearbyjob_click");
            // The item is taken from the AdapterView's own adapter, so the position is resolved by
            // the adapter the list actually shows.
            JobNearListData data = (JobNearListData) adapterView.getAdapter().getItem(position);

            Intent intent = new Intent(getIMActivity(), JobDetailActivity.class);
            intent.putExtra("params", data);
            startActivity(intent);
        }
    };

    /**
     * Copies the hot item into a JobNearListData, so JobDetailActivity receives the same "params"
     * type from both lists. The numeric infoID is turned into a string by concatenation.
     */
    private AdapterView.OnItemClickListener mHotPositionItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Logger.trace("job_onlinejob_click");
            JobHotPositionData data = (JobHotPositionData) adapterView.getAdapter().getItem(position);

            JobNearListData reData = new JobNearListData();
            reData.setPagetype(data.getPagetype());
            reData.setList_name(data.getList_name());
            reData.setInfoID(data.getInfoID()+"");
            reData.setLocal_name(data.getLocal_name());
            reData.setDispCateId(data.getCateid());

            Intent intent = new Intent(getIMActivity(), JobDetailActivity.class);
            intent.putExtra("params",reData);
            startActivity(intent);
        }
    };

    /**
     * For the nearby list, a pull from the top replaces the list through refreshList and a pull
     * from the bottom asks for more through getList. Both use the same mJobCategoryItem.
     */
    private PullToRefreshBase.OnRefreshListener2<IMListView> mNearListViewListener = new PullToRefreshBase.OnRefreshListener2<IMListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<IMListView> pullToRefreshBase) {
            mProxy.refreshList(mJobCategoryItem);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<IMListView> pullToRefreshBase) {
            mProxy.getList(mJobCategoryItem);
        }
    };

    /**
     * The hot list is set to PULL_FROM_START, so only the pull-down callback is ever needed. It
     * reloads the whole hot list.
     */
    private PullToRefreshBase.OnRefreshListener2<IMListView> mHotListViewListener = new PullToRefreshBase.OnRefreshListener2<IMListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<IMListView> pullToRefreshBase) {
            mProxy.getHotPosition();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<IMListView> pullToRefreshBase) {

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created here, before onCreateView, because onCreateView and every listener call
        // mProxy.
        mProxy = new FindJobProxy(this.getProxyCallbackHandler());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notify_city_changed");
        // Registered on the host activity. onDestroy unregisters this same receiver, so the two
        // calls stay paired.
        getIMActivity().registerReceiver(mCityChangedReceive, intentFilter);

        // Stored per user id. When nothing is stored for this user the lookup yields null, and a
        // default object is used instead.
        matchJobSettingVo = (MatchJobSettingVo) SharedPreferencesUtil.getObject("MatchJobSettingVo" + User.getInstance().getUid());
        if (matchJobSettingVo == null) {
            matchJobSettingVo = new MatchJobSettingVo();
        }
    }

    private final String TYPE_NEAR = "TYPE_NEAR";
    private final String TYPE_HOT = "TYPE_HOT";
    /**
     * Starts on the nearby tab. This matches onCreateView hiding the hot list at first.
     */
    private String mCurrentTab = TYPE_NEAR;
    /**
     * When the city changes, both lists are reloaded and the busy state is shown. That state is
     * cleared by the nearby and hot responses in onResponse.
     */
    private CityChangedReceiver mCityChangedReceive = new CityChangedReceiver(new CityChangedReceiver.IOnCityChangedListener() {
        @Override
        public void onCityChanged() {
            setOnBusy(true);
            mProxy.refreshList(mJobCategoryItem);
            mProxy.getHotPosition();
        }
    });

    private void changedCity() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.job_list_fragment, container, false);

        mHeadbar = (IMHeadBar) rootView.findViewById(R.id.headbar);
        mHeadbar.setRightButtonText(R.string.publish_resume);
        mHeadbar.setOnRightBtnClickListener(this);

        mScrollLayout = (LinearLayout) rootView.findViewById(R.id.job_scroll_layout);
        mTabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        mDividerLayout = (RelativeLayout) rootView.findViewById(R.id.job_divider_layout);
        mTitleLayout = (LinearLayout) rootView.findViewById(R.id.job_title_layout);

        mAllTimeEntry = (Button) rootView.findViewById(R.id.all_time_job_bt);
        mAllTimeEntry.setOnClickListener(this);
        mPartTimeEntry = (Button) rootView.findViewById(R.id.part_time_job_bt);
        mPartTimeEntry.setOnClickListener(this);
        mTongchengEntry = (Button) rootView.findViewById(R.id.tongcheng_bt);
        mTongchengEntry.setOnClickListener(this);

        //Tab初始化为最新列表
        mNearPosition = (RelativeLayout) rootView.findViewById(R.id.near_job_rl);
        mNearPositionBt = (Button) rootView.findViewById(R.id.near_job_bt);
        mNearPosition.setOnClickListener(this);
        mNearPositionBt.setOnClickListener(this);
        mNearPositionUnderline = rootView.findViewById(R.id.near_position_underline);

        mHotPosition = (RelativeLayout) rootView.findViewById(R.id.hot_job_rl);
        mHotPositionBt = (Button) rootView.findViewById(R.id.hot_job_bt);
        mHotPosition.setOnClickListener(this);
        mHotPositionBt.setOnClickListener(this);
        mHotPositionUnderline = rootView.findViewById(R.id.hot_position_underline);

        mNoDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data_ll);
        mNoDataLayout.setOnClickListener(this);
        mNearListView = (PullToRefreshListView) rootView.findViewById(R.id.near_list);
        // BOTH lets the nearby list refresh from the top and load further pages from the bottom.
        mNearListView.setMode(PullToRefreshBase.Mode.BOTH);
        mNearListView.setOnRefreshListener(mNearListViewListener);
        mNearListView.setOnItemClickListener(mNearPositionItemClickListener);
        //scroll
        mNearListView.getRefreshableView().setOnTouchListener(mListViewOnTouchListener);
        /*******************
         * 最新 Adapter init
         ******************/
        mNearListData = new ArrayList<JobNearListData>();
        // The adapter starts with the same empty list object. onResponse later swaps in new lists
        // through setmData.
        mNearListAdapter = new JobNearListAdapter(getIMActivity(), mNearListData);
        mNearListView.setAdapter(mNearListAdapter);


        /********************
         * 热门 Adapter init
         ******************/
        mHotListview = (PullToRefreshListView) rootView.findViewById(R.id.hot_list);

        mHotListData = new ArrayList<JobHotPositionData>();
        mHotListAdapter = new JobHotListAdapter(getIMActivity(), mHotListData);
        mHotListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mHotListview.setOnRefreshListener(mHotListViewListener);
        mHotListview.setOnItemClickListener(mHotPositionItemClickListener);
        //scroll
        mHotListview.getRefreshableView().setOnTouchListener(mListViewOnTouchListener);

        mHotListview.setAdapter(mHotListAdapter);
        // Hidden because mCurrentTab starts as TYPE_NEAR. showCurrentSelect makes it visible when
        // the hot tab is chosen.
        mHotListview.setVisibility(View.GONE);

        mSetCity = (IMTextView) rootView.findViewById(R.id.set_city);
        mSetCity.setOnClickListener(this);
        // Leaves the label's layout text when no job location or no city name is known.
        setCity();
        //first load most list
        mJobCategoryItem.setPagetype("list");
        // Both lists are requested at once, so switching tabs can show hot positions without
        // waiting for a new request.
        mProxy.refreshList(mJobCategoryItem);
        mProxy.getHotPosition();


        // Posted so it runs after layout, when the heights are measured; before that
        // getScrollHeight() would return 0. Example: a 40 px divider and a 60 px title give a
        // bottom margin of -100. Translating the layout up by the same 100 px then leaves no gap
        // at the bottom.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                Logger.d(getTag(), "scrollheight=" + getScrollHeight() );

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, -getScrollHeight());
                mScrollLayout.setLayoutParams(layoutParams);
            }
        });

        return rootView;
    }


    /**
     * 下拉列表，向下移动页面 两个列表都有用到
     */
    private void onPullDown() {

        // Runs only while the header is hidden (mMoveBottom) and no animation is running;
        // otherwise the gesture is ignored.
        if (!mIsAnimation && mMoveBottom){

            // Animates translationY from minus the header height back to 0. Example: with a height
            // of 100 it goes from -100 to 0 over 700 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(mScrollLayout, "translationY",-getScrollHeight(),0);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame also sets Y to the same value. The flags are flipped on the first
                    // frame, while mIsAnimation already blocks other gestures.
                    mScrollLayout.setY((Integer)animation.getAnimatedValue());

                    mCanMoveTop =true;
                    mMoveBottom =false;
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsAnimation =true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsAnimation =false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });


            animator.setDuration(700);
            animator.start();
        }

    }

    /**
     * 上拉列表，向上移动页面
     *
     */
    private void onPullUp() {

        // The mirror of onPullDown: it acts only while the header is showing (mCanMoveTop) and
        // nothing is animating.
        if(!mIsAnimation  && mCanMoveTop){
            // Slides from 0 to minus the header height, so the tabs and lists move up by exactly
            // the part that getScrollHeight measures.
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mScrollLayout,"translationY",0,-getScrollHeight());
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mScrollLayout.setY((Integer)animation.getAnimatedValue());

                    mCanMoveTop =false;
                    mMoveBottom =true;
                }
            });


            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsAnimation =true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsAnimation =false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });


            objectAnimator.setDuration(700);
            objectAnimator.start();
        }

    }

    /**
     * 获取滑动区域高度，用以计算移动高度
     * @return
     */
    private int getScrollHeight(){
        // Sums the divider and title heights, for example 40 + 60 = 100 px. The sum is 0 until
        // layout has run, which is why onCreateView reads it in a posted Runnable.
        return mDividerLayout.getHeight() + mTitleLayout.getHeight();
    }


    private void setCity() {
        LocationInfo info = IMLocaltionService.getInstance().getJobLocationInfo();
        // Both a location and a non-empty city name are needed; otherwise the label keeps its
        // current text.
        if(info != null && !StringUtils.isEmpty(info.getCityName())) {
            mSetCity.setText(info.getCityName());
        }
    }


    @Override
    public void onClick(View v) {
        // Each tab's layout and its button share one case, so a tap on either selects the same
        // tab.
        switch (v.getId()) {
            case R.id.all_time_job_bt:
                Logger.trace("job_fulltime_click");
                Intent intentFull = new Intent(getIMActivity(), JobCategoryActivity.class);
                intentFull.putExtra("from", JobCategoryActivity.FULL_TIME_JOB_CATEGORY);
                startActivity(intentFull);
                break;
            case R.id.part_time_job_bt:
                Logger.trace("job_parttime_click");
                Intent intentPart = new Intent(getIMActivity(), JobCategoryActivity.class);
                intentPart.putExtra("from", JobCategoryActivity.PART_TIME_JOB_CATEGORY);
                startActivity(intentPart);


                // Only logs the current coordinates and city. Any exception, for example from a
                // null last location, is printed, and the click still completes because the
                // activity was already started.
                try {
                    double lng = IMLocaltionService.getInstance().getmLongtitude();
                    Logger.d(this.getTag(), lng);
                    double lat = IMLocaltionService.getInstance().getmLatitude();
                    Logger.d(this.getTag(), lat);
                    String localname = IMLocaltionService.getInstance().getmLastLocationInfo().getCityName();
                    Logger.d(this.getTag(), localname);
                }catch (Exception e){
                    e.printStackTrace();
                }


                break;
            case R.id.tongcheng_bt:
                Logger.trace("job_fasthire_click");
                Intent intent = new Intent(getIMActivity(), TongchengRecruitActivity.class);
                intent.putExtra("SOURCE", "TONGCHENG");
                startActivity(intent);
                break;
            case R.id.near_job_rl:
            case R.id.near_job_bt:
                Logger.trace("job_nearpostion_click");
                showCurrentSelect(TYPE_NEAR);
                break;
            case R.id.hot_job_rl:
            case R.id.hot_job_bt:
                Logger.trace("job_hot_click");
                showCurrentSelect(TYPE_HOT);
                break;
            case R.id.no_data_ll:
                reloadList();
                break;
            case R.id.set_city:
                Intent in = new Intent(getActivity(), CityActionSheetActivity.class);
                in.putExtra("title_name", "城市");
                // The chosen city comes back in onActivityResult under
                // CityActionSheetActivity.REQUEST_CODE.
                startActivityForResult(in, CityActionSheetActivity.REQUEST_CODE, false);

                break;

            default:
                break;
        }
    }

    /**
     * Reloads only the visible tab, which is the one whose empty-state layout was tapped. Busy is
     * cleared when the matching response arrives.
     */
    private void reloadList(){
        setOnBusy(true);
        if(TYPE_NEAR.equals(mCurrentTab)){
            mProxy.refreshList(mJobCategoryItem);
        }else if(TYPE_HOT.equals(mCurrentTab)){
            mProxy.getHotPosition();
        }
    }

    /**
     * Handles every proxy reply by its action string, in three separate if-chains: the resume
     * check, the city lookup, and the list results. So one reply matches at most one branch in
     * each chain.
     */
    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        Object object = entity.getData();

        // Error code 0 opens resume creation with type 2. Any other code shows the server's
        // message, cast from the data, as an alert.
        if (entity.getErrorCode() == 0 && "GET_IS_CREATE_RESUME_SUCCESS".equals(action)) {
            setOnBusy(false);
            Intent intent = new Intent(getIMActivity(), JobCreateResumeActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (entity.getErrorCode() != 0 && "GET_IS_CREATE_RESUME_SUCCESS".equals(action)) {
            setOnBusy(false);
            String msg = (String) object;
            Crouton.makeText(getIMActivity(), msg, Style.ALERT).show();
            Logger.trace("job_crresumeup_show");
        }else if("GET_IS_CREATE_RESUME_FAIL".equals(action)){
            setOnBusy(false);
            Crouton.makeText(getIMActivity(), R.string.fail_server_data, Style.ALERT).show();
        }

        // The picked city's coordinates, then its place there: it becomes the city set by hand, as
        // the main screen does with the job settings' city, and both lists reload for it.
        if ("GET_LOCATION_BY_CITY_SUCCESS".equals(action) && object instanceof LocationInfo) {
            LocationInfo city = (LocationInfo) object;
            mUserProxy.request58LocationInfo(city.getLongtitude(), city.getLatitude(), city.getCityName());
        } else if ("GET_58_LOCATION_SUCCESS".equals(action) && object instanceof LocationInfo) {
            SharedPreferencesUtil.getInstance(getIMActivity()).setBoolean(IMLocaltionService.IS_MANUALLY_SET_CITY + User.getInstance().getUid(), true);
            IMLocaltionService.getInstance().setManuallyLocationInfo((LocationInfo) object);
            IMLocaltionService.getInstance().notifyCityChanged(getIMActivity());
        } else if ("GET_LOCATION_BY_CITY_FAILED".equals(action) || "GET_58_LOCATION_FAILED".equals(action)) {
            setOnBusy(false);
        }

        // Replaces the nearby list, then picks between the list and the empty-state layout. A FAIL
        // reply is treated the same way when it still carries a list; otherwise only busy is
        // cleared.
        if("GET_JOB_NEAR_LIST_SUCCESS".equals(action)){
            if(object instanceof ArrayList){
                mNearListData = (ArrayList<JobNearListData>) object;
                mNearListAdapter.setmData(mNearListData);
                mNearListAdapter.notifyDataSetChanged();

                showNoDataTipOrNearListView();
            }

            setOnBusy(false);
        }else if("GET_JOB_NEAR_LIST_FAIL".equals(action)){
            if(object instanceof ArrayList) {
                mNearListData = (ArrayList<JobNearListData>) object;
                mNearListAdapter.setmData(mNearListData);
                mNearListAdapter.notifyDataSetChanged();

                showNoDataTipOrNearListView();
            }

            setOnBusy(false);
        }else if("GET_MORE_JOB_NEAR_LIST_SUCCESS".equals(action)){
            if(object instanceof ArrayList){
                // Further pages are appended to the current list. The empty-state layout is not
                // rechecked, because the list was already shown.
                mNearListData.addAll((ArrayList<JobNearListData>) object);
                mNearListAdapter.setmData(mNearListData);
                mNearListAdapter.notifyDataSetChanged();

            }

            setOnBusy(false);
        }
        else if("GET_MORE_JOB_NEAR_LIST_FAIL".equals(action)){
            Crouton.makeText(getIMActivity(), R.string.fail_server_data, Style.ALERT).show();
            setOnBusy(false);
        }
        else if("GET_HOT_POSITION_SUCCESS".equals(action)){
            if(object instanceof ArrayList){
                // Same pattern as the nearby result, for the hot list and its own visibility
                // helper.
                mHotListData = (ArrayList<JobHotPositionData>) object;
                mHotListAdapter.setmData(mHotListData);
                mHotListAdapter.notifyDataSetChanged();

                showNoDataTipOrHotListView();

            }
            setOnBusy(false);
        }
        else if("GET_HOT_POSITION_FAIL".equals(action)){
            if(object instanceof ArrayList){
                mHotListData = (ArrayList<JobHotPositionData>) object;
                mHotListAdapter.setmData(mHotListData);
                mHotListAdapter.notifyDataSetChanged();

                showNoDataTipOrHotListView();
            }
            setOnBusy(false);
        }
        // Called after every reply, including resume and city replies, so neither list's refresh
        // indicator is left spinning.
        mNearListView.onRefreshComplete();
        mHotListview.onRefreshComplete();
    }

    /**
     * Acts only while the nearby tab is current. Example: with an empty list, the list is hidden
     * and the shared mNoDataLayout shown, and tapping it calls reloadList.
     */
    private void showNoDataTipOrNearListView(){
        if(TYPE_NEAR.equals(mCurrentTab)){
            mHotListview.setVisibility(View.GONE);
            if(mNearListData != null && mNearListData.size() > 0){
                mNearListView.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
            }else{
                mNearListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The hot-tab counterpart. It hides the nearby list and shows either the hot list or the
     * shared empty-state layout.
     */
    private void showNoDataTipOrHotListView(){
        if(TYPE_HOT.equals(mCurrentTab)){
            mNearListView.setVisibility(View.GONE);
            if(mHotListData != null && mHotListData.size() > 0){
                mHotListview.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
            }else{
                mHotListview.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the tab, recolours the buttons and underlines, then calls both helpers; only the
     * helper for the current tab changes anything. Example: choosing TYPE_HOT makes the nearby
     * helper return at once, while the hot helper hides the nearby list.
     */
    private void showCurrentSelect(String type){
        mCurrentTab = type;
        if(TYPE_NEAR.equals(type)){
            mNearPositionBt.setTextColor(getResources().getColor(R.color.red_text));
            mNearPositionUnderline.setVisibility(View.VISIBLE);
            mHotPositionBt.setTextColor(getResources().getColor(R.color.normal_text));
            mHotPositionUnderline.setVisibility(View.GONE);

            showNoDataTipOrNearListView();
            showNoDataTipOrHotListView();
        }else{
            mHotPositionBt.setTextColor(getResources().getColor(R.color.red_text));
            mHotPositionUnderline.setVisibility(View.VISIBLE);
            mNearPositionBt.setTextColor(getResources().getColor(R.color.normal_text));
            mNearPositionUnderline.setVisibility(View.GONE);

            showNoDataTipOrNearListView();
            showNoDataTipOrHotListView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only city-picker results that ended with RESULT_OK; cancelled picks leave
        // everything unchanged.
        if (requestCode == CityActionSheetActivity.REQUEST_CODE && resultCode == getActivity().RESULT_OK) {
            Logger.trace("job_change_location");
            City mCurrentCity = (City) data.getSerializableExtra("city_out");
            if (mCurrentCity != null) {
                if (mSetCity != null) {
                    mSetCity.setText(mCurrentCity.getName());
                }
                // UserProxy is created on the first pick and reused after that. Its replies reach
                // onResponse through the same callback handler as mProxy's.
                if(mUserProxy == null)
                    mUserProxy = new UserProxy(getProxyCallbackHandler());
                selectCityId = mCurrentCity.getId();
                mUserProxy.getLocationByCity(mCurrentCity.getName());
                // Busy stays on until a city lookup fails or the reload after the city change
                // answers.
                setOnBusy(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the proxy and unregisters the receiver. Setting the field to null makes a
        // repeated unregister impossible.
        super.onDestroy();
        if (mProxy != null) {
            mProxy.destroy();
        }
        if (mCityChangedReceive != null) {
            getIMActivity().unregisterReceiver(
                    mCityChangedReceive);
            mCityChangedReceive = null;
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        // Shows busy, then asks whether a resume can be created. onResponse clears busy on either
        // GET_IS_CREATE_RESUME reply.
        setOnBusy(true);
        mProxy.isCreateResume();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
