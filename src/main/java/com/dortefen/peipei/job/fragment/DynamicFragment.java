/*
 * Shows a pull-to-refresh grid of dynamic posts. It reads its listing arguments in onCreate and
 * starts two proxies that share the fragment's callback handler, so every server result comes back
 * through onResponse. onCreateView builds the grid and requests the first page. A pull down
 * requests that page again and a pull up asks for more. onResponse replaces or extends mData by
 * action string and pushes it to the adapter. Likes sent from the grid, or reported back by the
 * detail activity, mark the matching item as liked and raise its count, and a touch listener
 * reports swipe direction to the host.
 */
package com.dortefen.peipei.job.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshGridView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.UserInfoDynamicDetailActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.adapter.AllDynamicListAdapter;
import com.dortefen.peipei.job.model.AllDynamicData;
import com.dortefen.peipei.job.model.DynamicFragmentArgumentsConfig;
import com.dortefen.peipei.job.proxy.AllDynamicListProxy;
import com.dortefen.peipei.job.proxy.FriendDynamicProxy;

import java.util.ArrayList;

/**
 * <p>动态原生列表</p>
 */
public class DynamicFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * 动态原生列表使用场景
     */
    public static final String BUSINESS = "BUSINESS";
    /**
     * 动态原生列表话题ID
     */
    public static final String TOPIC = "TOPIC";
    /**
     * 跳入动态详情标示
     */
    private final static int DYNAMIC_DETAIL_REQUEST_CODE = 100;

    /**
     * Built from the host activity in onCreate and used by onCreateView instead of the inflater
     * passed in, so onCreate must run first.
     */
    private LayoutInflater mInflater;
    /**
     * 展现动态内容的列表
     */
    private PullToRefreshGridView mGridView;
    /**
     * 列表适配器
     */
    private AllDynamicListAdapter mAdapter;
    /**
     * 获取动态内容列表的业务层
     */
    private AllDynamicListProxy mProxy;
    /**
     * 用户赞好友的业务层
     */
    private FriendDynamicProxy mFriendDynamicProxy;
    /**
     * 动态原生列表缓存
     */
    private ArrayList<AllDynamicData> mData;
    /**
     * 列表无点数据显示
     */
    private RelativeLayout mNoDataLayout;
    /**
     * 获取动态List的不同类型
     */
    private int mDefaultType = DynamicFragmentArgumentsConfig.TYPE_NEWEST;
    /**
     * 获取动态List的不同场景
     * 1.所有动态
     * 2.话题动态
     * 3.我的动态
     */
    private int mDefaultFrom = DynamicFragmentArgumentsConfig.FROM_ALL_DYNAMIC;
    /**
     * 话题ID
     */
    private String mDefaultTopicId;
    /**
     * 动态列表的使用场景
     */
    private String mDefaultBusinessId;
    /**
     * 定制注入监听器
     */
    private AllDynamicFragment.IOnCallbackListener mCallbackListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; a null bundle makes the getInt
        // call below throw. Missing TYPE or FROM keys fall back to the defaults, and a missing
        // topic or business id leaves that field null.
        Bundle bundle = getArguments();
        mDefaultType = bundle.getInt("TYPE", DynamicFragmentArgumentsConfig.TYPE_NEWEST);
        mDefaultFrom = bundle.getInt("FROM", DynamicFragmentArgumentsConfig.FROM_ALL_DYNAMIC);
        mDefaultTopicId = bundle.getString(TOPIC);
        mDefaultBusinessId = bundle.getString(BUSINESS);
        Logger.d("DynamicFragment onCreate type", mDefaultType);
        Logger.d("DynamicFragment onCreate from", mDefaultFrom);
        Logger.d("DynamicFragment onCreate Topic", mDefaultTopicId);
        Logger.d("DynamicFragment onCreate Business", mDefaultBusinessId);

        // Both proxies get the same handler, so list results and like results all arrive in
        // onResponse.
        mInflater = LayoutInflater.from(getIMActivity());
        //注册数据刷新句柄到获取动态列表的业务层
        mProxy = new AllDynamicListProxy(getProxyCallbackHandler());
        //注册数据刷新句柄到赞好友的业务层
        mFriendDynamicProxy = new FriendDynamicProxy(getProxyCallbackHandler(), getIMActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = mInflater.inflate(R.layout.all_dynamic_list_fragment, container, false);
        mNoDataLayout = (RelativeLayout) view.findViewById(R.id.no_data);
        mGridView = (PullToRefreshGridView) view.findViewById(R.id.dynamic_list);
        // mData starts empty and the adapter starts with its own empty list; both are replaced
        // only when a response with rows arrives.
        mData = new ArrayList<>();
        mAdapter = new AllDynamicListAdapter(getIMActivity(), new ArrayList<AllDynamicData>());
        mAdapter.setmListener(mItemClickListener);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        //设置下拉刷新和上拉加载更多模式
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setOnRefreshListener(this);
        // The listener is set on the inner grid, not the pull-to-refresh wrapper, so it sees the
        // raw touches used to work out the swipe direction.
        mGridView.getRefreshableView().setOnTouchListener(mListViewOnTouchListener);

        Logger.d("DynamicFragment onCreateView type", mDefaultType);
        Logger.d("DynamicFragment onCreateView from", mDefaultFrom);

        //获取动态内容列表
        mProxy.refreshDynamics(mDefaultFrom, mDefaultType, this.mDefaultTopicId, this.mDefaultBusinessId);

        return view;
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // Dispatches on the entity's action string; any action not listed just falls through to
        // onRefreshComplete.
        super.onResponse(entity);
        String action = entity.getAction();
        Object object = entity.getData();
        if ("GET_DYNAMICS_SUCCESS".equals(action)) {
            // A non-null response list replaces mData outright. On a null or empty result the adapter
            // keeps showing the rows it had before.
            mData = object != null ? (ArrayList<AllDynamicData>) object : mData;
            if (mData != null && mData.size() > 0) {
                mAdapter.setmData(mData);
                mAdapter.notifyDataSetChanged();
            }
        } else if ("GET_DYNAMICS_FAIL".equals(action)) {
            // A failed first load shows an alert, hides the grid and shows the no-data layout in
            // its place.
            Crouton.makeText(
                    getIMActivity(),
                    getResources().getString(
                            R.string.fail_server_data), Style.ALERT).show();
            //列表无数据显示
            mGridView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        } else if ("GET_MORE_DYNAMICS_SUCCESS".equals(action)) {
            // Appends the next page to the cached list and hands the whole list back to the
            // adapter, so the earlier rows are kept.
            ArrayList<AllDynamicData> moreDynamics = (ArrayList<AllDynamicData>) object;
            if (moreDynamics != null && moreDynamics.size() > 0) {
                mData.addAll(moreDynamics);
                mAdapter.setmData(mData);
                mAdapter.notifyDataSetChanged();
            }
        } else if ("GET_MORE_DYNAMICS_FAIL".equals(action)) {
            // A failed load-more only shows the alert; the grid and its current rows stay visible.
            Crouton.makeText(
                    getIMActivity(),
                    getResources().getString(
                            R.string.fail_server_data), Style.ALERT).show();
        } else if ("FRIEND_LIKE_ADD_SUCCESS".equals(action)) {
            //更新列表上的赞信息
            this.updateListLike(entity.getData());
            // Both calls read the same Bundle: the list is updated first, then the dynamic is
            // reported as read.
            this.readFriendDynamic(entity.getData());
        } else if ("FRIEND_LIKE_ADD_FAIL".equals(action)) {
            // nothing to do
        }

        // Runs after every action, including like results, so the pull-to-refresh indicator is
        // closed whatever response arrived.
        mGridView.onRefreshComplete();
    }

    /**
     * 更新已读消息
     *
     * @param data
     */
    private void readFriendDynamic(Object data) {
        try {
            // A non-Bundle payload, or a missing or non-numeric dynamicId, throws here and is
            // caught. In that case neither the server call nor the notification happens.
            Bundle bundle = (Bundle) data;
            long dynamicId = Long.parseLong(bundle.getString("dynamicId", ""));
            //调用框架访问服务器
            this.mFriendDynamicProxy.readFriendDynamic(dynamicId);
            // 刷新好友动态个数
            NotifyEntity notifyEntity = new NotifyEntity();
            // Sends REFRESH_FRIEND_DYNAMIC through the NewNotify singleton so that any subscribed
            // listener can refresh its friend-dynamic count.
            notifyEntity.setKey("REFRESH_FRIEND_DYNAMIC");
            NewNotify.getInstance().sendNotify("REFRESH_FRIEND_DYNAMIC", notifyEntity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 更新列表上的赞信息
     */
    private void updateListLike(Object data) {
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            // Missing keys default to an empty string, so the equals checks below never throw and
            // simply fail to match a real item.
            String uid = bundle.getString("toUid", "");
            String dynamicId = bundle.getString("dynamicId", "");
            String isFriend = bundle.getString("isFriend", "");

            if (null != mData) {
                for (AllDynamicData item : mData) {
                    // Only the first item matching both uid and dynamicId is changed. A count of
                    // "5" becomes "6"; a non-numeric count is left as it is, but the item is still
                    // marked liked.
                    if (uid.equals(item.getmUid()) && dynamicId.equals(item.getmDynamicId())) {
                        item.setIsThumbUp("1");
                        try {
                            long num = Long.parseLong(item.getmThumbUpCount()) + 1;
                            item.setmThumbUpCount(num + "");
                        } catch (Exception ex) {
                            // nothing to do
                        }
                        break;
                    }
                }
                // The adapter is refreshed even when no item matched.
                mAdapter.setmData(mData);
                mAdapter.notifyDataSetChanged();
            }

            // 发反馈消息
            if ("0".equals(isFriend)
                    && !SharedPreferencesUtil.getInstance(getIMActivity()).getBoolean(
                    "likeOthers" + User.getInstance().getUid(), false)) {
                // Shown only when isFriend is "0" and the per-user flag stored under "likeOthers"
                // plus the current uid is unset. The flag is set only by the negative button, so
                // the alert keeps appearing until that button is tapped.
                IMAlert.Builder alertBuilder = new IMAlert.Builder(getIMActivity());
                alertBuilder.setEditable(false);
                alertBuilder.setTitle(
                        "他收到你的赞了，" + "你有机会认识他哦！");
                alertBuilder.setMessageGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                alertBuilder.setNegativeButton(
                        "知道了", new IMAlert.IOnClickListener() {

                            @Override
                            public void onClick(View view, int which) {
                                SharedPreferencesUtil.getInstance(getIMActivity()).setBoolean(
                                        "likeOthers" + User.getInstance().getUid(), true);
                            }
                        });
                alertBuilder.create().show();
            }
        }
    }

    //列表条目点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs a trace event chosen by the source, then opens the detail screen with this request
        // code so that onActivityResult can pick up a like made there.
        if (this.mDefaultFrom == DynamicFragmentArgumentsConfig.FROM_ALL_DYNAMIC) {
            //【日志点】：进入动态详情，所有动态列表
            Logger.trace("alldynamic_detail_click");
        } else if (this.mDefaultFrom == 2) {
            //【日志点】：进入动态详情，话题动态列表
            Logger.trace("topicdynamic_detail_click");
        } else if (this.mDefaultFrom == 3) {
            //暂无
        }
        // The item comes from the grid's adapter at the clicked position; a null item opens
        // nothing.
        AllDynamicData item = (AllDynamicData) (parent.getAdapter().getItem(position));
        if (null != item) {
            Intent intent = new Intent(getIMActivity(), UserInfoDynamicDetailActivity.class);
            intent.putExtra("DYNAMIC_ID", item.getmDynamicId());
            startActivityForResult(intent, DYNAMIC_DETAIL_REQUEST_CODE);
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Re-requests the first page with the same arguments used by onCreateView.
        mProxy.refreshDynamics(this.mDefaultFrom, this.mDefaultType, this.mDefaultTopicId, this.mDefaultBusinessId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks the list proxy for more rows with the same arguments; the rows come back through
        // onResponse.
        mProxy.getDynamics(this.mDefaultFrom, this.mDefaultType, this.mDefaultTopicId, this.mDefaultBusinessId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回点赞的消息，更新界面
        if (requestCode == DYNAMIC_DETAIL_REQUEST_CODE && resultCode == DYNAMIC_DETAIL_REQUEST_CODE) {
            //更新赞消息
            updateDynamicLike(data);
        }
    }

    /**
     * Unlike updateListLike, this matches by dynamicId alone and takes the first hit. A returned
     * id "42" on an item with count "7" sets it liked with count "8".
     */
    private void updateDynamicLike(Intent data) {
        if (data != null && data.getStringExtra("dynamicId") != null) {
            String dynamicid = data.getStringExtra("dynamicId");
            Logger.d("dynamicid", dynamicid);
            for (AllDynamicData item : mData) {
                if (dynamicid.equals(item.getmDynamicId())) {
                    item.setIsThumbUp("1");
                    try {
                        long num = Long.parseLong(item.getmThumbUpCount()) + 1;
                        item.setmThumbUpCount(num + "");
                    } catch (Exception ex) {
                        // nothing to do
                    }
                    break;
                }
            }
            mAdapter.setmData(mData);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表上赞和头像点击事件监听器
     */
    private AllDynamicListAdapter.IOnClickListener mItemClickListener = new AllDynamicListAdapter.IOnClickListener() {
        // Opens the user's info page using the item's uid and user name.
        @Override
        public void onUserIconClick(AllDynamicData dynamic) {
            //进入好友详情页面
            if (null != dynamic) {
                HeadUtils.gotoUserInfoActivity(dynamic.getmUid(),
                        dynamic.getmUserName(),
                        getIMActivity());
            }
        }

        @Override
        public void onLikeClick(AllDynamicData dynamic) {
            // The value 1 here and the FROM_ALL_DYNAMIC check in onItemClick both select the
            // all-dynamics trace; 2 selects the topic trace.
            if (null != dynamic) {
                if (mDefaultFrom == 1) {
                    //【日志点】：发送好友点赞信息，所有动态列表
                    Logger.trace("alldynamiclike_click");
                } else if (mDefaultFrom == 2) {
                    //【日志点】：发送好友点赞信息，话题动态列表
                    Logger.trace("topicdybamiclike_click");
                } else if (mDefaultFrom == 3) {
                    //暂无
                }
                //-- 获取好友详情点赞
                mProxy.like(dynamic.getmDynamicId(), dynamic.getmUid());
            }
        }
    };

    /**
     * Compares the finger's Y at release with its Y at touch-down to report a vertical swipe
     * direction to the host and to the injected callback.
     */
    private View.OnTouchListener mListViewOnTouchListener = new View.OnTouchListener() {

        // Only the Y of ACTION_DOWN and of the latest ACTION_MOVE are kept. newY is reset to downY
        // when a new touch starts, so a gesture with no move event counts as no movement. Both
        // fields start at 0.
        private int downY;
        private int newY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = (int) event.getY();
                    newY = downY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    newY = (int) event.getY();
                    break;
                // Example: down at Y=300 and last move at Y=420 gives newY > downY, so
                // TYPE_PULL_DOWN is sent and pullDown is called. A last move at Y=250 would send
                // TYPE_PULL_UP and call pullUp instead.
                case MotionEvent.ACTION_UP:
                    Intent intent = new Intent();
                    // Screen Y grows downward, so newY > downY means the finger moved down. That
                    // case sends PULL_DIRECTION 2 and pullDown. A finger moving up sends 1 and
                    // pullUp, and no movement at all sends nothing.
                    if (newY > downY) {
                        Logger.d(getTag(), downY + "|" + newY + "|up");
                        // The two callbacks are separate: either can be null, and each is called
                        // whenever it is set.
                        if (mListener != null) {
                            intent.putExtra("PULL_DIRECTION", DynamicFragmentArgumentsConfig.TYPE_PULL_DOWN);
                            mListener.onFragmentCallback(intent);
                        }
                        if (null != mCallbackListener) {
                            mCallbackListener.pullDown();
                        }
                    } else if (newY < downY) {
                        Logger.d(getTag(), downY + "|" + newY + "|down");
                        if (mListener != null) {
                            intent.putExtra("PULL_DIRECTION", DynamicFragmentArgumentsConfig.TYPE_PULL_UP);
                            mListener.onFragmentCallback(intent);
                        }
                        if (null != mCallbackListener) {
                            mCallbackListener.pullUp();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the grid's own scrolling and
            // pull-to-refresh still receive every touch.
            return false;
        }
    };

    /**
     * Can be set at any time; while it is null, swipes are reported only through the inherited
     * fragment callback.
     */
    public void setmCallbackListener(AllDynamicFragment.IOnCallbackListener mCallbackListener) {
        this.mCallbackListener = mCallbackListener;
    }
}
