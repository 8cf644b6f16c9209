/*
 * Shows a pull-to-refresh list of feed posts for either one topic (type 1) or one district (type
 * 2), chosen by the intent extras that the two static launchers set. onCreate reads the extras,
 * adds the headers, footer and adapter, then asks PublishPresenter for the first page and, for a
 * topic, for the topic detail. Results come back to onResponse as action strings. pageIndex is
 * shared between the refresh listener and onResponse. For a topic, the list or empty layout is
 * chosen only after both the detail and the first page have answered, in either order. Like and
 * comment broadcasts from NewNotify change the counts on the last tapped item.
 */
package com.dortefen.peipei.common.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.CircleData;
import com.dortefen.peipei.common.model.vo.TopicItemVO;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.job.activity.RoseActivity;
import com.dortefen.peipei.job.activity.StaticWebViewActivity;
import com.dortefen.peipei.job.model.RoseUserParcel;
import com.dortefen.peipei.job.model.Topic;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.share.activity.PTShareFragment;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.proguard.DetailPresenter;
import com.dortefen.peipei.proguard.PublishPresenter;
import com.dortefen.peipei.proguard.IShareDialog;
import com.dortefen.peipei.proguard.ShareOutcomeListener;
import com.dortefen.peipei.proguard.DetailAdapterCallback;
import com.dortefen.peipei.proguard.DynamicListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题动态列表页面
 *
 */
