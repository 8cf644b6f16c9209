/*
 * Shows a paged, pull-to-refresh list of boss circle states. By default it shows all states; when
 * opened with from_type "boss_activity" it shows only the states of the boss whose uid is passed
 * in. onCreate reads the arguments and location, builds the two proxies and asks for the newest
 * page, while onCreateView wires the list, the header labels and the shared comment input bar.
 * Every proxy reply arrives in onResponse, keyed by an action string, which edits mArrayList in
 * place and pushes it to the adapter; adapter clicks come back through itemClick and
 * deleteButtonClick. The last row's sortid is saved per user in shared preferences and reused as
 * the cursor for loading older rows.
 */
package com.dortefen.peipei.job.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.proxy.OperationsProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.receiver.CityChangedReceiver;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.MapPointActivity;
import com.dortefen.peipei.common.view.activity.NotFriendUserInfoActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.activity.BossCircleMyAssessListActivity;
import com.dortefen.peipei.job.activity.BossCircleStateDetailsActivity;
import com.dortefen.peipei.job.adapter.BossCircleListAdapter;
import com.dortefen.peipei.job.model.BossStateCommentVo;
import com.dortefen.peipei.job.model.BossStatePraiseVo;
import com.dortefen.peipei.job.model.BossStateVo;
import com.dortefen.peipei.job.model.IBossCircleListVo;
import com.dortefen.peipei.job.proxy.BossCircleProxy;

import java.util.ArrayList;
import java.util.HashMap;

