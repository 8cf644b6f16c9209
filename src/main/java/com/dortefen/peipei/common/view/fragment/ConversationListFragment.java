/*
 * Shows the user's conversations in a swipeable list and sends each tapped row, by its type code,
 * to a chat, system message, dynamic, helper, like or recommend screen. The proxies created in
 * onCreate report back through onResponse. Each SELECT_CONVERSATION_RESULT refills the shared
 * mConversationList in place, and checkConversation filters and enriches it from cached friend
 * maps before the adapter is notified and the host learns whether anything is unread. onStart
 * fires the friend, conversation, like-count and recommend requests, and some of their successes
 * trigger another local select. Advertisement settings decide whether the head bar shows a lottery
 * icon and whether a lottery picture dialog pops up.
 */
package com.dortefen.peipei.common.view.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.belnotec.bean.user.UserLastContactsRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenu;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuCreator;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuItem;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuListView;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.FriendData;
import com.dortefen.peipei.common.model.bean.user.FriendInfo;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.CommonReportLogData;
import com.dortefen.peipei.common.model.imservice.ConversationService;
import com.dortefen.peipei.common.model.imservice.UserStateService;
import com.dortefen.peipei.common.model.orm.Conversation;
import com.dortefen.peipei.common.proxy.ConversationProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.share.ShareImageGenerator;
import com.dortefen.peipei.common.utils.SPNiceRingUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.utils.operations.Advertisement;
import com.dortefen.peipei.common.utils.operations.Industry;
import com.dortefen.peipei.common.utils.operations.OperationsUtils;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.common.view.activity.OperationsActivity;
import com.dortefen.peipei.common.view.activity.SystemMessageActivity;
import com.dortefen.peipei.common.view.adapter.ConversationListAdapter;
import com.dortefen.peipei.job.activity.ConversationListDynamicActivity;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;
import com.dortefen.peipei.job.activity.MyDynamicActivity;
import com.dortefen.peipei.job.activity.PeiHelperActivity;
import com.dortefen.peipei.job.activity.RecommendActivity;
import com.dortefen.peipei.job.activity.SingleLikeActivity;
import com.dortefen.peipei.job.model.FateFriendData;
import com.dortefen.peipei.job.model.RecommendListData;
import com.dortefen.peipei.job.proxy.RecommendProxy;
import com.dortefen.peipei.job.proxy.SingleLikeProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, UserStateService.IUserQueryCallback, IMHeadBar.IOnBackClickListener,
        IMHeadBar.IOnRightBtnClickListener, View.OnClickListener {

    /**
     * Sent to mListener by notifyActivityUpdate when at least one shown conversation has unread
     * messages.
     */
    public static final String ACTION_CONVERSATION_UNREAD_SHOW = "action_conversation_unread_show";

    /**
     * Sent by notifyActivityUpdate when the list is empty or no row has unread messages.
     */
    public static final String ACTION_CONVERSATION_UNREAD_HIDDEN = "action_conversation_unread_hidden";

    /**
     * 聊天记录改变，可能是删东西导致
     */
    public static final String ACTION_CHAT_CHANGED = "action_chat_changed";
    public static boolean mLotteryShow = false;


    public final static boolean USE_HTTP = true;

    /**
     * The same list instance is handed to ConversationListAdapter in onCreateView, so it is only
     * ever changed in place (clear, addAll, iterator removal), followed by notifyDataSetChanged;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<Conversation> mConversationList = Collections
            .synchronizedList(new ArrayList<Conversation>());
    private IMHeadBar mHeadBar;

    private SwipeMenuListView mConversationListView;
    private ConversationListAdapter mAdapter;
    private SocketBroadcastReceiver mSocketReceiver;
    private ConversationProxy mConversationProxy;
    /**
     * Built by querySucceed, keyed by uid; stays null until a query succeeds while the list is
     * non-empty, and onItemClick falls back to the row title when a uid is missing from it.
     */
    private Map<Long, FriendInfo> mInfoMap;

    private ShareImageGenerator mShareImageGenerator;

    /**
     * Created on the first lottery popup and reused by later ones, so repeated picture loads show
     * the same dialog instead of stacking new ones.
     */
    private AlertDialog alertDialog;

    private SingleLikeProxy mSingleLikeProxy;
    private RecommendProxy mRecommendProxy;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recent chats are fetched once per fragment and again at the IM login, whose services take
        // them in; onStart refreshes friends, recommendations and counts on every start.
        mConversationProxy = new ConversationProxy(getProxyCallbackHandler(),
                mActivity);
        mConversationProxy.getRecentChats();
        // Both proxies share the fragment's callback handler, so their results arrive in
        // onResponse alongside the conversation proxy's.
        mSingleLikeProxy = new SingleLikeProxy(getProxyCallbackHandler());
        mRecommendProxy = new RecommendProxy(getProxyCallbackHandler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.conversation_list_fragment,
                container, false);
        mHeadBar = (IMHeadBar) rootView
                .findViewById(R.id.common_conversation_headbar);
        mHeadBar.setLotteryOnClickListener(this);
        mHeadBar.setRightButtonText("发动态");
        mHeadBar.setOnRightBtnClickListener(this);
        mConversationListView = (SwipeMenuListView) rootView
                .findViewById(R.id.common_conversation_listview);
        // The creator builds a delete item only for view type 1; swipe menus for every other view
        // type stay empty.
        mConversationListView.setMenuCreator(defaultCreator);
        mConversationListView.setOnItemClickListener(this);
        mConversationListView.setOnItemLongClickListener(listLongClickHandler);
        mConversationListView
                .setOnMenuItemClickListener(mOnMenuItemClickListener);
        // The adapter reads mConversationList directly, which is why onResponse mutates that list
        // rather than replacing it.
        mAdapter = new ConversationListAdapter(mConversationList, mActivity);
        mConversationListView.setAdapter(mAdapter);

        // Must run after mHeadBar is assigned, because checkShowLottery calls
        // mHeadBar.showLotteryImageView.
        checkShowLottery(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listens for the IM login-success broadcast; the matching unregisterReceiver call is in
        // onDestroy.
        mSocketReceiver = new SocketBroadcastReceiver();
        getActivity().registerReceiver(
                mSocketReceiver,
                new IntentFilter("com.dortefen.bangbang.common.login.success"));
    }

    private boolean isGetRecentUser = false;

    /**
     * Three advertisement slots for the user's industry are checked. AD_1 switched on ("1") shows
     * the lottery icon in the head bar. AD_2 switched on and allowed by OperationsUtils.isShow
     * starts an asynchronous picture load that ends in the popup. AD_3 setup is handed entirely to
     * OperationsUtils.
     */
    public void checkShowLottery(View rootView) {
        if (getActivity() == null) {
            return;
        }
        Advertisement btn = OperationsUtils.getAdvertisement(getActivity(), Industry.AdvertisementsType.AD_1, String.valueOf(User.getInstance().getIndustryID()));
        if (btn != null && "1".equals(btn.getOn())) {
            mHeadBar.showLotteryImageView(true);
        }
        Advertisement advertisement = OperationsUtils.getAdvertisement(getActivity(), Industry.AdvertisementsType.AD_2, String.valueOf(User.getInstance().getIndustryID()));
        if (advertisement != null && "1".equals(advertisement.getOn())) {
            boolean isShow = OperationsUtils.isShow(App.getApp(), Industry.AdvertisementsType.AD_2);
            if (isShow) {
                asyLoadPic(advertisement.getPicUrl());
            }
        }

        OperationsUtils.initOperationsAd3(getActivity(), rootView);

    }


    /**
     * Only a completed load acts, by passing the bitmap and URL to showLottery; failed or
     * cancelled loads show nothing.
     */
    private void asyLoadPic(final String url) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                showLottery(bitmap, url);


            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    private void showLottery(Bitmap bmp, final String url) {

        // The image can finish loading after the fragment is detached, in which case there is no
        // activity to host the dialog.
        if (getActivity() == null) {
            return;
        }

        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity()).create();
        }
        // The custom content view is set only after show(), so it replaces the layout the
        // AlertDialog installs when shown.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();


        final WindowManager windowManager = getActivity().getWindowManager();
        // The picture box is the display size minus 40 px wide and 80 px tall, while the window
        // itself takes the full display size. For a 1080x1920 display the box is 1040x1840 and the
        // window 1080x1920.
        final int mWidth = windowManager.getDefaultDisplay().getWidth() - 40;
        final int mHeight = windowManager.getDefaultDisplay().getHeight() - 80;
        window.setLayout(mWidth + 40, mHeight + 80);
        window.setContentView(R.layout.common_alert_lottery);
        IMImageView mImageView = (IMImageView) window.findViewById(R.id.lottery_front_pic);
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // sx and sy are the factors that would fill the box's width and height. Using the smaller
        // of the two for both axes keeps the aspect ratio and fits the whole image. For a
        // 1040x1840 box and a 400x1000 bitmap, sx=2.6 and sy=1.84, so sy is used and the result is
        // 736x1840.
        float sx = (float) (1.0 * mWidth / bmpWidth);
        float sy = (float) (1.0 * mHeight / bmpHeight);
        // 定义矩阵对象
        Matrix matrix = new Matrix();
        if (sx > sy) {
            // 缩放原图
            matrix.setScale(sy, sy);
        } else {
            // 缩放原图
            matrix.setScale(sx, sx);
        }
        // Builds a new scaled bitmap from the full source using the matrix, with filtering on for
        // smoother scaling.
        Bitmap resizeBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpWidth,
                bmpHeight, matrix, true);
        mImageView.setImageBitmap(resizeBitmap);


        // Uses the same view id as mImageView, so the click listener below is attached to the
        // displayed picture.
        IMImageView lotteryIv = (IMImageView) window
                .findViewById(R.id.lottery_front_pic);
        final IMImageView closeIv = (IMImageView) window
                .findViewById(R.id.common_close_iv_lottery);

        // Tapping the picture closes the dialog and opens the AD_2 link. The ad is looked up again
        // at click time rather than reusing the image url.
        lotteryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (alertDialog != null) {
                    alertDialog.cancel();
                }
                if (getActivity() != null) {
                    Advertisement ad = OperationsUtils.getAdvertisement(getActivity(), Industry.AdvertisementsType.AD_2, String.valueOf(User.getInstance().getIndustryID()));
                    if (ad != null) {
                        OperationsActivity.startOperationsActivity(getActivity(), ad.getLinkUrl(), Industry.AdvertisementsType.AD_2);
                    }
                }

            }
        });
        // The close icon only dismisses the dialog, without opening any link.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.cancel();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Five asynchronous requests go out on every start. Their results reach onResponse in any
        // order, and each local select re-runs checkConversation against whatever friend data is
        // cached at that moment.
        mConversationProxy.getFriendList();
        mRecommendProxy.getFateFriendList();
        isGetRecentUser = false;
        mConversationProxy.selectAllConversation();
        mSingleLikeProxy.getSingleLikeCount();
        mRecommendProxy.getRecommendList(1);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // The order matters: the list is replaced, filtered and reordered before the adapter is
        // notified, so blocked or out-of-place rows are never drawn, and the unread state is
        // computed from the filtered rows.
        if (entity.getAction().equals(
                "com.dortefen.peipei.universal.proxy.ConversationProxy.SELECT_CONVERSATION_RESULT")) {
            mConversationList.clear();
            mConversationList
                    .addAll((ArrayList<Conversation>) entity.getData());
            checkConversation(mConversationList);
            mAdapter.notifyDataSetChanged();
            notifyActivityUpdate();
        } else if ("com.dortefen.peipei.universal.proxy.ConversationProxy.CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT".equals(entity.getAction())) {

        } else if ("GET_MORE_JOB_NEAR_LIST_SUCCESS".equals(entity.getAction())) {

        } else if ("GET_JOB_NEAR_LIST_FAIL".equals(entity.getAction())) {

        } else if ("GET_USER_STATUS_SUCCESS".equals(entity.getAction())) {
            // The data maps uid to a status. Only a value of 1 writes "1" into reserve1, and other
            // values leave reserve1 as it was. For a map {42:1, 43:0}, the row for uid 42 gets "1"
            // and the row for uid 43 is untouched.
            Object data = entity.getData();
            if (data != null) {
                Map<Long, Integer> map = (Map<Long, Integer>) data;
                if (mConversationList != null) {
                    for (Conversation conversation : mConversationList) {
                        Long uid = conversation.getUid();
                        if (map != null && map.get(uid) != null && map.get(uid) == 1) {
                            conversation.setReserve1("1");
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        } else if ("GET_CONVERSATION_LIST_SUCCESS".equals(entity.getAction())) {
            // A successful server fetch has updated the local store, so it is read again to
            // produce a fresh SELECT_CONVERSATION_RESULT.
            Log.d("zhaobo", "get conversation server success");
            mConversationProxy.selectAllConversation();
        } else if ("GET_CONVERSATION_LIST_FAIL".equals(entity.getAction())) {
            Log.d("zhaobo", "get conversation server failed");
        } else if ("GET_SINGLE_LIKE_COUNT_SUCCESS".equals(entity.getAction())) {
            // The count arrives as a decimal string. For example, "3" logs the entry-shown trace
            // and stores 3 in ConversationService, while "0" stores 0 without the trace; the
            // adapter is then redrawn so the like row can reflect it.
            if (entity.getData() != null && entity.getData() instanceof String) {
                String count = (String) entity.getData();
                int i = Integer.parseInt(count);
                if (i > 0) {
                    Logger.trace("im_like_entry_show");
                }
                ConversationService.getInstance().setSingleLikeCount(i);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if ("GET_SINGLE_LIKE_COUNT_FAILED".equals(entity.getAction())) {

        } else if ("GET_RECOMMEND_LIST_SUCCESS".equals(entity.getAction())) {
            Object data = entity.getData();
            // The recommend state is stored first, then the conversations are reselected so rows
            // depending on it are rebuilt.
            dealWithRecommendList(data);
            mConversationProxy.selectAllConversation();
        }
    }

    /**
     * The server's curdate is compared with the value saved under the nice-ring key. A match calls
     * setNiceRing with false. A mismatch, including no saved value yet, calls setNiceRing with
     * true, saves the new curdate and clears SPNiceRingUtils, so that reset happens once per new
     * curdate. A null curdate never matches and is saved as is.
     */
    private void dealWithRecommendList(Object data) {
        if (data instanceof RecommendListData) {
            RecommendListData result = (RecommendListData) data;
            String expTime = result.getExptime();
            String oldTs = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.getNiceRingKey(), null);
            if (result.getCurdate() != null && result.getCurdate().equals(oldTs)) {
                ConversationService.getInstance().setNiceRing(System.currentTimeMillis(), expTime, false);
            } else {
                ConversationService.getInstance().setNiceRing(System.currentTimeMillis(), expTime, true);
                SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.getNiceRingKey(), result.getCurdate());
                SPNiceRingUtils.clear();
            }
        }
    }

    /**
     * 如果好友已屏蔽，则不显示
     *
     */
    private void checkConversation(List<Conversation> conversationList) {


        Conversation dynamicConversation = null;
        Conversation singleLikeConversation = null;
        Conversation con;
        Iterator<Conversation> it = conversationList.iterator();
        Map<Long, FriendData> friends = User.getInstance().getFriends();
        Map<Long, FateFriendData> recommendFriends = User.getInstance().getAnonymousFriends();
        while (it.hasNext()) {
            con = it.next();

            if (con.getType().intValue() == 7) {
                dynamicConversation = con;
                it.remove();
                continue;
            }

            if (con.getType().intValue() == 9) {
                singleLikeConversation = con;
                it.remove();
                continue;
            }

            // When the friend map is null, the remaining rows are kept unchanged, with no
            // filtering and no refresh of name or icon.
            if (friends != null) {
                // A known friend whose status is 0 has that conversation dropped from the list.
                if (friends.containsKey(con.getUid()) && friends.get(con.getUid()).status == 0) {
                    it.remove();
                } else {
                    // 获取更新后的昵称和头像
                    FriendData friendsData = friends.get(con.getUid());
                    // Friend data overrides the stored icon and title when they are non-null, and
                    // the sex when it is not -1, and sets reserve5 to "0". A uid found only among
                    // the anonymous friends gets their data and reserve5 "1". Any other positive
                    // uid gets "0", and non-positive uids keep their reserve5.
                    if (friendsData != null) {
                        if (friendsData.icon != null) {
                            con.setIcon(friendsData.icon);
                        }
                        if (friendsData.name != null) {
                            con.setTitle(friendsData.name);
                        }
                        if (friendsData.sex != -1) {
                            con.setSex(friendsData.sex);
                        }
                        con.setReserve5("0");
                    } else {
                        FateFriendData fateFriendData = recommendFriends.get(con.getUid());
                        if (fateFriendData != null) {
                            if (fateFriendData.icon != null) {
                                con.setIcon(fateFriendData.icon);
                            }
                            if (fateFriendData.name != null) {
                                con.setTitle(fateFriendData.name);
                            }
                            if (fateFriendData.sex != -1) {
                                con.setSex(fateFriendData.sex);
                            }
                            con.setReserve5("1");
                        } else {
                            if (con.getUid() > 0) {
                                con.setReserve5("0");
                            }
                        }
                    }


                }
            }
        }
        if (singleLikeConversation != null) {
            conversationList.add(0, singleLikeConversation);
        }
        if (dynamicConversation != null) {
            conversationList.add(0, dynamicConversation);
        }
    }


    private class SocketBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A new IM login re-requests recent chats, whose proxy results flow back through
            // onResponse like the initial fetch.
            if (intent.getAction().equals("com.dortefen.bangbang.common.login.success")) {
                isGetRecentUser = true;
                mConversationProxy.getRecentChats();
            }

        }
    }

    /**
     * Counts rows that have any unread messages, not the total number of messages. Rows with
     * unread 0, 2 and 5 give unreadCount 2, which sends SHOW, while an empty list sends HIDDEN.
     * Nothing is sent when no listener is attached.
     */
    private void notifyActivityUpdate() {
        if (mListener != null) {
            Intent intent = new Intent();
            if (mConversationList != null && mConversationList.size() > 0) {
                long unreadCount = 0;
                List<Long> list = new ArrayList<Long>();
                for (Conversation conv : mConversationList) {
                    if (conv.getUnread() != null && conv.getUnread() > 0) {
                        unreadCount++;
                    }
                    if (conv.getType().equals(1)) {
                        list.add(conv.getUid());
                    }
                }

                if (unreadCount > 0) {
                    intent.setAction(ACTION_CONVERSATION_UNREAD_SHOW);
                } else {
                    intent.setAction(ACTION_CONVERSATION_UNREAD_HIDDEN);
                }
            } else {
                intent.setAction(ACTION_CONVERSATION_UNREAD_HIDDEN);
            }
            mListener.onFragmentCallback(intent);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {

        // The position indexes mConversationList directly, so it must be the same list the adapter
        // draws from.
        Conversation item = mConversationList.get(position);
        if (item != null) {
            if (item.getType().intValue() == 1) {
                // Unread is cleared before the chat opens, so the badge is already gone when the
                // list is reselected.
                mConversationProxy.clearChatUnread(item.getUid());
                Intent intent = new Intent(mActivity, ChatActivity.class);
                intent.putExtra("TOUID", item.getUid());
                // The nickname comes from the online-status query's account when that uid is
                // known, and otherwise from the row title.
                if (mInfoMap != null && mInfoMap.containsKey(item.getUid())) {
                    intent.putExtra("NICKNAME",
                            mInfoMap.get(item.getUid()).getAccount());
                } else {
                    intent.putExtra("NICKNAME",
                            item.getTitle());
                }

                // The trace reads the first element of nested VIP lists; any exception, such as an
                // empty list, is only logged, so the chat still opens.
                try{
                    Logger.trace(CommonReportLogData.USE_RECENT_FRIEND_VIEW, "","cid", User.getInstance().getVipInfos().get(0).getDispcateList().get(0), "industryid",  Integer.toString(User.getInstance().getIndustryID()));
                }
                catch(Exception e){
                    Logger.e(mTag, e.getMessage());
                }
                // The request code lets onActivityResult refresh recent chats when the chat screen
                // returns result 1.
                this.startActivityForResult(intent, RESULT_CODE);
                Logger.trace("start_chat_1");
            } else if (item.getType().intValue() == 3) {
                Logger.trace("sysmsg_notify_click");
                Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
                startActivity(intent);
                mConversationProxy.clearSystemMsgUnread();
            } else if (item.getType().intValue() == 4
                    || item.getType().intValue() == 2
                    || item.getType().intValue() == 5
                    || item.getType().intValue() == 6) {

            } else if (item.getType().intValue() == 7) {
                Logger.trace("dynamic_notify_click");
                Intent intent = new Intent(getActivity(), ConversationListDynamicActivity.class);
                startActivity(intent);
            } else if (item.getType().intValue() == 8) {
                // 进入助手页,并清空未读消息
                Intent intent = new Intent(getActivity(), PeiHelperActivity.class);
                startActivity(intent);
                mConversationProxy.clearPeiHelperUnread();
            } else if (item.getType().intValue() == 9) {
                Logger.trace("im_like_entry_clk");
                Intent intent = new Intent(getActivity(), SingleLikeActivity.class);
                startActivity(intent);
            } else if (item.getType().intValue() == 10) {

                // Casts the host to JobMainInterfaceActivity and switches it to tab 9, so this row
                // type needs that activity as its host.
                if (getIMActivity() != null) {
                    Logger.trace("job_kanlb_show", "", "from", "1");
                    ((JobMainInterfaceActivity) getIMActivity()).setCurrentTab(9);
                }


            } else if (item.getType().intValue() == 11) {

                Logger.trace("yf_entry_click");
                Intent intent = new Intent(getIMActivity(), RecommendActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Request code shared by onItemClick and onActivityResult.
     */
    private static final int RESULT_CODE = 99;


    /**
     * Rows of type 1, 5 and 6 get a delete confirmation, and every other type shows a
     * cannot-delete alert. Returning true consumes the long press, so the item click does not also
     * fire.
     */
    private AdapterView.OnItemLongClickListener listLongClickHandler = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                       long id) {
            Conversation data = mConversationList.get(position);
            if (data != null) {
                if (data.getType().intValue() == 1) {
                    showMessageBox("是否删除最近联系人中的"
                            + data.getTitle(), data);
                } else if (data.getType().intValue() == 6
                        || data.getType().intValue() == 5) {
                    showMessageBox("是否删除"
                            + data.getTitle(), data);
                } else {
                    Crouton.makeText(getActivity(), getString(R.string.common_system_cannot_delete), Style.ALERT).show();
                }
            }


            return true;
        }
    };

    private SwipeMenuCreator defaultCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {

            switch (menu.getViewType()) {
                case 1:
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    deleteItem
                            .setBackground(getIMResources().getDrawable(R.color.ui_delete_menu_bg_color));
                    deleteItem
                            .setWidth((int) getIMResources().getDimension(R.dimen.ui_delete_menu_width_dimen));
                    deleteItem.setTitleColor(Color.WHITE);
                    deleteItem.setTitleSize(16);
                    deleteItem.setTitle("删除");
                    menu.addMenuItem(deleteItem);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Confirming clears the service-side unread count, deletes the local rows and reselects, so
     * the list refreshes through onResponse; the host is then told via ACTION_CHAT_CHANGED.
     * Cancelling only closes any open swipe menu.
     */
    private void showMessageBox(String msg, final Conversation data) {
        IMAlert.Builder builder = new IMAlert.Builder(getActivity());
        builder.setTitle(msg);
        builder.setEditable(false);
        builder.setPositiveButton("确定", new IMAlert.IOnClickListener() {
            @Override
            public void onClick(View v, int which) {
                ConversationService.getInstance().clearUnread(data.getUid(), data.getType());
                mConversationProxy
                        .deleteLocalData(data);
                mConversationProxy.selectAllConversation();

                if (mListener != null) {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_CHAT_CHANGED);
                    mListener.onFragmentCallback(intent);
                }

            }
        });

        builder.setNegativeButton("取消", new IMAlert.IOnClickListener() {
            @Override
            public void onClick(View v, int which) {
                mConversationListView.smoothCloseMenu();
            }
        });
        builder.create().show();
    }

    /**
     * The swipe delete runs the same path as the confirmed long-press delete (clear unread, delete
     * locally, reselect, notify the host), but with no confirmation dialog.
     */
    SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            Conversation data = mConversationList.get(position);
            if (data == null) {
                return true;
            } else {
                ConversationService.getInstance().clearUnread(data.getUid(), data.getType());
                mConversationProxy.deleteLocalData(data);
                mConversationProxy.selectAllConversation();

                if (mListener != null) {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_CHAT_CHANGED);
                    mListener.onFragmentCallback(intent);
                }

            }
            return false;
        }
    };


    /**
     * Returns early while the list is empty, which also leaves any previous mInfoMap in place.
     * Otherwise the map is rebuilt from the result and each matching row's reserve1 gets an online
     * or offline label. reserve1 is the same field GET_USER_STATUS_SUCCESS writes "1" into, so
     * whichever result arrives last wins.
     */
    @Override
    public void querySucceed(List<FriendInfo> resultData) {
        if (mConversationList == null || mConversationList.size() == 0) {
            return;
        }
        if (mInfoMap == null) {
            mInfoMap = new HashMap<Long, FriendInfo>();
        } else {
            mInfoMap.clear();
        }
        for (FriendInfo info : resultData) {
            mInfoMap.put(info.getUid(), info);
        }
        Iterator<Conversation> it = mConversationList.iterator();
        while (it.hasNext()) {
            Conversation con = it.next();
            if (mInfoMap != null && mInfoMap.containsKey(con.getUid())) {
                FriendInfo info = mInfoMap.get(con.getUid());
                String onlineText;
                if (info.getIsOnline()) {
                    onlineText = "(在线)";
                } else {
                    onlineText = "(离线)";
                }
                con.setReserve1(onlineText);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void queryError(int errorCode) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 回收恢复成 1
        UserLastContactsRequest.mPageSize = 1;
        // Pairs with the registerReceiver call in onViewCreated.
        if (mSocketReceiver != null) {
            getActivity().unregisterReceiver(mSocketReceiver);
        }

        if (mShareImageGenerator != null) {
            mShareImageGenerator.recycle();
        }
        if (mRecommendProxy != null) {
            mRecommendProxy.destroy();
        }
    }

    /**
     * The head bar's back button acts as the AD_1 entry here, opening its link whenever an AD_1
     * advertisement exists, without checking its on flag.
     */
    @Override
    public void onBackClick(View v) {
        // 当前是否有活动
        if (getActivity() == null) {
            return;
        }
        Advertisement advertisement = OperationsUtils.getAdvertisement(getActivity(), Industry.AdvertisementsType.AD_1, String.valueOf(User.getInstance().getIndustryID()));
        if (advertisement != null) {
            Logger.trace("start_huodong1_click");
            OperationsActivity.startOperationsActivity(getActivity(), advertisement.getLinkUrl(), Industry.AdvertisementsType.AD_1);
        }

    }

    /**
     * 聊天界面关闭返回时
     * 刷新会话列表
     *
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a chat launched from onItemClick that finishes with result 1 triggers a recent-chat
        // refetch.
        if (requestCode == RESULT_CODE && resultCode == 1) {
            if (mConversationProxy != null) {
                mConversationProxy.getRecentChats();
            }
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        Intent intent = new Intent(getActivity(), MyDynamicActivity.class);
        getActivity().startActivity(intent);
        Logger.trace("send_dynamic_1");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }
}
