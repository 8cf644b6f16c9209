/*
 * Lists the user's rose-gift exchange records and loads them page by page. onCreate wires the
 * pull-to-refresh list and its empty view, then starts the first query. GiftHistoryPresenter posts
 * its results back to onResponse, which fills or extends the adapter and advances the presenter's
 * page after each successful load. Pulling up from the end of the list asks for more, and tapping
 * the empty view retries until an empty result disables it.
 */
package com.dortefen.peipei.job.activity;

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
import com.dortefen.peipei.proguard.GiftHistoryAdapter;
import com.dortefen.peipei.proguard.GiftHistoryPresenter;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 玫瑰礼物兑换-记录界面
 *
 */
public class RoseGiftHistoryActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<IMListView> {
    private View progressBar;
    private PullToRefreshListView listView;
    private ViewGroup emptyView;
    private TextView emptyText;
    private GiftHistoryAdapter adapter;

    private GiftHistoryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_gift_history_layout);
        IMHeadBar headBar = (IMHeadBar) findViewById(R.id.head_bar);
        headBar.setBackListener(this);

        progressBar = findViewById(R.id.progress_bar);
        listView = (PullToRefreshListView) findViewById(R.id.rose_gift_history_list);
        // Only pulling up from the end is enabled, and it is used to load further pages.
        listView.setMode(Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);

        emptyView = (ViewGroup) findViewById(R.id.empty);
        emptyView.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.empty_text);
        // The list shows emptyView whenever it has no adapter or no rows, and the empty and
        // failure texts appear there.
        listView.getRefreshableView().setEmptyView(emptyView);

        presenter = new GiftHistoryPresenter(getProxyCallbackHandler(), this);
        loadHistory();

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

    /**
     * Hides the list and shows the spinner; onResponse reverses both whatever action arrives.
     */
    private void loadHistory() {
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        presenter.queryHistory();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {
        // Mode excludes pull-down, so this only ends any refresh state at once.
        listView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
        presenter.queryHistory();
    }

    @Override
    protected void onResponse(ProxyEntity proxyEntity) {
        super.onResponse(proxyEntity);
        Log.d("rose", "gift onResponse:" + proxyEntity.getAction());

        // First-page result: the adapter is created once, and later reloads replace its rows
        // instead of appending.
        if ("QUERY_ROSE_GIFT_HISTORY_SUCCEED".equals(proxyEntity.getAction())) {
            if (adapter == null) {
                adapter = new GiftHistoryAdapter(this,
                        (ArrayList) proxyEntity.getData());
                listView.setAdapter(adapter);
            } else {
                adapter.clearData();
                adapter.addData((ArrayList) proxyEntity.getData());
                adapter.notifyDataSetChanged();
            }
            listView.setVisibility(View.VISIBLE);
            // The page advances only on the two success actions, so a failed query is retried with
            // the same page.
            presenter.setPage(presenter.getPage() + 1);
        } else if ("QUERY_ROSE_GIFT_NEXT_HISTORY_SUCCEED".equals(proxyEntity.getAction())) {
            if (adapter == null) {
                adapter = new GiftHistoryAdapter(this,
                        (ArrayList) proxyEntity.getData());
                listView.setAdapter(adapter);
            } else {
                // Next-page rows are appended to those already shown.
                adapter.addData((ArrayList) proxyEntity.getData());
                adapter.notifyDataSetChanged();
            }
            presenter.setPage(presenter.getPage() + 1);
        } else if ("QUERY_ROSE_GIFT_HISTORY_EMPTY".equals(proxyEntity.getAction())) {
            emptyText.setText(getResources().getString(R.string.rose_gift_tips_empty_receive));
            // Removing the click listener stops the empty view from retrying, and Mode.DISABLED
            // stops further paging.
            emptyView.setOnClickListener(null);
            listView.setMode(Mode.DISABLED);
            listView.setVisibility(View.VISIBLE);
        } else if ("QUERY_ROSE_GIFT_HISTORY_FAILURE".equals(proxyEntity.getAction())) {
            // On failure the click listener stays, so tapping the empty view calls loadHistory
            // again.
            emptyText.setText(getString(R.string.load_fail_server_tip));
            listView.setVisibility(View.VISIBLE);
        }

        // Runs for every action, including unrecognised ones, so the spinner and the pull
        // indicator are always cleared.
        listView.onRefreshComplete();
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the screen is destroyed.
        if (presenter != null) {
            presenter.destroy();
        }
    }

}
