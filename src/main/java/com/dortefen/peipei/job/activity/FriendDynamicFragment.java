/*
 * Presents a friend's unread dynamic posts as swipeable cards, where one swipe likes a post and
 * the other passes on it, and either one marks it read. onCreateView wires the CardContainer
 * callbacks, loads per-user flags for the first-time tips and registers for the
 * REFRESH_FRIEND_DYNAMIC notification. onStart and that notification both request the unread list
 * from FriendDynamicProxy. onResponse either fills the cards or shows the empty view, and a
 * successful like triggers a recent-chats fetch. mPosition tracks the card on top so the header's
 * right button can report it, and onDestroy unregisters the notification and destroys both
 * proxies.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.proxy.ConversationProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.adapter.FriendDynamicAdapter;
import com.dortefen.peipei.job.model.FriendDynamic;
import com.dortefen.peipei.job.proxy.FriendDynamicProxy;

import java.util.ArrayList;

public class FriendDynamicFragment extends BaseFragment implements CardContainer.OnLastItemVisible, IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener,
        CardContainer.OnCardItemDismissedListener, AdapterView.OnItemClickListener,INotify{

    private CardContainer mFriendDynamic;

    private FriendDynamicProxy mFriendDynamicProxy;

    private FriendDynamicAdapter mFriendDynamicAdapter;

    private ViewGroup mNoData;

    private IMButton mNoDataButton;

    /**
     * Backing list for the cards; each successful load clears and refills it in place, then gives
     * it to a new adapter.
     */
    private ArrayList<FriendDynamic> friendDynamic = new ArrayList<FriendDynamic>();

    /**
     * Index of the card now on top: it is reset to 0 on each load and becomes position + 1 after
     * each swipe. For example, after swiping card 2 it is 3, so a report targets the next card;
     * once it equals the list size, onRightBtnClick does nothing.
     */
    private int mPosition;

    /**
     * True until the user closes the matching tip; the preference keys are prefixed with the uid,
     * so each account sees each tip once.
     */
    private boolean mFirstDynamicLike;

    private boolean mFirstDynamicDisLike;

    private IMAlert mFirstDisLikeTipsAlert;

    private IMAlert mFirstLikeTipsAlert;

    private ConversationProxy mConversationProxy;

    public static final String REFRESH_FRIEND_DYNAMIC = "REFRESH_FRIEND_DYNAMIC";

    private OnGoAllDynamicListener mOnGoAllDynamicListener;

    /**
     * The host sets this listener; while it is null, the no-data button only logs its trace.
     */
    public void setOnGoAllDynamicListener(OnGoAllDynamicListener mOnGoAllDynamicListener) {
        this.mOnGoAllDynamicListener = mOnGoAllDynamicListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_friend_dynamic, container, false);
        mFriendDynamic = (CardContainer) root.findViewById(R.id.card_view_user);
        mFriendDynamic.setOnLastItemVisible(this);
        mFriendDynamic.setOnCardItemDismissedListener(this);
        mFriendDynamic.setOnItemClickListener(this);
        mNoData = (ViewGroup) root.findViewById(R.id.no_data);
        mNoData.setVisibility(View.GONE);
        mNoDataButton = (IMButton) root.findViewById(R.id.no_dynamic_button);
        mNoDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.trace("fdynamic_xzjq_click");
                if(mOnGoAllDynamicListener != null){
                    mOnGoAllDynamicListener.forward();
                }
            }
        });
        // Defaults to true, so a user with no stored flag is shown the tip.
        mFirstDynamicDisLike = SharedPreferencesUtil
                .getInstance(getIMActivity()).getBoolean(User.getInstance().getUid() + "MATCH_DYNAMIC_FIRST_DISLIKE_TIPS", true);

        mFirstDynamicLike = SharedPreferencesUtil
                .getInstance(getIMActivity()).getBoolean(User.getInstance().getUid() + "MATCH_DYNAMIC_FIRST_LIKE_TIPS", true);
        mFriendDynamicProxy = new FriendDynamicProxy(getProxyCallbackHandler(), getIMActivity());
        NewNotify.getInstance().registerNotify(REFRESH_FRIEND_DYNAMIC,this);
        // The busy state is cleared at the start of onResponse, whatever the action.
        setOnBusy(true);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The proxy is created in onCreateView, which runs before onStart; fetching on every start
        // refreshes the cards each time the fragment returns.
        if (mFriendDynamicProxy != null) {
            mFriendDynamicProxy.getUnReadFriendDynamic();
        }

        Intent intent = getIMActivity().getIntent();
        if(intent != null){
            // Traces only when the host activity was started with from_message_click set to true.
            if(intent.hasExtra("from_message_click") && intent.getBooleanExtra("from_message_click", false) == true){
                Logger.trace("push_dynamic_click_android");
            }
        }
    }

    @Override
    protected void onResponse(ProxyEntity response) {
        setOnBusy(false);
        String action = response.getAction();
        if ("GET_UNREAD_FRIEND_DYNAMIC_SUCCESS".equals(action)) {
            ArrayList<FriendDynamic> friendDynamicList = (ArrayList<FriendDynamic>) response.getData();
            // A null or empty list switches to the no-data view and returns before the adapter is
            // touched, so any earlier cards are hidden rather than reloaded.
            if (friendDynamicList == null || friendDynamicList.size() == 0) {
                Logger.trace("checkalldynamic_click");
                mNoData.setVisibility(View.VISIBLE);
                mFriendDynamic.setVisibility(View.GONE);
                return;
            }
            friendDynamic.clear();
            friendDynamic.addAll(friendDynamicList);
            // A new adapter makes the container restart from the first card, which matches
            // resetting mPosition to 0.
            mFriendDynamicAdapter = new FriendDynamicAdapter(getIMActivity(), friendDynamic);
            mFriendDynamic.setAdapter(mFriendDynamicAdapter);
            mPosition = 0;
            mNoData.setVisibility(View.GONE);
            mFriendDynamic.setVisibility(View.VISIBLE);

            // This key has no uid prefix, so the hint animation plays once for whichever account
            // loads cards first, and the flag then stays true.
            boolean isShowAnimation = SharedPreferencesUtil
                    .getInstance(getIMActivity()).getBoolean("IS_SHOW_LEFT_AND_RIGHT_ANIMATION", false);

            if(isShowAnimation == false){
                mFriendDynamic.leftAndRightAnimation();
                SharedPreferencesUtil.getInstance(getIMActivity()).setBoolean("IS_SHOW_LEFT_AND_RIGHT_ANIMATION", true);
            }
        }

        // A separate if rather than else-if, so this check runs on every response independently of
        // the branch above.
        if ("FRIEND_LIKE_ADD_SUCCESS".equals(action)) {

            // The conversation proxy is created lazily on the first successful like, reused
            // afterwards and destroyed in onDestroy.
            if (mConversationProxy == null) {
                mConversationProxy = new ConversationProxy(getProxyCallbackHandler(), getIMActivity());
            }
            mConversationProxy.getRecentChats();

        }
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onBackClick(View v) {

    }

    @Override
    public void onRightBtnClick(View v) {
        // Guards against mPosition having moved past the last card after the final swipe.
        if (friendDynamic.size() > mPosition) {
            FriendDynamic dynamic = friendDynamic.get(mPosition);
            if (dynamic != null) {
                ReportActivity.startReport(ReportActivity.REPORT_DYNAMIC, dynamic.dynamicId, getIMActivity());
                Logger.trace("report_dynamic");
            }
        }
    }

    @Override
    public void onLike(AdapterView<?> adapterView, View view, int position, int type) {

        Logger.trace("likefrienddynamic_click");
        // The tip opens only while the flag is true and no like tip is already showing, so quick
        // repeated swipes don't stack alerts; its button clears the flag both in memory and in
        // preferences.
        if (mFirstDynamicLike == true && mFirstLikeTipsAlert == null) {
            Logger.trace("peipei_dynamic_left_show");
            IMAlert.Builder builder = new IMAlert.Builder(getIMActivity());
            builder.setEditable(false);
            builder.setTitle("真棒！");
            builder.setMessage("TA收到你的赞咯，再去聊聊这个图背后的故事吧！");
            builder.setMessageGravity(Gravity.CENTER);
            builder.setIsShowNegativeButton(View.GONE);
            builder.setNeutralButton("知道了", new IMAlert.IOnClickListener() {
                @Override
                public void onClick(View v, int which) {
                    mFirstDynamicLike = false;
                    SharedPreferencesUtil.getInstance(getIMActivity()).setBoolean(User.getInstance().getUid() + "MATCH_DYNAMIC_FIRST_LIKE_TIPS", false);
                    mFirstLikeTipsAlert.dismiss();
                    mFirstLikeTipsAlert = null;
                }
            });
            mFirstLikeTipsAlert = builder.create();
            mFirstLikeTipsAlert.show();
        }
        // This local variable shadows the field, so the list is reached through
        // this.friendDynamic.
        FriendDynamic friendDynamic = this.friendDynamic.get(position);
        mFriendDynamicProxy.readFriendDynamic(friendDynamic.dynamicId);
        // Swiping the last card swaps the card view for the no-data view; with 3 cards, a swipe at
        // position 2 hides the container.
        if (this.friendDynamic.size() - 1 == position) {
            Logger.trace("checkalldynamic_click");
            mNoData.setVisibility(View.VISIBLE);
            mFriendDynamic.setVisibility(View.GONE);
        }
        // The like request follows the read request; its FRIEND_LIKE_ADD_SUCCESS response leads
        // onResponse to fetch recent chats.
        mFriendDynamicProxy.like(friendDynamic.dynamicId, friendDynamic.uid);
        mPosition = position + 1;
    }

    @Override
    public void onDislike(AdapterView<?> adapterView, View view, int position, int type) {
        Logger.trace("unlikefrienddynamic_click");
        // Same tip logic as onLike, but with its own flag, alert field and preference key.
        if (mFirstDynamicDisLike == true && mFirstDisLikeTipsAlert == null) {
            Logger.trace("peipei_dynamic_right_show");
            IMAlert.Builder builder = new IMAlert.Builder(getIMActivity());
            builder.setEditable(false);
            builder.setTitle("不点赞了吗？");
            builder.setMessage("没点赞，TA会难过的，下次可以试试右滑！");
            builder.setMessageGravity(Gravity.CENTER);
            builder.setIsShowNegativeButton(View.GONE);
            builder.setNeutralButton("知道了", new IMAlert.IOnClickListener() {
                @Override
                public void onClick(View v, int which) {
                    mFirstDynamicDisLike = false;
                    SharedPreferencesUtil.getInstance(getIMActivity()).setBoolean(User.getInstance().getUid() + "MATCH_DYNAMIC_FIRST_DISLIKE_TIPS", false);
                    mFirstDisLikeTipsAlert.dismiss();
                    mFirstDisLikeTipsAlert = null;
                }
            });
            mFirstDisLikeTipsAlert = builder.create();
            mFirstDisLikeTipsAlert.show();
        }
        mPosition = position;
        FriendDynamic friendDynamic = this.friendDynamic.get(position);
        // Passing on a post marks it read but sends no like.
        mFriendDynamicProxy.readFriendDynamic(friendDynamic.dynamicId);
        if (this.friendDynamic.size() - 1 == position) {
            Logger.trace("checkalldynamic_click");
            mNoData.setVisibility(View.VISIBLE);
            mFriendDynamic.setVisibility(View.GONE);
        }
        mPosition = position + 1;

    }

    /**
     * Overloads without a type forward to the full versions with 0.
     */
    @Override
    public void onLike(AdapterView<?> adapterView, View view, int position) {

        onLike(adapterView, view, position, 0);

    }

    @Override
    public void onDislike(AdapterView<?> adapterView, View view, int position) {

        onDislike(adapterView, view, position, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.trace("frienddynamic_detail_click");
        // The tapped post's dynamicId is passed to the detail screen under the "friend_dynamic"
        // extra.
        FriendDynamic friendDynamic = (FriendDynamic) adapterView.getAdapter().getItem(position);
        Intent intent = new Intent(getIMActivity(), FriendDynamicDetailActivity.class);
        intent.putExtra("friend_dynamic", friendDynamic.dynamicId);
        startActivity(intent);
        getIMActivity().overridePendingTransition(-1, -1);
    }

    /**
     * Lets the host react when the no-data button is pressed, for example to switch to the full
     * dynamic list.
     */
    public interface OnGoAllDynamicListener{
        public void forward();
    }


    @Override
    public void notifyCallback(NotifyEntity entity) {
        // Only this fragment's own key triggers a reload, and only once the proxy exists.
        if(entity != null && REFRESH_FRIEND_DYNAMIC.equals(entity.getKey())){
            if(mFriendDynamicProxy != null)
                mFriendDynamicProxy.getUnReadFriendDynamic();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops NewNotify from calling notifyCallback on a destroyed fragment.
        NewNotify.getInstance().removeNotify(REFRESH_FRIEND_DYNAMIC,this);
        // 销毁会话代理
        if (mConversationProxy != null) {
            mConversationProxy.destroy();
        }
        if (mFriendDynamicProxy != null) {
            mFriendDynamicProxy.destroy();
        }

    }
}
