/*
 * Shows the user's total and used rose counts above a paged list of received-rose records. Both
 * counts come from the launching Intent and are written once into a header view. The list is
 * loaded through RoseReceiveHistoryProxy, whose results return to onResponse, which creates,
 * replaces or extends the adapter and advances the page. Pulling up from the end fetches more
 * rows, and the empty view retries loading until an empty result turns it into a final message.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.peipei.job.adapter.RoseReceiveAdapter;
import com.dortefen.peipei.job.proxy.RoseReceiveHistoryProxy;

import java.util.ArrayList;

/**
 * 玫瑰总数、已用数及收到玫瑰的记录面板
 *
 */
public class RoseSumActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<IMListView> {

    /**
     * Header fields, set once in onCreate and not changed by any response.
     */
    private TextView sumRoseText;
    private TextView usedRoseText;

    private View progressBar;
    private PullToRefreshListView listView;
    private ViewGroup emptyView;
    private TextView emptyText;
    private RoseReceiveAdapter adapter;

    /**
     * Holds the page counter that onResponse advances after each successful load.
     */
    private RoseReceiveHistoryProxy presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_sum_layout);
        IMHeadBar headSumBar = (IMHeadBar) findViewById(R.id.head_bar);
        headSumBar.setBackListener(this);
        progressBar = findViewById(R.id.progress_bar);
        listView = (PullToRefreshListView) findViewById(R.id.rose_receive_list);
        listView.setMode(Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);

        emptyView = (ViewGroup) findViewById(R.id.empty);
        emptyView.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.empty_text);
        listView.getRefreshableView().setEmptyView(emptyView);

        // Inflated without a parent and added as a list header, so the counts scroll together with
        // the records.
        View headSum = getLayoutInflater().inflate(R.layout.rose_sum_head, null);
        sumRoseText = (TextView) headSum.findViewById(R.id.sum_rose);
        usedRoseText = (TextView) headSum.findViewById(R.id.used_rose);
        listView.getRefreshableView().addHeaderView(headSum);

        presenter = new RoseReceiveHistoryProxy(getProxyCallbackHandler(), this);
        // The query starts before the counts are read, since the counts do not depend on its
        // result.
        loadHistory();
        Intent intent = getIntent();
        // Missing extras show as 0.
        int sumRose = intent.getIntExtra("sum_rose", 0);
        int usedRose = intent.getIntExtra("used_rose", 0);

        sumRoseText.setText(String.valueOf(sumRose));
        usedRoseText.setText(String.valueOf(usedRose));

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.empty:
                loadHistory();
                break;
        }
    }

    private void loadHistory() {
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        presenter.queryHistory();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {
        listView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
        // Requests the following page; the page number was already advanced by the last successful
        // response.
        presenter.queryHistory();
    }

    @Override
    protected void onResponse(ProxyEntity proxyEntity) {
        super.onResponse(proxyEntity);
        Log.d("rose", "receive onResponse:" + proxyEntity.getAction());
        // First page: builds the adapter on first use and otherwise replaces the existing rows.
        if ("QUERY_RECEIVE_ROSE_HISTORY_SUCCEED".equals(proxyEntity.getAction())) {
            if (adapter == null) {
                adapter = new RoseReceiveAdapter(this,
                        (ArrayList) proxyEntity.getData());
                listView.setAdapter(adapter);
            } else {
                adapter.clearData();
                adapter.addData((ArrayList) proxyEntity.getData());
                adapter.notifyDataSetChanged();
            }
            listView.setVisibility(View.VISIBLE);
            // After each successful page the counter goes up by one, so the next pull-up asks for
            // the following page; the failure and empty actions leave it unchanged.
            presenter.setPage(presenter.getPage() + 1);
        } else if ("QUERY_RECEIVE_ROSE_NEXT_HISTORY_SUCCEED".equals(proxyEntity.getAction())) {
            if (adapter == null) {
                adapter = new RoseReceiveAdapter(this,
                        (ArrayList) proxyEntity.getData());
                listView.setAdapter(adapter);
            } else {
                adapter.addData((ArrayList) proxyEntity.getData());
                adapter.notifyDataSetChanged();
            }
            presenter.setPage(presenter.getPage() + 1);
        } else if ("QUERY_RECEIVE_ROSE_HISTORY_EMPTY".equals(proxyEntity.getAction())) {
            emptyText.setText(getString(R.string.rose_tips_empty_receive));
            // An empty result ends loading: the empty view no longer retries and pulling is
            // disabled.
            emptyView.setOnClickListener(null);
            listView.setMode(Mode.DISABLED);
            listView.setVisibility(View.VISIBLE);
        } else if ("QUERY_RECEIVE_ROSE_HISTORY_FAILURE".equals(proxyEntity.getAction())) {
            // Failure keeps the empty view's click listener, so a tap retries through loadHistory.
            emptyText.setText(getString(R.string.load_fail_server_tip));
            listView.setVisibility(View.VISIBLE);
        }

        // Cleared for every action, so neither the spinner nor the pull indicator stays visible.
        listView.onRefreshComplete();
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the proxy when the activity is destroyed.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
