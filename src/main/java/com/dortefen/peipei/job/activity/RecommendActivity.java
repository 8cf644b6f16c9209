/*
 * Shows recommended users in a carousel and opens a chat with the one the user picks. onCreate
 * builds a RecommendProxy on the activity's callback handler and asks for list type 1. Replies
 * come back through onResponse, which routes on the action string to handlers that rebuild the
 * carousel adapter, show retry or info alerts, or start a chat. The head bar's right button asks
 * for list type 2. mCurrentPosition is written by the selection and click listeners and restored
 * in onStart. mSelectData holds the clicked card from the add-friend request until its reply.
 */
package com.dortefen.peipei.job.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.carousel.Carousel;
import com.dortefen.bangbang.uicomponents.carousel.CarouselBaseAdapter;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SPNiceRingUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.job.adapter.RecommendAdapter;
import com.dortefen.peipei.job.model.FateFriendData;
import com.dortefen.peipei.job.model.RecommendData;
import com.dortefen.peipei.job.model.RecommendListData;
import com.dortefen.peipei.job.proxy.RecommendProxy;

import java.util.List;

public class RecommendActivity extends BaseActivity implements CarouselBaseAdapter.OnItemClickListener,
IMHeadBar.IOnRightBtnClickListener {

    private Carousel mCarousel;
    private RecommendAdapter mAdapter;
    private IMHeadBar mHeadBar;

    private RecommendProxy mRecommendProxy;
    /**
     * Index of the last selected or clicked card; onStart reselects it only while it is still
     * below the adapter's count.
     */
    private int mCurrentPosition;
    private RecommendListData mRecommendListData;
    /**
     * Set in onItemClick and read when ADD_FATE_FRIEND_SUCCESS arrives, so a later click before
     * that reply changes which user the chat opens with.
     */
    private RecommendData mSelectData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        mRecommendProxy = new RecommendProxy(getProxyCallbackHandler());
        init();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the list held by the User singleton. The request sent from init during onCreate may
        // later replace this adapter through updateCarousel.
        if (User.getInstance().getRecommendList() != null) {
            updateCarousel(User.getInstance().getRecommendList());
            if (mAdapter != null && mCurrentPosition < mAdapter.getCount()) {
                mCarousel.setSelection(mCurrentPosition);
            }
        }
    }

    /**
     * A null or empty list keeps whatever adapter was set before, so the carousel is hidden only
     * when it has no adapter or an empty one.
     */
    private void updateCarousel(List<RecommendData> data) {
        if (data != null && data.size() > 0) {
            mAdapter = new RecommendAdapter(RecommendActivity.this, data);
            mCarousel.setAdapter(mAdapter);
        }
        if (mCarousel.getAdapter() != null && mCarousel.getAdapter().getCount() > 0) {
            mCarousel.setVisibility(View.VISIBLE);
        } else {
            mCarousel.setVisibility(View.GONE);
        }
    }

    private void init() {
        mHeadBar = (IMHeadBar) findViewById(R.id.recommend_head_bar);
        mHeadBar.enableDefaultBackEvent(this);
        mHeadBar.setOnRightBtnClickListener(this);
        
        mCarousel = (Carousel) findViewById(R.id.recommend_carousel);
        // Keeps mCurrentPosition in step with scrolling so onStart can reselect the same card.
        mCarousel.setOnItemSelectedListener(new CarouselBaseAdapter.OnItemSelectedListener() {
            
            @Override
            public void onNothingSelected(CarouselBaseAdapter<?> parent) {
            }
            
            @Override
            public void onItemSelected(CarouselBaseAdapter<?> parent, View view,
                    int position, long id) {
                mCurrentPosition = position;
            }
        });
        
        // This is the initial type 1 load. Its failure path passes type 1 on, so a retry repeats a
        // type 1 request.
        mRecommendProxy.getRecommendList(1);
    }


    private void initListener() {
        mCarousel.setOnItemClickListener(this);
    }

    
    /**
     * The GET branches leave busy state alone, since the request from init never set it. The
     * CHANGE and ADD branches each clear it.
     */
    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        String action = entity.getAction();
        Object object = entity.getData();
        if ("GET_RECOMMEND_LIST_SUCCESS".equals(action)) {
            dealWithGetRecommendListSuccess(object, 1);
        } else if ("GET_RECOMMEND_LIST_FAIL".equals(action)){
            dealWithGetRecommendListFail(1);
        } else if ("CHANGE_RECOMMEND_LIST_SUCCESS".equals(action)) {
            setOnBusy(false);
            dealChangeListResult(object);
        } else if ("CHANGE_RECOMMEND_LIST_FAIL".equals(action)) {
            setOnBusy(false);
            // Unlike dealWithGetRecommendListFail, this alert shows even when cards are already
            // displayed, and its retry requests type 2 and sets busy again.
            IMAlert.Builder builder = new IMAlert.Builder(this);
            builder.setEditable(false);
            builder.setTitle(R.string.recommend_no_data_tip);
            builder.setPositiveButton(R.string.retry, new IMAlert.IOnClickListener() {
                
                @Override
                public void onClick(View v, int which) {
                    if (mRecommendProxy != null) {
                        mRecommendProxy.getRecommendList(2);
                        setOnBusy(true);
                    }
                    //重试
                    Logger.trace("yf_failshow_tryagain");
                }
            });
            builder.setNegativeButton(R.string.pass, new IMAlert.IOnClickListener() {
                
                @Override
                public void onClick(View v, int which) {
                    //放弃
                    Logger.trace("yf_failshow_giveup");
                }
            });
            builder.create().show();
        } else if ("ADD_FATE_FRIEND_SUCCESS".equals(action)) {
            // Opens the chat for mSelectData first, then clears busy.
            gotoChatActivitySendText();
            setOnBusy(false);
            //聊天界面曝光
            Logger.trace("yf_anonymoususer_show");
        } else if ("ADD_FATE_FRIEND_FAIL".equals(action)) {
            setOnBusy(false);
            IMAlert.Builder builder = new IMAlert.Builder(RecommendActivity.this);
            builder.setEditable(false);
            builder.setTitle(getResources().getString(R.string.add_fate_friend_fail_tip));
            builder.setMessageGravity(Gravity.CENTER);
            builder.setNegativeButton(getResources().getString(R.string.confirm), new IMAlert.IOnClickListener() {

                @Override
                public void onClick(View v, int which) {

                }
            });
            builder.create().show();
        } 
    }


    /**
     * Records the chosen user as an anonymous friend and stores a first-add flag keyed by uid. A
     * later onItemClick on the same uid then opens the chat directly instead of calling
     * addFateFriend. The uid string is parsed as a long, e.g. "1024" gives 1024L. A non-numeric
     * uid throws, the exception is caught and printed, and nothing is recorded and no chat opens.
     */
    private void gotoChatActivitySendText() {
        if (mSelectData != null) {
            try {
                long uid = Long.parseLong(mSelectData.getUid());
                FateFriendData fateData=new FateFriendData();
                fateData.uid=uid;
                fateData.name=mSelectData.getName();
                fateData.icon=mSelectData.getIcon();
                User.getInstance().addAnonymousFriend(fateData);
                SPNiceRingUtils.put(SharedPreferencesUtil.getNiceRingFirstAddKey(uid), true);
                ChatActivity.startChatActivityForRecommendCase(RecommendActivity.this,
                		uid, mSelectData.getName(), mSelectData.getSendtext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * A Dataischanged value of "1" means a new list and rebuilds the carousel as type 2. Any other
     * value, including null, keeps the current cards and shows the server's texts, falling back to
     * built-in ones when a text is empty. A reply that is not a RecommendListData does nothing
     * here, with no failure alert.
     */
    private void dealChangeListResult(Object object) {
        if (object instanceof RecommendListData) {
            RecommendListData data = (RecommendListData) object;
            if ("1".equals(data.getDataischanged())) {
                dealWithGetRecommendListSuccess(object, 2);
            } else {
                String  changeText="过一段时间才会更新哦~";
                if (StringUtils.isNotEmpty(data.getChangetext())) {
                    changeText = data.getChangetext();
                }
                String  recommendText="推荐的人正在线，先和他们聊聊吧";
                if (StringUtils.isNotEmpty(data.getRecommendtext())) {
                    recommendText = data.getRecommendtext();
                }
                IMAlert.Builder builder = new IMAlert.Builder(RecommendActivity.this);
                builder.setEditable(false);
                // The two texts are joined on separate lines of one title.
                builder.setTitle(changeText + "\n" + recommendText);
                builder.setMessageGravity(Gravity.CENTER);
                builder.setNegativeButton(getResources().getString(R.string.known_it), new IMAlert.IOnClickListener() {
                    
                    @Override
                    public void onClick(View v, int which) {
                        //知道啦暴露    
                        Logger.trace("yf_detail_zd_click");
                    }
                });
                builder.create().show();
            }
        }
    }    

    /**
     * type is carried into the failure path so that its retry repeats the same kind of request.
     */
    private void dealWithGetRecommendListSuccess(Object object, int type) {
        if (object instanceof RecommendListData) {
            mRecommendListData = (RecommendListData) object;
            updateCarousel(mRecommendListData.getRecommendlist());
        } else {
            dealWithGetRecommendListFail(type);
        }
    }

    private void dealWithGetRecommendListFail(final int type) {
        // The alert appears only when the carousel has no cards. If cards are already shown, the
        // failure passes silently.
        if (mCarousel.getAdapter() == null || mCarousel.getAdapter().getCount()<=0) {
            IMAlert.Builder builder = new IMAlert.Builder(this);
            builder.setEditable(false);
            builder.setTitle(R.string.recommend_no_data_tip);
            builder.setPositiveButton(R.string.retry, new IMAlert.IOnClickListener() {
                @Override
                public void onClick(View v, int which) {
                    if (mRecommendProxy != null) {
                        mRecommendProxy.getRecommendList(type);
                    }
                    // 重试
                    Logger.trace("yf_failshow_tryagain");
                }
            });
            builder.setNegativeButton(R.string.pass, new IMAlert.IOnClickListener() {
                @Override
                public void onClick(View v, int which) {
                    // 放弃
                    Logger.trace("yf_failshow_giveup");
                }
            });
            builder.create().show();
        }
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecommendProxy != null) {
            mRecommendProxy.destroy();
        }
    }



    
    @Override
    public void onItemClick(CarouselBaseAdapter<?> parent, View view, int position,
            long id) { 
        mCurrentPosition=position;
        // The card is acted on only when getSelectedItemPosition equals the clicked position after
        // scrollToChild. Otherwise the click just scrolls.
        mCarousel.scrollToChild(position);
        if (mCarousel.getSelectedItemPosition() == position) {
            mSelectData = (RecommendData) parent.getAdapter().getItem(position);
            if (mSelectData != null) {
                try {
                    long uid = Long.parseLong(mSelectData.getUid());
                    // The flag defaults to false and is set true only by gotoChatActivitySendText.
                    // When it is true the chat opens directly. Otherwise the server is asked to
                    // add the user, and busy stays on until an ADD_FATE_FRIEND reply arrives.
                    Object added = SPNiceRingUtils.get(SharedPreferencesUtil.getNiceRingFirstAddKey(uid), false);
                    if (added != null && (Boolean)added) {
                        ChatActivity.startChatActivityFromRecommendActivity(RecommendActivity.this, uid, mSelectData.getName());
                    } else {
                        mRecommendProxy.addFateFriend(mSelectData.getUid());
                        setOnBusy(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.trace("yf_detail_card_click");
        }
    }



    @Override
    public void onRightBtnClick(View v) {
        //换一批
        Logger.trace("yf_detail_hyp_click");
        // Busy is set before the request and cleared by the CHANGE success or failure branch.
        setOnBusy(true);
        mRecommendProxy.getRecommendList(2);
    }


}
