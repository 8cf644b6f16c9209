/*
 * Shows a pull-to-refresh list of topics that an AllDynamicListProxy loads in the background, with
 * results arriving in onResponse tagged by an action string. Pulling down asks for the list again
 * and replaces mTopics, while pulling up asks for more and appends to it. An empty or failed first
 * load hides the list and shows the empty background instead. Tapping a topic opens
 * TopicDynamicActivity for that topic and closes this screen.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.job.adapter.TopicCategoryAdapter;
import com.dortefen.peipei.job.model.Topic;
import com.dortefen.peipei.job.proxy.AllDynamicListProxy;

import java.util.ArrayList;

public class TopicCategoryActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    public static final int ACTIVITY_FINISH_TOPIC_SELECTED = 110;
    /**
     * 信息展示headbar
     */
    private IMHeadBar mHeadBar;
    /**
     * 无话题背景
     */
    private IMRelativeLayout mEmptyBackgroud;

    /**
     * 信息列表View
     */
    private PullToRefreshListView mListView;

    /**
     * 信息列表适配器
     */
    private TopicCategoryAdapter mAdapter;

    /**
     * Model
     */
    private AllDynamicListProxy mProxy;

    /**
     * Set by the first-load response; later pages are appended to it only when it is non-null, so
     * a page that arrives before any first load is dropped.
     */
    private ArrayList<Topic> mTopics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_category_list);
        mHeadBar = (IMHeadBar) findViewById(R.id.topic_headbar);
        mHeadBar.enableDefaultBackEvent(this);
        mEmptyBackgroud = (IMRelativeLayout) findViewById(R.id.error_background_layout);
        mListView = (PullToRefreshListView) findViewById(R.id.topic_category_list);
        // BOTH turns on the pull-down and pull-up callbacks at the end of the class.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mAdapter = new TopicCategoryAdapter(this, new ArrayList<Topic>());
        mListView.setAdapter(mAdapter);
        // The proxy reports through this activity's callback handler, which ends in onResponse.
        mProxy = new AllDynamicListProxy(getProxyCallbackHandler());
        //初始化列表
        mProxy.refreshTopicCategoryList();
        // The busy state stays until the first response; onResponse clears it for every action.
        setOnBusy(true, true);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        setOnBusy(false);
        Object object = entity.getData();
        String action = entity.getAction();
        if ("GET_TOPICS_LIST_SUCCESS".equals(action)) {//已有话题
            // A successful refresh replaces the list reference rather than merging with earlier
            // pages.
            mTopics = (ArrayList<Topic>) object;
            if (mTopics != null && mTopics.size() > 0) {
                mAdapter.setArrayList(mTopics);
                mAdapter.notifyDataSetChanged();
            } else {//没有话题
                //显示无话题界面
                mListView.setVisibility(View.GONE);
                mEmptyBackgroud.setVisibility(View.VISIBLE);
            }

        } else if ("GET_TOPICS_LIST_FAIL".equals(action)) {//获取话题失败
            //显示无话题界面
            mListView.setVisibility(View.GONE);
            mEmptyBackgroud.setVisibility(View.VISIBLE);

        } else if ("GET_MORE_TOPICS_LIST_SUCCESS".equals(action)) {
            ArrayList<Topic> datas = (ArrayList<Topic>) object;
            // A null or empty page leaves the shown list as it is.
            if (mTopics != null && datas != null && datas.size() > 0) {
                mTopics.addAll(datas);
                mAdapter.setArrayList(mTopics);
                mAdapter.notifyDataSetChanged();
            }
        } else if ("GET_MORE_TOPICS_LIST_FAIL".equals(action)) {
        }
        // Runs for every action, failures and unknown ones included, so the pull indicator always
        // stops.
        mListView.onRefreshComplete();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list view's own adapter, so position is resolved there rather
        // than against mAdapter directly.
        Topic topic = (Topic) parent.getAdapter().getItem(position);
        Logger.trace("hotdynamic_item_click", "", "topicid", topic.getmTopicId());
        Intent intent = new Intent(this, TopicDynamicActivity.class);
        // CLEAR_TOP drops activities above an existing TopicDynamicActivity in the task before it
        // is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TOPIC_KEY", topic);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mProxy.refreshTopicCategoryList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Fetches the next page, which comes back as a GET_MORE_TOPICS_LIST action.
        mProxy.getTopicCategoryList();
    }
}
