/*
 * Shows a list of topics that reloads from the start on pull-down and adds more on pull-up;
 * tapping a topic opens DynamicCircleActivity for it. Requests go through AllDynamicListProxy and
 * the answers come back in onResponse. There, a first-page success replaces the contents of the
 * shared topics list, a more-page success appends to it, and any response ends the refresh
 * indicator.
 */
package com.dortefen.peipei.proguard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.view.activity.DynamicCircleActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.adapter.TopicCategoryAdapter;
import com.dortefen.peipei.job.fragment.DynamicFragment;
import com.dortefen.peipei.job.model.DCircleInfoVo;
import com.dortefen.peipei.job.model.DynamicFragmentArgumentsConfig;
import com.dortefen.peipei.job.model.Topic;
import com.dortefen.peipei.job.proxy.AllDynamicListProxy;

import java.util.ArrayList;

/**
 * 圈子：热门话题的列表，上拉看更多；点一个话题打开它的圈子页（DynamicCircleActivity）。
 */
public class UserCircleFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    private AllDynamicListProxy proxy;
    private TopicCategoryAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * The same list object is handed to the adapter at creation and passed again on each response.
     * It is cleared and refilled, never replaced.
     */
    private ArrayList<Topic> topics = new ArrayList<Topic>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_topic_category_list, container, false);
        // Reuses a screen layout with its head bar hidden.
        view.findViewById(R.id.topic_headbar).setVisibility(View.GONE);
        listView = (PullToRefreshListView) view.findViewById(R.id.topic_category_list);
        // BOTH lets the list be pulled down to reload and pulled up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        adapter = new TopicCategoryAdapter(getHostActivity(), topics);
        listView.setAdapter(adapter);
        proxy = new AllDynamicListProxy(getProxyCallbackHandler());
        // The first load starts while the view is built. Its answer clears topics before filling
        // it.
        proxy.refreshTopicCategoryList();
        return view;
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        String action = entity.getAction();
        if (AllDynamicListProxy.GET_TOPICS_LIST_SUCCESS.equals(action) || AllDynamicListProxy.GET_MORE_TOPICS_LIST_SUCCESS.equals(action)) {
            // Only a first-page success clears the list. A more-page success keeps the earlier
            // topics, so 20 loaded plus 20 more gives 40.
            if (AllDynamicListProxy.GET_TOPICS_LIST_SUCCESS.equals(action)) {
                topics.clear();
            }
            // A success with null data leaves the list as it was, which is empty after a
            // first-page clear.
            if (entity.getData() != null) {
                topics.addAll((ArrayList<Topic>) entity.getData());
            }
            adapter.setArrayList(topics);
            adapter.notifyDataSetChanged();
        }
        // Runs for every response, including failures and other actions, so a failed request also
        // ends the pull indicator.
        listView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter the list reports, not from topics by index. A null
        // item ends the click.
        Topic topic = (Topic) parent.getAdapter().getItem(position);
        if (topic == null) {
            return;
        }
        DCircleInfoVo circle = new DCircleInfoVo();
        // Only the name goes into the circle info. The topic id is sent separately under
        // DynamicFragment.TOPIC.
        circle.name = topic.getmName();
        Intent intent = new Intent(getHostActivity(), DynamicCircleActivity.class);
        intent.putExtra("circle_info", circle);
        intent.putExtra("FROM", DynamicFragmentArgumentsConfig.FROM_TOPIC_DYNAMIC);
        intent.putExtra(DynamicFragment.TOPIC, topic.getmTopicId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down asks for the first page again, and its success clears topics.
        proxy.refreshTopicCategoryList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the next page, and its success appends to topics.
        proxy.getTopicCategoryList();
    }
}