public class BossListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<IMListView>, View.OnClickListener, IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener, BossCircleListAdapter.ICircleItemOnClickListener,
        INotify {

    private static final int COUNT = 20;

    /**
     * Message code that notifyCallback posts to mHandler, so the unread badge and header count are
     * redrawn by the handler rather than inside the notify callback.
     */
    private final int MSG_WHAT_UPDATE_UNREAD = 1003;

    private final int CHANGE_CIRCLE_STATE = 1004;

    private PullToRefreshListView mListLv;
    private IMLinearLayout mNoDataGroup;
    private IMLinearLayout mKeyboardGroup;
    private IMLinearLayout mToplayerLayout;
    private IMTextView mTopLabel;
    private IMTextView mTopUnreadLabel;


    /**
     * Rows as displayed; response handlers change this list in place and then pass it to the
     * adapter with setArrayList and/or notifyDataSetChanged.
     */
    private ArrayList<IBossCircleListVo> mArrayList;
    private BossCircleListAdapter mAdapter;

    private BossCircleProxy mBossCircleProxy;
    private OperationsProxy mOperationsProxy;
    /**
     * True when the pending list request is a pull-from-start refresh, so the
     * action_get_circlelist_data reply clears mArrayList before adding; onRefresh sets it false
     * for a load-more, so that reply is appended instead.
     */
    private boolean isRefresh = true;
    /**
     * Set to 1 by initData in boss mode; passed unchanged to every getCircleList call.
     */
    private int ismystate = 2;//1：我的状态 2：全部状态

    public final int STATE_MINE = 1; //我的状态

    public final int STATE_ALL = 2;//全部状态

    public final int REFRESH_UP = 1;//Mode.PULL_FROM_START 刷新 ；

    public final int REFRESH_DOWN = 2;//Mode.PULL_FROM_END 刷新；

    /**
     * Page size sent with each list request, and also the threshold in onResponse: fewer than 20
     * rows in total turns pull-from-end off, e.g. 12 rows leaves only PULL_FROM_START.
     */
    public final int SIZE = 20;

    private SharedPreferencesUtil spUtil;

    private LinearLayout mInputLayout;

    private EditText mMessageInputEditText;


    private IMTextView mShowReplyButton;
    /**
     * One reusable draft for the comment being written; itemClick and deleteButtonClick fill its
     * target fields before clickComment, and the send button reads stateid, replyuid and replyname
     * from it.
     */
    private BossStateCommentVo vocomment;
    private BossStatePraiseVo vopraise;
    private View mLayoutRoot;

    private User user;


    /**
     * onActivityResult handles only results that carry this request code, i.e. those from the
     * detail screen started in itemClick.
     */
    public static final int REQUESTCODE_DETAILS = 1001;


    public static final int REQUESTCODE_PUBLIC = 1002;


    private IMLinearLayout mBottomLayout;

    /**
     * Both are set from the arguments in initData; in boss mode the header layer is hidden, the
     * local cache is neither loaded nor written, and bossUid is sent with every list request (0
     * otherwise).
     */
    private boolean fromBoss = false;
    private long bossUid = 0;

    /**
     * commentnum is the server total shown in mTopLabel; totalunread is the badge value, stored
     * per user under CIRCLE_UNREAD_COMMENT_NUM plus the uid.
     */
    private int commentnum = 0;
    private int totalunread = 0;
    /**
     * Coordinates as strings for list requests; filled from IMLocaltionService in initData and
     * again on a city change.
     */
    private String longitude = "0";
    private String latitude = "0";


    /**
     * onCreate runs before this, so initUI can rely on initData having set fromBoss, spUtil, user
     * and the counters.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutRoot = inflater.inflate(R.layout.job_activity_circle_list, container, false);
        initUI();
        return mLayoutRoot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored unread count every time the fragment resumes, so a value written
        // while it was paused shows up in the badge.
        totalunread = spUtil.getInt(SharedPreferencesUtil.CIRCLE_UNREAD_COMMENT_NUM + user.getUid());
        setTotalUnread();
    }

    private void initUI() {
        mListLv = (PullToRefreshListView) mLayoutRoot.findViewById(R.id.job_circlelist_list);
        mListLv.setOnRefreshListener(this);
        mNoDataGroup = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_circlelist_nodata_group);
        mKeyboardGroup = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_circle_keyboard_group);
        mKeyboardGroup.setOnClickListener(this);
        mToplayerLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_circle_toplayer_layout);
        mTopLabel = (IMTextView) mLayoutRoot.findViewById(R.id.job_circle_toplayer_label);
        mTopUnreadLabel = (IMTextView) mLayoutRoot.findViewById(R.id.job_circle_toplayer_unread_txt);
        // commentnum is still 0 here until the first list reply sets it.
        updateTotalNum();
        setTotalUnread();
        mToplayerLayout.setOnClickListener(this);
        // The adapter starts with its own empty list; onResponse later hands it mArrayList through
        // setArrayList.
        mAdapter = new BossCircleListAdapter(getActivity(),new ArrayList<IBossCircleListVo>(),this);
        mListLv.setAdapter(mAdapter);

        mInputLayout = (LinearLayout) mLayoutRoot.findViewById(R.id.circle_chat_input_layout);
        mMessageInputEditText = (EditText) mLayoutRoot.findViewById(R.id.circle_chat_message_input_edit_text);
        mMessageInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mMessageInputEditText.getText().length() > 0) {
                } else {
                }
            }
        });
        mShowReplyButton = (IMTextView) mLayoutRoot.findViewById(R.id.circle_chat_show_reply_button);
        mShowReplyButton.setOnClickListener(this);
        // In boss mode the top layer is hidden and the busy indicator stays up until onResponse
        // calls setOnBusy(false) on the first reply.
        if(fromBoss ==true){
            mToplayerLayout.setVisibility(View.GONE);
            setOnBusy(true,true);
        }
    }

    private void initData() {

        // Only from_type equal to boss_activity switches to one boss's states, filtered by the uid
        // argument; missing arguments or any other from_type keep the all-states mode with bossUid
        // 0.
        Bundle args = getArguments();
        if (args != null) {
            String from = args.getString("from_type");
            if ("boss_activity".equals(from)) {
                fromBoss = true;
                bossUid = args.getLong("uid");
                ismystate = 1;
            }
        }
        user = User.getInstance();
        spUtil = SharedPreferencesUtil.getInstance(App.getApp());
        totalunread = spUtil.getInt(SharedPreferencesUtil.CIRCLE_UNREAD_COMMENT_NUM + user.getUid());
        mArrayList = new ArrayList<IBossCircleListVo>();
        vocomment = new BossStateCommentVo();
        vopraise = new BossStatePraiseVo();
        spUtil = SharedPreferencesUtil.getInstance(getActivity());
        latitude = String.valueOf(IMLocaltionService.getInstance().getJobLatitude());
        longitude = String.valueOf(IMLocaltionService.getInstance().getJobLongitude());
        mBossCircleProxy = new BossCircleProxy(getProxyCallbackHandler(), getActivity());
        mOperationsProxy = new OperationsProxy(getProxyCallbackHandler());
		// The cache is loaded only in the normal mode; onResponse applies the same fromBoss check
		// before writing rows to the cache.
		if(fromBoss ==false){
			mBossCircleProxy.loadCircleData();
		}
        // Cursor 0 with REFRESH_UP asks for the newest page; isRefresh already starts out true, so
        // the reply replaces the list.
        mBossCircleProxy.getCircleList(0, ismystate, REFRESH_UP, SIZE, longitude, latitude, bossUid);

        // The notify registration and the city receiver are both undone in onDestroy.
        NewNotify.getInstance().registerNotify("circle_new_back_comment_notify", this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("notify_city_changed");
        getIMActivity().registerReceiver(mCityChangedReceive, filter);
    }


    @Override
    public void notifyCallback(NotifyEntity entity) {
        // Only this key is handled. The handler re-reads totalunread from shared preferences, so
        // the badge shows the stored value rather than this in-memory increment, while the
        // commentnum increment reaches the header through updateTotalNum.
        if (entity.getKey().equals("circle_new_back_comment_notify")) {
            Logger.trace("job_lbq_hf", "");
            commentnum++;
            totalunread++;
            mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_UNREAD);
        }
    }

    /**
     * Opens the shared input bar for vo: ismine 1 means a reply to someone's comment, so the hint
     * names replyname; any other value gives a plain comment hint. The keyboard group overlay is
     * shown too, so tapping it runs closeComent through onClick.
     */
    public void clickComment(BossStateCommentVo vo) {

        mMessageInputEditText.requestFocus();
        mMessageInputEditText.setHint("");
        if (vo.ismine == 1) {//回复评论
            mMessageInputEditText.setHint("回复：" + vo.replyname);
        } else {//评论
            mMessageInputEditText.setHint("评论...");
        }
        mInputLayout.setVisibility(View.VISIBLE);
        mKeyboardGroup.setVisibility(View.VISIBLE);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Removes the first BossStateVo with a matching stateid, scanning from the end, then switches
     * between the list and the empty view. An empty or null stateId does nothing; if no row
     * matches, only the visibility switch runs.
     */
    public void deleteState(String stateId) {
        if (!TextUtils.isEmpty(stateId)) {
            for (int i = mArrayList.size() - 1; i >= 0; i--) {
                IBossCircleListVo msVo = mArrayList.get(i);
                if (msVo instanceof BossStateVo && ((BossStateVo) msVo).stateid.equals(stateId)) {
                    mArrayList.remove(i);
                    mAdapter.notifyDataSetChanged();
                    mListLv.onRefreshComplete();
                    break;
                }
            }
            if (mArrayList.size() == 0) {
                mNoDataGroup.setVisibility(View.VISIBLE);
                mListLv.setVisibility(View.GONE);
            } else {
                mNoDataGroup.setVisibility(View.GONE);
                mListLv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds one to the call count of the matching state after an action_call_phone reply. callnum
     * is a numeric string, e.g. "4" becomes "5"; a non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void opreatePhone(String stateid) {
        for (int i = 0; i < mArrayList.size(); i++) {
            IBossCircleListVo circleVo = mArrayList.get(i);
            if (circleVo instanceof BossStateVo) {
                BossStateVo msVo = (BossStateVo) circleVo;
                if (msVo.stateid.equals(stateid)) {
                    int callCount = Integer.parseInt(msVo.callnum) + 1;
                    msVo.callnum = Integer.toString(callCount);
                    mAdapter.setArrayList(mArrayList);
                    mAdapter.notifyDataSetChanged();
                    mListLv.onRefreshComplete();
                    return;
                }
            }

        }

    }

    /**
     * Appends the comment returned by the server to the matching state and then sets cnum to the
     * length of the locally held list, e.g. three held comments become cnum "4". A state with no
     * comment list gets a new one first.
     */
    public void insertComment(BossStateCommentVo vo) {
        for (int i = 0; i < mArrayList.size(); i++) {
            IBossCircleListVo msVo = mArrayList.get(i);
            if (msVo instanceof BossStateVo && ((BossStateVo) msVo).stateid.equals(vo.stateid)) {
                if (((BossStateVo) msVo).comment == null) {
                    ((BossStateVo) msVo).comment = new ArrayList<BossStateCommentVo>();
                }
                ((BossStateVo) msVo).comment.add(vo);
                ((BossStateVo) msVo).cnum = "" + ((BossStateVo) msVo).comment.size();
                mAdapter.notifyDataSetChanged();
                mListLv.onRefreshComplete();
                break;
            }
        }

    }

    /**
     * Applies a praise toggle to the matching state: ispraise 1 adds vo unless that subuid is
     * already present, and any other value removes that user's entry. pnum is then reset to the
     * list size, e.g. two praises plus a new one gives "3".
     */
    public void opreatePraise(BossStatePraiseVo vo) {
        for (int i = 0; i < mArrayList.size(); i++) {

            IBossCircleListVo circleVo = mArrayList.get(i);
            if (circleVo instanceof BossStateVo) {
                BossStateVo msVo = (BossStateVo) circleVo;
                if (msVo.stateid.equals(vo.stateid)) {
                    if (msVo.praise == null) {
                        msVo.praise = new ArrayList<BossStatePraiseVo>();
                    }
                    BossStatePraiseVo tempPVo = null;
                    for (BossStatePraiseVo pVo : msVo.praise) {
                        if (pVo.subuid == vo.subuid) {
                            tempPVo = pVo;
                            break;
                        }
                    }
                    if (vo.ispraise == 1) {
                        if (tempPVo == null) {
                            tempPVo = vo;
                            msVo.praise.add(tempPVo);
                        }

                    } else {
                        if (tempPVo != null) {
                            msVo.praise.remove(tempPVo);
                        }
                    }
                    msVo.pnum = String.valueOf(msVo.praise.size());
                    mAdapter.setArrayList(mArrayList);
                    mAdapter.notifyDataSetChanged();
                    mListLv.onRefreshComplete();
                    return;
                }
            }
        }
    }

    /**
     * Only sends the request; whether the praise is added or removed is decided by the reply that
     * opreatePraise applies. onResponse clears the busy indicator first.
     */
    public void clickPraise(BossStateVo vo) {
        mBossCircleProxy.praiseOperation(vo.stateid,"0");
        setOnBusy(true);
    }

    public void clickEmptyArea() {
        closeComent();
    }

    /**
     * Hides the keyboard, the bar and the overlay, and clears the text and hint; vocomment keeps
     * its target fields until the next itemClick or deleteButtonClick overwrites them.
     */
    public void closeComent() {
        hideSoftKeyboard();
        mInputLayout.setVisibility(View.GONE);
        mKeyboardGroup.setVisibility(View.GONE);
        mMessageInputEditText.setText("");
        mMessageInputEditText.setHint("");
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mMessageInputEditText.getWindowToken(), 0);
    }

    /**
     * Every proxy reply lands here. The busy indicator is cleared first whatever the result, then
     * each block checks one action string; error code 0 means success.
     */
    protected void onResponse(ProxyEntity response) {
        setOnBusy(false);
        if (response.getErrorCode() == 0) {

            // Inserts one new state near the top: at index 1 if the first row is a type 2 state or
            // is not a BossStateVo, otherwise at index 0, so such a first row stays first.
            // Example: rows [A of type 2, B] become [A, new, B].
            if (response.getAction().equals("action_get_statedetails_data")) {
                BossStateVo vo = (BossStateVo) response.getData();
                if(fromBoss==false){
                    mBossCircleProxy.inserCircleToDB(vo);
                }
                if (mArrayList != null && mArrayList.size() > 0) {
                    IBossCircleListVo circleVo = mArrayList.get(0);
                    if (circleVo instanceof BossStateVo) {
                        BossStateVo firstState = (BossStateVo) circleVo;
                        if (firstState.type == 2) {
                            mArrayList.add(1, vo);
                        } else {
                            mArrayList.add(0, vo);
                        }
                    } else {
                        mArrayList.add(1, vo);
                    }
                } else {
                    mArrayList.add(0, vo);
                }
                if (mArrayList.size() == 0) {
                    mNoDataGroup.setVisibility(View.VISIBLE);
                    mListLv.setVisibility(View.GONE);
                } else {
                    mNoDataGroup.setVisibility(View.GONE);
                    mListLv.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }
            if (response.getAction().equals("action_get_local_data")) {
                // Cached states are appended after any rows already present. The last row's sortid
                // is then saved as the load-more cursor, or 1 if the list is empty or ends with a
                // row that is not a BossStateVo.
                ArrayList<BossStateVo> mBackList = (ArrayList<BossStateVo>) response.getData();
                if (mArrayList != null && mBackList != null) {
                    mArrayList.addAll(mBackList);
                }
                long result = 1;
                if (mArrayList != null && mArrayList.size() > 0) {
                    IBossCircleListVo vo = mArrayList.get(mArrayList.size() - 1);
                    if (vo instanceof BossStateVo) {
                        result = ((BossStateVo) vo).sortid;
                    }
                }
                long sortId = spUtil.getLong(SharedPreferencesUtil.MAX_CIRCLE_LIST_TIME + user.getUid());
                // onRefresh reads this key back as the cursor for the next pull-from-end request.
                spUtil.setLong(SharedPreferencesUtil.MAX_CIRCLE_LIST_TIME + user.getUid(), result);
                if (mArrayList.size() == 0) {
                    mNoDataGroup.setVisibility(View.VISIBLE);
                    mListLv.setVisibility(View.GONE);
                } else {
                    mNoDataGroup.setVisibility(View.GONE);
                    mListLv.setVisibility(View.VISIBLE);
                }
                // With fewer than SIZE rows in total, pull-from-end is disabled; with SIZE or
                // more, both directions are enabled.
                if (mArrayList.size() < SIZE) {
                    mListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                } else {
                    mListLv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mAdapter.setArrayList(mArrayList);
                mAdapter.notifyDataSetChanged();
                mListLv.onRefreshComplete();
            }
            // A server page: commentnum is parsed from the map's commentnum entry and the header
            // is refreshed. On a refresh, the old rows are cleared and the page's BossStateVo rows
            // are written to the cache (normal mode only); a load-more skips both steps.
            if (response.getAction().equals("action_get_circlelist_data")) {
                HashMap<String, Object> circleMap = (HashMap<String, Object>) response.getData();
                commentnum = Integer.parseInt(circleMap.get("commentnum").toString());
                ArrayList<IBossCircleListVo> mCircleList = (ArrayList<IBossCircleListVo>) circleMap.get("circleList");
                updateTotalNum();
                if (isRefresh == true) {
                    // The list is cleared even when the new page is empty, so an empty refresh
                    // ends on the empty view.
                    mArrayList.clear();
                    if (mCircleList.size() > 0) {
                        ArrayList<BossStateVo> saveList = new ArrayList<BossStateVo>();
                        for (IBossCircleListVo vo : mCircleList) {
                            if (vo instanceof BossStateVo) {
                                saveList.add((BossStateVo) vo);
                            }
                        }
						if(fromBoss==false){
							mBossCircleProxy.inserCircleToDB(saveList);
						}
						
                    }
                }
                // A load-more page is appended after the existing rows, and the cursor below then
                // moves to the new last row's sortid.
                mArrayList.addAll(mCircleList);
                long result = 1;
                if (mArrayList != null && mArrayList.size() > 0) {
                    IBossCircleListVo vo = mArrayList.get(mArrayList.size() - 1);
                    if (vo instanceof BossStateVo) {
                        result = ((BossStateVo) vo).sortid;
                    }
                }
                long sortId = spUtil.getLong(SharedPreferencesUtil.MAX_CIRCLE_LIST_TIME + user.getUid());
                spUtil.setLong(SharedPreferencesUtil.MAX_CIRCLE_LIST_TIME + user.getUid(), result);

                if (mArrayList.size() == 0) {
                    mNoDataGroup.setVisibility(View.VISIBLE);
                    mListLv.setVisibility(View.GONE);
                } else {
                    mNoDataGroup.setVisibility(View.GONE);
                    mListLv.setVisibility(View.VISIBLE);
                }
                if (mArrayList.size() < SIZE) {
                    mListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListLv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mAdapter.setArrayList(mArrayList);
                mAdapter.notifyDataSetChanged();
                mListLv.onRefreshComplete();
            }

            if (response.getAction().equals("action_publish_comment_data")) {
                insertComment((BossStateCommentVo) response.getData());
            }

            if (response.getAction().equals("action_opreate_praise_data")) {
                opreatePraise((BossStatePraiseVo) response.getData());
            }

            if (response.getAction().equals("action_delete_states")) {
                String stateId = (String) response.getData();
                deleteState(stateId);
            }

            if (response.getAction().equals("GET_OPERATIONS_CONFIG")) {
                checkShowLottery();
            }
            // The returned state goes to index 0 only if the list holds at least one BossStateVo
            // whose type is not 2; the loop just looks for such a row, inserts once and breaks. A
            // null result or an empty list leaves the rows untouched, and the early return ends
            // onResponse.
            if (response.getAction().equals("action_get_circle_lottery")) {
                if (mArrayList != null && mArrayList.size() > 0) {
                    BossStateVo vo = (BossStateVo) response.getData();
                    if (vo == null) {
                        return;
                    }
                    for (IBossCircleListVo circleVo : mArrayList) {
                        if (circleVo instanceof BossStateVo && ((BossStateVo) circleVo).type != 2) {
                            mArrayList.add(0, vo);
                            mAdapter.setArrayList(mArrayList);
                            mAdapter.notifyDataSetChanged();
                            mListLv.onRefreshComplete();
                            break;
                        }
                    }
                }
            }

            if (response.getAction().equals("action_call_phone")) {
                opreatePhone(((String) response.getData()));
            }

        } else {
            // Errors stay silent for code -5 and for the local-cache, config and call-phone
            // actions. Any other error shows the response data as an alert, and a failed list load
            // also ends the pull animation so the list does not stay in its refreshing state.
            if (response.getErrorCode() == -5
                    || response.getAction().equals("action_get_local_data")
                    || response.getAction().equals("GET_OPERATIONS_CONFIG")
                    || response.getAction().equals("action_call_phone")) {
            } else {
                if (response.getAction().equals("action_get_circlelist_data")) {
                    mListLv.onRefreshComplete();
                }
                Crouton.makeText(getActivity(), response.getData().toString(), Style.ALERT).show();
            }
        }
    }

    /**
     * Header text is the resource label followed by commentnum and a unit suffix, e.g. 7 shows the
     * label plus "7个".
     */
    private void updateTotalNum() {
        mTopLabel.setText(getResources().getString(R.string.job_circlelist_toplabel) + Integer.toString(commentnum) + "个");
    }

    private void checkShowLottery() {
    }


    /**
     * Zero hides the badge with INVISIBLE, which keeps its layout space; any other value,
     * including a negative one, is shown as text.
     */
    private void setTotalUnread() {

        if (totalunread == 0) {
            mTopUnreadLabel.setText("");
            mTopUnreadLabel.setVisibility(View.INVISIBLE);
        } else {
            mTopUnreadLabel.setText("" + totalunread);
            mTopUnreadLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes any open comment input first. A visible header means a pull from the start, which
     * reloads the newest page; otherwise older rows are requested from the saved sortid cursor,
     * and isRefresh is cleared so the reply is appended.
     */
    @Override
    public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
        clickEmptyArea();
        // 刷新数据
        if (refreshView.isHeaderShown()) { // 下拉刷新
            refleashUp();
        } else {
            String key = SharedPreferencesUtil.MAX_CIRCLE_LIST_TIME + user.getUid();
            long sortid = spUtil.getLong(key);
            mBossCircleProxy.getCircleList(sortid, ismystate, REFRESH_DOWN, SIZE, longitude, latitude, bossUid);
            isRefresh = false;
        }
    }

    /**
     * Cursor 0 asks for the newest page, and isRefresh true makes its reply replace the whole
     * list.
     */
    private void refleashUp() {
        mBossCircleProxy.getCircleList(0, ismystate, REFRESH_UP, SIZE, longitude, latitude, bossUid);
        isRefresh = true; //下拉的时候开启新的循环
    }


    @Override
    public void onBackClick(View v) {
        clickEmptyArea();
        getActivity().finish();
    }

    /**
     * Shows the guide overlay on its first page. The guide views are null until showGuid has run
     * once, which the try block absorbs; with nickGuidClick, a tap on the overlay hides it.
     */
    @Override
    public void onRightBtnClick(View v) {
        try {
            guideFristPage.setVisibility(View.VISIBLE);
            guideSecondePage.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        showGuid(nickGuidClick);
    }

    /**
     * Asks the proxy to send the circle entry refresh, closes the comment input, then removes the
     * notify registration and the city receiver added in initData.
     */
    @Override
    public void onDestroy() {

        if (mBossCircleProxy != null)
            mBossCircleProxy.sendRefreshCircleEntryData();

        clickEmptyArea();
        NewNotify.getInstance().removeNotify("circle_new_back_comment_notify", this);
        getIMActivity().unregisterReceiver(mCityChangedReceive);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.job_circle_toplayer_layout:
                //我的呼声
                clickEmptyArea();
                Intent assessIntent = new Intent(getActivity(), BossCircleMyAssessListActivity.class);
                startActivity(assessIntent);
                break;
            case R.id.job_circle_keyboard_group:
                //隐藏评论
                closeComent();
                break;

            // Sends only when the text is not just spaces. The content is read before
            // clickEmptyArea, because that call clears the edit text; the target comes from the
            // draft in vocomment.
            case R.id.circle_chat_show_reply_button:
                //发评论
                String content = mMessageInputEditText.getText().toString();
                if (!StringUtils.isOnlyContainSpace(content)) {
                    vocomment.subcomment = content;
                    clickEmptyArea();
                    mBossCircleProxy.insertComment(vocomment.stateid, vocomment.replyuid, vocomment.replyname, content,"0");
                    setOnBusy(true);
                }
                break;

        }
    }


    /**
     * Only OK results from the detail screen are handled: a delete_stateid extra removes that row,
     * otherwise the serialized vo replaces the row with the same stateid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_DETAILS) {

            if (data.hasExtra("delete_stateid")) {
                String stateId = data.getStringExtra("delete_stateid");
                deleteState(stateId);
            } else {
                BossStateVo vo = (BossStateVo) data.getSerializableExtra("vo");
                replaceOne(vo);
            }
        }
    }

    /**
     * Replaces the row with the same stateid, scanning from the end; a null vo, an empty id or no
     * match leaves the list as it is. The row is swapped for the returned object, not updated
     * field by field.
     */
    private void replaceOne(BossStateVo vo) {
        if (vo != null) {
            String stateId = vo.stateid;
            if (!TextUtils.isEmpty(stateId)) {
                for (int i = mArrayList.size() - 1; i >= 0; i--) {
                    IBossCircleListVo msVo = mArrayList.get(i);
                    if (msVo instanceof BossStateVo && ((BossStateVo) msVo).stateid.equals(stateId)) {
                        mArrayList.set(i, vo);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }


    /**
     * A Handler created with no Looper argument binds to the thread that creates the fragment. It
     * reloads totalunread from preferences before redrawing the badge and the header.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_UPDATE_UNREAD:
                    totalunread = spUtil.getInt(SharedPreferencesUtil.CIRCLE_UNREAD_COMMENT_NUM + user.getUid());
                    setTotalUnread();
                    //更新未读评论
                    updateTotalNum();
                    //当前页面点评论应该实时更新
                    break;
            }
        }
    };


    /**
     * Dispatches adapter clicks by the id of the clicked view; a null view or vo is ignored.
     */
    @Override
    public void itemClick(View v, BossStateVo vo) {
        if (v != null && vo != null) {
            switch (v.getId()) {
                case R.id.job_circle_item:
                    //跳转到详情
                    clickEmptyArea();
                    // The details trace sends from "3" in boss mode and "1" otherwise.
                    if(fromBoss == true){
                        Logger.trace("pp_job_lbg_details_show", "","from", "3");
                    }else{
                        Logger.trace("pp_job_lbg_details_show", "","from", "1");
                    }
                    Intent detailsIntent = new Intent(getActivity(), BossCircleStateDetailsActivity.class);
                    detailsIntent.putExtra("vo", vo);
                    startActivityForResult(detailsIntent, REQUESTCODE_DETAILS);
                    break;
                case R.id.job_circle_boss_header://老板头像
                case R.id.job_circle_pre_txt://老板称呼
                case R.id.job_circle_distance://距离
                    //区别于状态发布者，点击跳转用户详情页面
                    Logger.trace("boss_details_show","","from","2");
                    Intent intent = new Intent(getActivity(), NotFriendUserInfoActivity.class);
                    intent.putExtra("uid", vo.ruserid);
                    intent.putExtra("name", vo.name);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the user screen in
                    // the task and clears the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case R.id.job_circle_position://单击地址跳转到地图界面
                    Logger.trace("job_lbq_address_click", "","from", "1");
                    // Coordinates default to 0 when the state's strings are empty; these local
                    // doubles hide the fragment's string fields of the same names inside this
                    // case.
                    double longitude = 0;
                    double latitude = 0;
                    if (!TextUtils.isEmpty(vo.longtitude)) {
                        longitude = Double.parseDouble(vo.longtitude);
                    }
                    if (!TextUtils.isEmpty(vo.laititude)) {
                        latitude = Double.parseDouble(vo.laititude);
                    }
                    Intent intentForMap = new Intent(getActivity(), MapPointActivity.class);
                    intentForMap.putExtra("longitude", longitude);
                    intentForMap.putExtra("latitude", latitude);
                    intentForMap.putExtra("from_type", MapPointActivity.FROM_TYPE_CIRCLE);
                    startActivity(intentForMap);
                    break;
                case R.id.job_circle_praise_layout:
                case R.id.job_circle_praise_num:
                    //点赞
                    clickEmptyArea();
                    clickPraise(vo);
                    break;
                case R.id.job_circle_comment_layout:
                case R.id.job_circle_comment_num:
                    //评论
                    vocomment.stateid = vo.stateid;
                    vocomment.subuid = user.getUid();
                    if (user.getUserInfo() != null) {
                        if (user.getUserInfo().name.equals("")) {
                            vocomment.subname = user.getUserName();
                        } else {
                            vocomment.subname = user.getUserInfo().name;
                        }
                    } else {
                        vocomment.subname = user.getUserName();
                    }
                    vocomment.replyname = "";
                    vocomment.replyuid = 0;
                    vocomment.ismine = 0;
                    clickComment(vocomment);
                    break;


                // Opens the call dialog and closes any open comment input.
                case R.id.job_circle_phone_layout:
                case R.id.job_circle_phone_num:
                    //打电话
                    onCallPhone(vo);
                    closeComent();
                    break;
                default:
                    break;
            }
        }
    }



    public void onCallPhone(BossStateVo vo) {
        Logger.trace("job_lbq_phone_click", "","from", "1");
        // Passes the phone number as the dialog text and a cancel label, so the negative button is
        // shown.
        initializeAlert(null, vo.comyphone, "拨打", getResources().getString(R.string.cancel), null,vo);
    }

    /**
     * Builds the call dialog with the phone number as its title. The positive button dials
     * vo.comyphone and reports the call; a successful action_call_phone reply, handled in
     * onResponse, then increments that state's callnum.
     */
    private void initializeAlert(String title, String cont, String btn_1,
            String btn_2, View customView,final BossStateVo vo) {
        IMAlert.Builder builder = new IMAlert.Builder(getActivity());
        builder.setEditable(false);
        builder.setTitle(cont);
        builder.setContentView(customView);
        builder.setPositiveButton(btn_1, new IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int which) {
                AndroidUtil.call(vo.comyphone , getIMActivity());
                mBossCircleProxy.callPhone(vo.stateid,vo.ruserid);
            }
        });
        // The negative button is added only when btn_2 has non-blank text; otherwise it is hidden.
        if (StringUtils.isNotBlank(btn_2) && StringUtils.isNotEmpty(btn_2)) {
            builder.setNegativeButton(btn_2, new IMAlert.IOnClickListener() {

                @Override
                public void onClick(View v, int which) {
                }
            });
        } else {
            builder.setIsShowNegativeButton(View.GONE);
        }
        IMAlert imAlert = builder.create();
        // Back without key repeat dismisses the dialog; returning false still lets the dialog
        // handle the key as well.
        imAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        imAlert.show();
    }

    /**
     * Starts a reply to a comment: only for a non-null comment with ispoint 0 written by another
     * user. The draft targets that comment's author with ismine 1, so clickComment shows the reply
     * hint.
     */
    @Override
    public void deleteButtonClick(BossStateCommentVo voc) {
        if(voc !=null&& voc.ispoint ==0 &&voc.subuid !=user.getUid()){
            //回复
            vocomment.stateid = voc.stateid;
            vocomment.subuid = user.getUid();
            if (user.getUserInfo() != null) {
                if (user.getUserInfo().name.equals("")) {
                    vocomment.subname = user.getUserName();
                } else {
                    vocomment.subname = user.getUserInfo().name;
                }
            } else {
                vocomment.subname = user.getUserName();
            }
            vocomment.replyname = voc.subname;
            vocomment.replyuid = voc.subuid;
            vocomment.ismine = 1;
            clickComment(vocomment);
        }
    }
    //下面显示引导页


    private View.OnClickListener nickGuidClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            viewGuide.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener viewGuideOnClickListener = new View.OnClickListener() {

        private int step = 0;

        @Override
        public void onClick(View v) {
            if (step == 0) {
                guideFristPageAniToOut();
                step++;
            } else if (step == 1) {
                viewGuide.setVisibility(View.GONE);
            }
        }
    };

    private void checkIsNeedGuide() {
    }

    private View viewGuide = null;
    private View guideFristPage = null;
    private View guideSecondePage = null;

    /**
     * Looks the guide views up again on each call, shows the overlay and sends taps on it to
     * listening. Both buttons hide the overlay; the publish one first performs a click on
     * mBottomLayout.
     */
    private void showGuid(View.OnClickListener listening) {

        viewGuide = mLayoutRoot.findViewById(R.id.guide_supernatant);
        viewGuide.setVisibility(View.VISIBLE);
        viewGuide.setOnClickListener(listening);
        guideFristPage = mLayoutRoot
                .findViewById(R.id.guide_supernatant_first);
        guideSecondePage = mLayoutRoot
                .findViewById(R.id.guide_supernatant_second);

        View btnMyStatus = mLayoutRoot.findViewById(R.id.btn_mystatus);
        btnMyStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewGuide.setVisibility(View.GONE);
            }
        });

        View btnPublishStates = mLayoutRoot
                .findViewById(R.id.btn_publish_status);
        btnPublishStates.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mBottomLayout.performClick();
                viewGuide.setVisibility(View.GONE);

            }
        });

        TextView tips = (TextView) mLayoutRoot.
                findViewById(R.id.guide_circle_list_firstpage_tips);
        // The tips are HTML: each <br/> breaks a line, and the font tag colors the text up to its
        // closing tag.
        StringBuffer buffer = new StringBuffer();
        buffer.append("亲爱的，这里是完全匿名<br/>的同行交流圈噢~在这里，<br/>你叫“<font color = '#ff7700'>");
        buffer.append("</font>”");
        tips.setText(Html.fromHtml(buffer.toString()));

    }

    /**
     * Slides the first page down by its own height over 500 ms. Fill-after is off, so the view
     * snaps back when the animation ends, and onAnimationEnd hides it and shows the second page.
     */
    private void guideFristPageAniToOut() {

        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE,
                0.0f,
                Animation.ABSOLUTE,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f);
        animation.setFillAfter(false);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                guideFristPage.setVisibility(View.GONE);
                guideSecondePage.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        guideFristPage.startAnimation(animation);

    }

    /**
     * On a notify_city_changed broadcast, reloads the coordinates and asks again for the newest
     * page with isRefresh true, so the reply replaces the list.
     */
    private CityChangedReceiver mCityChangedReceive = new CityChangedReceiver(new CityChangedReceiver.IOnCityChangedListener() {
        @Override
        public void onCityChanged() {
            latitude = String.valueOf(IMLocaltionService.getInstance().getJobLatitude());
            longitude = String.valueOf(IMLocaltionService.getInstance().getJobLongitude());
            mBossCircleProxy.getCircleList(0, ismystate, REFRESH_UP, SIZE, longitude, latitude , bossUid);
            isRefresh = true;
        }
    });


    /**
     * Scrolls the inner list to pos; ignored until onCreateView has set mListLv.
     */
    public void setSelection(int pos) {
        if(mListLv!=null){
            mListLv.getRefreshableView().setSelection(pos);
        }
    }
}
