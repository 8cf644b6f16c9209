/*
 * Shows the current user's unread friend dynamics as a swipeable card stack and offers reporting
 * for the card on top. onCreate wires the head bar, the card container and the empty-state view,
 * and reads per-user flags that decide whether first-swipe tips appear. onStart asks the proxy for
 * unread dynamics, and onResponse either fills a new adapter or shows the empty state. Swipe
 * callbacks mark the swiped dynamic as read, send a like only for a like swipe, and move mPosition
 * past the swiped card; the report button uses that index. A successful like triggers a refresh of
 * recent chats.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.proxy.ConversationProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.job.adapter.FriendDynamicAdapter;
import com.dortefen.peipei.job.model.FriendDynamic;
import com.dortefen.peipei.job.proxy.FriendDynamicProxy;

import java.util.ArrayList;

/**
 * 收到的动态，类似滑动匹配功能
 *
 */
public class FriendDynamicActivity extends BaseActivity implements CardContainer.OnLastItemVisible, IMHeadBar.IOnBackClickListener,IMHeadBar.IOnRightBtnClickListener, CardContainer.OnCardItemDismissedListener, AdapterView.OnItemClickListener {

    /**
     * 标题栏
     */
    private IMHeadBar mHeadBar;

    /**
     * Card stack that raises the like, dislike, last-item and click callbacks implemented here.
     */
    private CardContainer mFriendDynamic;
    private FriendDynamicAdapter mFriendDynamicAdapter;
    /**
     * Backing list for the adapter; its indices match the swipe positions and mPosition.
     */
    private ArrayList<FriendDynamic> friendDynamic = new ArrayList<>();
    private ViewGroup mNoData;
    private ConversationProxy mConversationProxy;
    private IMButton mNoDataButton;
    public static final int NODYNAMIC = 1;
    /**
     * Index of the card now on top: reset to 0 when data loads and set to position + 1 after each
     * swipe.
     */
    private int mPosition;
    private FriendDynamicProxy mFriendDynamicProxy;
    private IMAlert mFirstDisLikeTipsAlert;
    private IMAlert mFirstLikeTipsAlert;
    /**
     * Both tip flags stay true until the user taps the tip's button; they are stored in
     * preferences under keys prefixed with the user id.
     */
    private boolean mFirstDynamicDisLike;
    private boolean mFirstDynamicLike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_dynamic);
        mHeadBar = (IMHeadBar) findViewById(R.id.friend_dynamic_head_bar);
        mHeadBar.setTitle("动态");
        mHeadBar.setRightButtonText("举报");
        mHeadBar.setmRightBtnColor(0xFFFF5252);
        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setOnRightBtnClickListener(this);
        mFriendDynamic = (CardContainer) findViewById(R.id.card_view_user);
        mFriendDynamic.setOnLastItemVisible(this);
        mFriendDynamic.setOnCardItemDismissedListener(this);
        mFriendDynamic.setOnItemClickListener(this);

        mNoData = (ViewGroup) findViewById(R.id.no_data);
        mNoData.setVisibility(View.GONE);
        mNoDataButton = (IMButton) findViewById(R.id.no_dynamic_button);
        mNoDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.trace("justnow_click");

                Intent intent = new Intent(FriendDynamicActivity.this, MyDynamicActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The default of true means a user with no stored value sees both tips.
        String key = User.getInstance().getUid() + "MATCH_DYNAMIC_FIRST_DISLIKE_TIPS";
        mFirstDynamicDisLike = SharedPreferencesUtil.getInstance(this).getBoolean(key, true);

        key = User.getInstance().getUid() + "MATCH_DYNAMIC_FIRST_LIKE_TIPS";
        mFirstDynamicLike = SharedPreferencesUtil.getInstance(this).getBoolean(key, true);

        mFriendDynamicProxy = new FriendDynamicProxy(getProxyCallbackHandler(), this);
        // Busy state lasts until the first proxy response of any kind.
        setOnBusy(true);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate reloads the unread list every time the screen
        // returns to the foreground.
        if (mFriendDynamicProxy != null) {
            mFriendDynamicProxy.getUnReadFriendDynamic();
        }

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("from_message_click") && intent.getBooleanExtra("from_message_click", false)) {
                Logger.trace("push_dynamic_click_android");
            }
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // Busy state is cleared for every action, including ones not handled below.
        setOnBusy(false);
        String action = entity.getAction();

        //获取未读动态数据返回
        if ("GET_UNREAD_FRIEND_DYNAMIC_SUCCESS".equals(action)) {

            ArrayList<FriendDynamic> data = (ArrayList<FriendDynamic>) entity.getData();
            // On null or empty data the empty view replaces the stack and the report button is
            // hidden; the early return leaves any earlier adapter in place.
            if (data == null || data.size() == 0) {
                mNoData.setVisibility(View.VISIBLE);
                mFriendDynamic.setVisibility(View.GONE);
                mHeadBar.setRightButtonVisibility(View.GONE);
                return;
            }
            // The data is copied into the field list so that the report and swipe handlers index
            // the same list the new adapter shows.
            friendDynamic.clear();
            friendDynamic.addAll(data);
            mFriendDynamicAdapter = new FriendDynamicAdapter(this, friendDynamic);
            mFriendDynamic.setAdapter(mFriendDynamicAdapter);
            mPosition = 0;
            mNoData.setVisibility(View.GONE);
            mFriendDynamic.setVisibility(View.VISIBLE);

            // The hint animation plays only while neither tip has been dismissed.
            if (mFirstDynamicLike && mFirstDynamicDisLike) {
                mFriendDynamic.leftAndRightAnimation();
            }
            mHeadBar.setRightButtonVisibility(View.VISIBLE);
        }
        if ("FRIEND_LIKE_ADD_SUCCESS".equals(action)) {
            // The conversation proxy is created on the first successful like and reused after
            // that.
            if (mConversationProxy == null) {
                mConversationProxy = new ConversationProxy(getProxyCallbackHandler(), this);
            }
            mConversationProxy.getRecentChats();

        }
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onRightBtnClick(View v) {
        // After the last card is swiped mPosition equals the list size, so nothing is reported.
        if (friendDynamic.size() > mPosition) {
            FriendDynamic dynamic = friendDynamic.get(mPosition);
            if (dynamic != null) {
                ReportActivity.startReport(ReportActivity.REPORT_DYNAMIC, dynamic.dynamicId, this);
                Logger.trace("report_dynamic");
            }
        }
    }


    @Override
    public void onLike(AdapterView<?> parent, View view, int position) {
        // The shorter form delegates with type 0, so both forms behave the same.
        onLike(parent, view, position, 0);
    }


    @Override
    public void onDislike(AdapterView<?> parent, View view, int position) {
        onDislike(parent, view, position, 0);
    }

    @Override
    public void onLike(AdapterView<?> parent, View view, int position, int type) {
        // The null check keeps repeated swipes from stacking alerts before the first one is
        // dismissed; the tip keeps reappearing on later likes until its button clears the flag.
        if ((mFirstDynamicLike) && (mFirstLikeTipsAlert == null)) {

            Logger.trace("peipei_dynamic_left_show");

            IMAlert.Builder builder = new IMAlert.Builder(this);
            builder.setEditable(false);
            builder.setTitle("真棒！");
            builder.setMessage("TA收到你的赞咯，再去聊聊这个图背后的故事吧！");
            builder.setMessageGravity(Gravity.CENTER);
            builder.setIsShowNegativeButton(View.GONE);

            builder.setNeutralButton("知道了", new IMAlert.IOnClickListener() {
                @Override
                public void onClick(View v, int which) {
                    mFirstDynamicLike = false;
                    String key = User.getInstance().getUid() + "MATCH_DYNAMIC_FIRST_LIKE_TIPS";
                    SharedPreferencesUtil.getInstance(FriendDynamicActivity.this).setBoolean(key, false);
                    mFirstLikeTipsAlert.dismiss();
                    mFirstLikeTipsAlert = null;
                }
            });
            mFirstLikeTipsAlert = builder.create();
            mFirstLikeTipsAlert.show();
        }

        // A like marks the dynamic as read, and if it was the last card the empty view is shown,
        // then the like is sent with the dynamic id and its owner's uid.
        FriendDynamic dynamic = friendDynamic.get(position);
        mFriendDynamicProxy.readFriendDynamic(dynamic.dynamicId);
        if (friendDynamic.size() - 1 == position) {
            mNoData.setVisibility(View.VISIBLE);
            mFriendDynamic.setVisibility(View.GONE);
        }

        mFriendDynamicProxy.like(dynamic.dynamicId, dynamic.uid);
        // Example: with 3 cards, liking position 2 shows the empty view and sets mPosition to 3,
        // so the report check 3 > 3 fails.
        mPosition = position + 1;
    }

    @Override
    public void onDislike(AdapterView<?> parent, View view, int position, int type) {
        // Same pattern as the like tip, but with its own alert field and its own stored flag.
        if ((mFirstDynamicDisLike) && (mFirstDisLikeTipsAlert == null)) {

            Logger.trace("peipei_dynamic_right_show");

            IMAlert.Builder builder = new IMAlert.Builder(this);
            builder.setEditable(false);
            builder.setTitle("不点赞了吗？");
            builder.setMessage("没点赞，TA会难过的，下次可以试试右滑！");
            builder.setMessageGravity(Gravity.CENTER);
            builder.setIsShowNegativeButton(View.GONE);

            builder.setNeutralButton("知道了", new IMAlert.IOnClickListener() {
                @Override
                public void onClick(View v, int which) {
                    mFirstDynamicDisLike = false;
                    String key = User.getInstance().getUid() + "MATCH_DYNAMIC_FIRST_DISLIKE_TIPS";
                    SharedPreferencesUtil.getInstance(FriendDynamicActivity.this).setBoolean(key, false);
                    mFirstDisLikeTipsAlert.dismiss();
                    mFirstDisLikeTipsAlert = null;
                }
            });
            mFirstDisLikeTipsAlert = builder.create();
            mFirstDisLikeTipsAlert.show();
        }
        mPosition = position;
        // A dislike only marks the dynamic as read; no like request is sent.
        FriendDynamic dynamic = friendDynamic.get(position);
        mFriendDynamicProxy.readFriendDynamic(dynamic.dynamicId);
        if (friendDynamic.size() - 1 == position) {
            mNoData.setVisibility(View.VISIBLE);
            mFriendDynamic.setVisibility(View.GONE);
        }

        mPosition = position + 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, not the field list, and only its dynamicId is passed to
        // the detail screen.
        FriendDynamic friendDynamic = (FriendDynamic) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, FriendDynamicDetailActivity.class);
        intent.putExtra("friend_dynamic", friendDynamic.dynamicId);
        startActivity(intent);
        overridePendingTransition(-1, -1);
    }
}