public class TopicDistrictDynamicListActivity extends BaseActivity implements AdapterView.OnItemClickListener, DetailAdapterCallback {
    /**
     * 1为话题动态，2为区县动态
     */
    private int type = 1;
    /**
     * The ids and names start as empty strings, and initFromIntent overwrites them only with
     * extras that are present, so an absent extra leaves "" rather than null.
     */
    private String topicId = "";
    private String topicName = "";
    private String districtId = "";
    private String districtName = "";
    /**
     * Next page to request. A value of 1 means the response replaces the list, and any other value
     * means it is appended. It goes up only after a non-empty page, so an empty page is requested
     * again on the next pull-up.
     */
    private int pageIndex = 1;
    private IMHeadBar headBar;
    private IMImageView shareButton;
    private IMImageView postButton;
    public PullToRefreshListView listView;
    private ViewGroup noDataLayout;
    public DynamicListAdapter adapter;
    /**
     * Replaced by the response list on page 1 and appended to on later pages. The adapter
     * callbacks index it by row position.
     */
    private List<CircleData> dynamicList;
    private View topicDetailLayout;
    private View noDataView;
    /**
     * Stays null until a detail response is bound, and the share and reward clicks do nothing
     * while it is null.
     */
    private Topic topic;//当前要展示的话题详情顶部数据
    private ShareInfo shareContent;
    private PublishPresenter publishPresenter;
    private DetailPresenter detailPresenter;
    /**
     * The last item opened by a row tap or a comment tap. The like and comment broadcasts update
     * only this item.
     */
    private CircleData selectedCircle;
    private PullToRefreshBase.OnRefreshListener2<IMListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<IMListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {
            // A pull-down goes back to page 1 so that onResponse replaces the list instead of
            // appending. In topic mode it also clears the load flags, so the view state waits for
            // both requests again. District mode does not use those flags.
            pageIndex = 1;
            if (type == 1) {
                resetLoadFlags();
                publishPresenter.loadTopicDynamicList(pageIndex, topicId);
                publishPresenter.loadTopicDetail(topicId);
            } else if (type == 2) {
                publishPresenter.loadDistrictDynamicList(pageIndex, districtId);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
            // A pull-up requests the pageIndex that the last non-empty response left behind.
            if (type == 1) {
                publishPresenter.loadTopicDynamicList(pageIndex, topicId);
            } else if (type == 2) {
                publishPresenter.loadDistrictDynamicList(pageIndex, districtId);
            }
        }
    };
    /**
     * Each flag becomes true when its first-page request succeeds or fails. updateViewState acts
     * in topic mode only when both are true.
     */
    private boolean topicLoaded = false;
    private boolean dynamicLoaded = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_dyanmic_detail);
        // initViews must run first, because initFromIntent sets the head bar title, hides
        // shareButton and adds headers to listView.
        initViews();
        initFromIntent();

        // These broadcasts are handled in notifyCallback and unregistered in onDestroy.
        NewNotify.getInstance().register("UPDATE_ADD_LIKE", this);//注册点赞广播
        NewNotify.getInstance().register("UPDATE_COMMENT", this);//注册评论广播
        // The presenter is created after initFromIntent, so type and the ids are already read and
        // the first request uses pageIndex 1.
        publishPresenter = new PublishPresenter(this.getProxyCallbackHandler(), this);
        if (type == 1) {
            publishPresenter.loadTopicDynamicList(pageIndex, topicId);
            publishPresenter.loadTopicDetail(topicId);
        } else if (type == 2) {
            publishPresenter.loadDistrictDynamicList(pageIndex, districtId);
        }
        // detailPresenter is used only by onLikeClick to send a like.
        detailPresenter = new DetailPresenter(this.getProxyCallbackHandler(), this);

        // Only the list success and failure responses clear this busy state. Cancelling it just
        // dismisses the dialog.
        this.setOnBusy(true, true, new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * @Method_name: initFromIntent
     * @Function: 初始化获得传进参数
     */
    private void initFromIntent() {
        // Created once here and filled in again by each shareTopic call.
        shareContent = new ShareInfo();
        // 初始化页面数据
        if (getIntent() != null) {
            // When TYPE is missing the default is 1, so such an intent opens topic mode.
            if (getIntent().getStringExtra("TOPIC_ID") != null) {
                topicId = getIntent().getStringExtra("TOPIC_ID");
            }
            if (getIntent().getStringExtra("TOPIC_NAME") != null) {
                topicName = getIntent().getStringExtra("TOPIC_NAME");
            }
            if (getIntent().getStringExtra("DISTRICT_ID") != null) {
                districtId = getIntent().getStringExtra("DISTRICT_ID");
            }
            if (getIntent().getStringExtra("DISTRICT_NAME") != null) {
                districtName = getIntent().getStringExtra("DISTRICT_NAME");
            }
            type = getIntent().getIntExtra("TYPE", 1);

        }
        // In topic mode the detail header and the "no data" footer both start hidden. bindTopic
        // and updateViewState reveal them later.
        if (type == 1) {
            if (topicName != null) {
                headBar.setTitle(topicName);
            }
            View headView = LayoutInflater.from(this).inflate(R.layout.common_topic_detail_header, null);
            listView.getRefreshableView().addHeaderView(headView);
            topicDetailLayout = headView.findViewById(R.id.topic_detail_layout);
            topicDetailLayout.setVisibility(View.GONE);
            View footerView = LayoutInflater.from(this).inflate(R.layout.no_data_layout, null);
            listView.getRefreshableView().addFooterView(footerView);
            noDataView = footerView.findViewById(R.id.no_data_layout);
            noDataView.setVisibility(View.GONE);
        } else if (type == 2) {
            // District mode has no share button. Its header shows a fixed image URI, sized with
            // the same height rule as topic pictures.
            shareButton.setVisibility(View.GONE);
            if (districtName != null) {
                headBar.setTitle(districtName);
            }
            View headView = LayoutInflater.from(this).inflate(R.layout.common_district_detail_header, null);
            SimpleDraweeView districtPic = (SimpleDraweeView) headView.findViewById(R.id.district_dynamic_pic);
            districtPic.getLayoutParams().height = Topic.getTopicPicHeight(this);
            districtPic.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837534"));
            listView.getRefreshableView().addHeaderView(headView);
        }
        // The header and footer are added before setAdapter, which older ListView versions
        // require. dynamicList is still the empty list made in initViews.
        adapter = new DynamicListAdapter(dynamicList, this);
        adapter.setShowExtraInfo(true);
        adapter.setFromType(DynamicListAdapter.TYPE_TOPIC_DISTRICT);
        adapter.setCallback(this);
        listView.setAdapter(adapter);
    }

    /**
     * @Method_name: initViews
     * @Function: 初始化页面组件
     */
    private void initViews() {
        headBar = (IMHeadBar) findViewById(R.id.topic_headBar);
        headBar.bindActivity(this);
        shareButton = (IMImageView) findViewById(R.id.share_topic_iv);
        shareButton.setOnClickListener(this);
        postButton = (IMImageView) findViewById(R.id.post_topic_iv);
        postButton.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.topic_dynamic_listView);
        dynamicList = new ArrayList<CircleData>();
        // BOTH turns on pull-down for a reload and pull-up for the next page.
        listView.setMode(Mode.BOTH);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(refreshListener);
        // This is the activity-level empty view, separate from the footer noDataView that sits
        // inside the list.
        noDataLayout = (ViewGroup) findViewById(R.id.no_data_layout);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position counts header rows. Reading the item through adapterView's adapter keeps
        // the index right, and a header row gives null. Type "1" opens the post's detail, and type
        // "2" opens another instance of this screen for the item's topic.
        selectedCircle = (CircleData) adapterView.getAdapter().getItem(position);
        // 满足条件下，跳转至原话题话题页面
        if (selectedCircle != null) {
            if ("1".equals(selectedCircle.getType())) {
                Logger.traceWithExtra("pp_newdynamic_detail_click", "", "from", "2");
                FriendCircleDetailActivity.launchOtherDetail(this, String.valueOf(selectedCircle.getDynamicId()), false);
            } else if ("2".equals(selectedCircle.getType())) {
                TopicDistrictDynamicListActivity.startWithTopic(this, String.valueOf(selectedCircle.getTopicId()), selectedCircle.getTopicName());
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.post_topic_iv:
                if (type == 1) {
                    Logger.trace("pp_send_dynamic_ht_click");
                } else if (type == 2) {
                    Logger.trace("pp_send_dynamic_qy_click");
                }
                // Both modes pass the source "3" and topicId, whatever the current type.
                FriendCirclePublishActivity.startWithTopic(this, "3", topicId);
                break;
            case R.id.share_topic_iv:
                if (topic != null) {
                    // The share image address is built from the bound topic's id, so nothing
                    // happens before a detail has been bound.
                    String url = "http://pic.example/mobile/static/pic/huati/" + topic.getmTopicId() + ".jpg";
                    shareTopic(url);
                }
                break;
            // reward_tv lives in the topic header, and bindTopic attaches its click listener.
            case R.id.reward_tv:
                if (topic != null) {
                    StaticWebViewActivity.startActivity(this, topic.getmRewardUrl(), "评奖细则");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponse(ProxyEntity proxyEntity) {
        final String action = proxyEntity.getAction();
        final Object data = proxyEntity.getData();
        // 获取话题
        if ("GET_TOPIC_DETAIL_SUCCESS".equals(action)) {
            // The detail success and failure responses both mark the topic as loaded, so a failed
            // detail still lets the list or empty layout appear.
            bindTopic(data);
            topicLoaded = true;
            updateViewState();
        } else if ("GET_TOPIC_DETAIL_FAIL".equals(action)) {
            topicLoaded = true;
            updateViewState();
        } else if ("GET_HOT_DYNAMIC_LIST_SUCCESS".equals(action)) {
            setOnBusy(false);
            if (data instanceof ArrayList) {
                ArrayList<CircleData> resultList = (ArrayList<CircleData>) data;
                // Page 1 takes the response list itself as dynamicList, and later pages are
                // appended to it.
                if (pageIndex == 1) {
                    dynamicList = resultList;
                } else {
                    dynamicList.addAll(resultList);
                }
                adapter.setData(dynamicList);
                adapter.notifyDataSetChanged();
                // The view state is recomputed only for the first page, so appending later pages
                // leaves the layouts as they are.
                if (pageIndex == 1) {
                    dynamicLoaded = true;
                    updateViewState();
                }
                // For example, page 1 with 20 rows moves pageIndex to 2. If page 2 then comes back
                // empty, pageIndex stays at 2.
                if (resultList.size() > 0) {
                    pageIndex++;
                }
            }
            // This stops the pull indicator for either direction, even when data is not a list.
            listView.onRefreshComplete();
        } else if ("GET_HOT_DYNAMIC_LIST_FIAL".equals(action)) {
            setOnBusy(false);
            Crouton.makeText(this, getResources().getString(R.string.fail_server_data), Style.ERROR).show();
            // A failed first page still counts as loaded, so the empty layout can be shown.
            if (pageIndex == 1) {
                dynamicLoaded = true;
                updateViewState();
            }
            listView.onRefreshComplete();
            //点赞成功
        } else if ("FRIEND_CIRCLE_LIKE_ADD_SUCCESS".equals(action)) {
            // This answers the like request sent by onLikeClick.
            updateLike(data);
        }
    }

    /**
     * @param data
     * @Method_name: updateLike
     * @Function: 点赞
     */
    private void updateLike(Object data) {
        // The match compares the Bundle's "dynamicId" with each item's id as a string. Only the
        // first matching item is marked liked and its count goes up by one, for example from 4 to
        // 5.
        if (data instanceof Bundle) {
            String dynamicId = ((Bundle) data).getString("dynamicId", "");
            if (dynamicList != null) {
                for (CircleData circle : dynamicList) {
                    if (circle != null && dynamicId.equals(String.valueOf(circle.getDynamicId()))) {
                        circle.setIsLike("1");
                        circle.setLikeCount(circle.getLikeCount() + 1);
                        break;
                    }
                }
                adapter.setData(dynamicList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @param data
     * @Method_name: bindTopic
     * @Function: 绑定详情
     */
    private void bindTopic(Object data) {
        // Data that is not a Topic hides the header. A non-empty topic name replaces the title
        // taken from the intent, and an empty picture URL hides the picture. The reward link shows
        // only when isReward is "1".
        if (data instanceof Topic) {
            topicDetailLayout.setVisibility(View.VISIBLE);
            topic = (Topic) data;
            if (StringUtils.isNotEmpty(topic.getmName())) {
                headBar.setTitle(topic.getmName());
            }
            SimpleDraweeView topicPic = (SimpleDraweeView) topicDetailLayout.findViewById(R.id.topic_pic);
            topicPic.getLayoutParams().height = Topic.getTopicPicHeight(this);
            if (StringUtils.isEmpty(topic.getmPicUrl())) {
                topicPic.setVisibility(View.GONE);
            } else {
                topicPic.setVisibility(View.VISIBLE);
                topicPic.setImageURI(Uri.parse(topic.getmPicUrl()));
            }
            TextView join = (TextView) topicDetailLayout.findViewById(R.id.join_num);
            if (StringUtils.isNotEmpty(topic.getmTopicNum())) {
                join.setText(topic.getmTopicNum());
            } else {
                join.setVisibility(View.GONE);
            }
            TextView desc = (TextView) topicDetailLayout.findViewById(R.id.topic_info);
            if (StringUtils.isNotEmpty(topic.getmTopicInfo())) {
                desc.setText(topic.getmTopicInfo());
            } else {
                desc.setVisibility(View.GONE);
            }
            TextView rewardTv = (TextView) topicDetailLayout.findViewById(R.id.reward_tv);
            rewardTv.setOnClickListener(this);
            if ("1".equals(topic.getIsReward())) {
                rewardTv.setVisibility(View.VISIBLE);
            } else {
                rewardTv.setVisibility(View.GONE);
            }
        } else {
            topicDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from a topic-mode pull-down.
     */
    private void resetLoadFlags() {
        topicLoaded = false;
        dynamicLoaded = false;
    }

    /**
     * In topic mode, once both loads are done: rows shown means the list is visible and the header
     * appears only when topic is set. No rows and no topic means the whole list is hidden for
     * noDataLayout. No rows with a topic means the header is shown with the footer message.
     * District mode chooses by row count alone.
     */
    private void updateViewState() {
        if (type == 1) {
            if (topicLoaded && dynamicLoaded) {
                if (dynamicList != null && dynamicList.size() > 0) {
                    if (topic == null) {
                        listView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        topicDetailLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        topicDetailLayout.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                    }
                } else {
                    if (topic == null) {
                        listView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        topicDetailLayout.setVisibility(View.VISIBLE);
                        // 等话题详情布局完成后再显示“暂无最新动态”
                        topicDetailLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                noDataView.setVisibility(View.VISIBLE);

                            }
                        });
                    }
                }
            }
        } else if (type == 2) {
            if (dynamicList != null && dynamicList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * tid holds the share image URL. A null or empty value returns at once.
     */
    private void shareTopic(String tid) {
        if (StringUtils.isNullOrEmpty(tid)) {
            return;
        }
        Logger.log(getTag(), "调起分享面板：" + tid);
        String content2 = this.getString(R.string.topic_share_title2);
        String content = this.getString(R.string.topic_share_content);
        // The cached topic items can replace the default title with a prize message. Every match
        // for this topic with hasOperating "1" and a non-empty prize overwrites content2, so the
        // last such match wins.
        ArrayList<TopicItemVO> cacheList = (ArrayList<TopicItemVO>) SharedPreferencesUtil.readObject("topic_item_message");
        if (cacheList != null && cacheList.size() > 0) {
            for (TopicItemVO topicItemVO : cacheList) {
                if (topicItemVO.getTopicID().equals(topic.getmTopicId()) && topicItemVO.getHasOperating().equals("1") && StringUtils.isNotEmpty(topicItemVO.getOperationPrize())) {
                    content2 = "我参加了配配的活动，有福利" + topicItemVO.getOperationPrize() + "拿哦！";
                }
            }
        }
        shareContent.setTitle(content2);
        shareContent.setContent(content);
        shareContent.setUrl("http://link.example/IrDqd");
        shareContent.setImageUrl(tid);
        PTShareFragment fragment = new PTShareFragment();
        // Cancel only dismisses the dialog, and shareListener ignores every outcome.
        fragment.show(getSupportFragmentManager(), new IShareDialog.ShareDialogItemClickListener() {
            @Override
            public void onClickCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }, shareListener);
    }

    private ShareOutcomeListener shareListener = new ShareOutcomeListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onCancel(int platformType) {
        }

        @Override
        public void onError(String errorMessage) {
        }
    };

    @Override
    public void onHeadClick(int position) {
        // Adapter callbacks give positions that index dynamicList directly, with no header offset.
        // Out-of-range positions are ignored.
        if (dynamicList == null || position < 0 || position >= dynamicList.size()) {
            return;
        }
        CircleData circleData = dynamicList.get(position);
        if (null != circleData) {
            Logger.traceWithExtra("pp_newdynamic_head_click", "", "from", "2");
            HeadUtils.openUserHome(circleData.getUserImgUrl(), String.valueOf(circleData.getUid()), circleData.getUserName(), this);
        }
    }

    @Override
    public void onContentClick(int position) {

    }

    @Override
    public void onCommentClick(int position) {
        if (dynamicList == null || position < 0 || position >= dynamicList.size()) {
            return;
        }
        // Storing the item lets a later UPDATE_COMMENT broadcast raise its comment count. The
        // trace is logged even when the item is null.
        selectedCircle = dynamicList.get(position);
        if (null != selectedCircle) {
            FriendCircleDetailActivity.launchOtherDetail(this, String.valueOf(selectedCircle.getDynamicId()), true);
        }
        Logger.traceWithExtra("pp_newdynamic_comment_click", "", "from", "2");
    }

    @Override
    public void onLikeClick(int position) {
        if (dynamicList == null || position < 0 || position >= dynamicList.size()) {
            return;
        }
        CircleData circleData = dynamicList.get(position);
        // A like is sent only when the item is not already marked "1". Success comes back as
        // FRIEND_CIRCLE_LIKE_ADD_SUCCESS.
        if (null != circleData && !"1".equals(circleData.getIsLike())) {
            detailPresenter.addLike(String.valueOf(circleData.getDynamicId()), String.valueOf(circleData.getUid()));
        }
        Logger.traceWithExtra("pp_newdynamic_like_click", "", "from", "2");
    }

    @Override
    public void onFlowerClick(int position) {
        if (dynamicList == null || position < 0 || position >= dynamicList.size()) {
            return;
        }
        CircleData circleData = dynamicList.get(position);
        // Opens the rose screen with a parcel built from the item and the page tag
        // "DynamicListPage".
        RoseActivity.startRose(this, new RoseUserParcel(circleData), "DynamicListPage");
        Logger.traceWithExtra("pp_newdynamic_flower_click", "", "from", "2");
    }

    @Override
    public void onExtraEvent(Object extra) {
    }

    @Override
    public void notifyCallback(NotifyEntity message) {
        super.notifyCallback(message);
        String tag = message.getEventType();
        Object data = message.getEventData();
        if ("UPDATE_ADD_LIKE".equals(tag)) {//接收点赞广播
            // The event data is compared as a string, so an id of 123 matches data of 123 whether
            // that arrives as a number or a string.
            if (selectedCircle != null && String.valueOf(selectedCircle.getDynamicId()).equals(String.valueOf(data))) {
                selectedCircle.setIsLike("1");
                selectedCircle.setLikeCount(selectedCircle.getLikeCount() + 1);
                adapter.notifyDataSetChanged();
            }
        } else if ("UPDATE_COMMENT".equals(tag)) {//接受评论广播
            if (selectedCircle != null && String.valueOf(selectedCircle.getDynamicId()).equals(String.valueOf(data))) {
                selectedCircle.setCommentCount(selectedCircle.getCommentCount() + 1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both presenters and removes the two registrations made in onCreate.
        if (publishPresenter != null) {
            publishPresenter.destroy();
        }
        if (detailPresenter != null) {
            detailPresenter.release();
        }
        NewNotify.getInstance().unregister("UPDATE_ADD_LIKE", this);
        NewNotify.getInstance().unregister("UPDATE_COMMENT", this);
    }

    /**
     * @param topicId
     * @Method_name: startWithTopic
     * @Function: 进入界面
     */
    public static void startWithTopic(Context context, String topicId, String topicName) {
        // TYPE 1 puts the screen in topic mode. The district extras are not set.
        Intent intent = new Intent(context, TopicDistrictDynamicListActivity.class);
        intent.putExtra("TOPIC_ID", topicId);
        intent.putExtra("TOPIC_NAME", topicName);
        intent.putExtra("TYPE", 1);
        context.startActivity(intent);

    }

    /**
     * @param districtId
     * @param districtName
     * @Method_name: startWithDistrict
     * @Function: 进入界面
     */
    public static void startWithDistrict(Context context, String districtId, String districtName) {
        // TYPE 2 puts the screen in district mode, which hides sharing and skips the topic detail
        // request.
        Intent intent = new Intent(context, TopicDistrictDynamicListActivity.class);
        intent.putExtra("DISTRICT_ID", districtId);
        intent.putExtra("DISTRICT_NAME", districtName);
        intent.putExtra("TYPE", 2);
        context.startActivity(intent);
    }
}
