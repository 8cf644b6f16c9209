/*
 * Lists dynamic reply items in a pull-to-refresh list whose pull gestures are turned off. onCreate
 * wires the head bar and the list, then creates a DynamicReplyPresenter with the proxy callback
 * handler and asks it to load. Results come back as ProxyEntity objects in onResponse, which
 * appends items to the list backing the adapter. Item clicks go to a separate listener object that
 * receives this activity, and the presenter is released in onDestroy.
 */
package com.dortefen.peipei.job.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.proguard.DynamicReplyAdapter;
import com.dortefen.peipei.proguard.DynamicReplyCache;
import com.dortefen.peipei.proguard.DynamicReplyItem;
import com.dortefen.peipei.proguard.DynamicReplyItemClickListener;
import com.dortefen.peipei.proguard.DynamicReplyPresenter;
import com.dortefen.peipei.proguard.DynamicReplyRefreshListener;
import com.dortefen.peipei.proguard.MessageCounter;

import java.util.ArrayList;
import java.util.List;

public class DynamicReplyMessagesActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

    private IMHeadBar headBar;

    private PullToRefreshListView listView;

    private DynamicReplyAdapter adapter;

    /**
     * Backing list shared with the adapter; onResponse appends to it in place, so the adapter
     * shows new items once notifyDataSetChanged runs.
     */
    private List<DynamicReplyItem> replies;

    private PullToRefreshBase.OnRefreshListener2<IMListView> refreshListener = new DynamicReplyRefreshListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new DynamicReplyItemClickListener(this);

    private DynamicReplyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_reply_message_layout);
        initViews();
    }

    private void initViews() {
        headBar = (IMHeadBar) findViewById(R.id.dynamic_reply_message_headbar);
        headBar.setOnBackClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.reply_listview);
        loadData();
    }

    private void loadData() {
        replies = new ArrayList<DynamicReplyItem>();
        adapter = new DynamicReplyAdapter(this, replies);
        listView.setAdapter(adapter);
        // With pulling disabled, the list is filled only by the presenter's load.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(itemClickListener);
        presenter = new DynamicReplyPresenter(getProxyCallbackHandler(), this);
        presenter.load();
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onResponse(ProxyEntity data) {
        if ("GET_DYNAMIC_REPLY_LIST_SUCCESS".equals(data.getAction())) {
            List<DynamicReplyItem> items = (List<DynamicReplyItem>) data.getData();
            // A null or empty result leaves the list and both singletons untouched. A non-empty
            // one clears the message counter and the reply cache before the items are shown, and
            // each later success appends rather than replaces.
            if (items != null && items.size() > 0) {
                MessageCounter.getInstance().clear();
                DynamicReplyCache.getInstance().clear();
                replies.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if(presenter != null){
            presenter.release();
        }
        super.onDestroy();
    }
}
