/*
 * Shows a paged list of helper messages. On open it clears the helper's unread count through
 * ConversationProxy and asks PeiHelperProxy for page 1. Results arrive asynchronously in
 * onResponse, which fills the list the adapter reads, and pulling up at the end requests the next
 * page. pageIndex is always the next page to ask for. It starts at 1 and advances only after a
 * non-null result, so a failed request is retried with the same page.
 */
package com.dortefen.peipei.job.activity;

import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ConversationProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.job.adapter.PeiHelperAdapter;
import com.dortefen.peipei.job.model.PeiHelperMsg;
import com.dortefen.peipei.job.proxy.PeiHelperProxy;

import java.util.ArrayList;
import java.util.List;

public class PeiHelperActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {
    private PullToRefreshListView mPeiHelperLV;
    private IMHeadBar mHeadBar;
    private PeiHelperProxy mProxy;
    private int pageIndex;
    private List<PeiHelperMsg> mlist;
    private PeiHelperAdapter adapter;
    private ConversationProxy mConversationProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pei_helper);
        mConversationProxy = new ConversationProxy(getProxyCallbackHandler());
        mConversationProxy.clearPeiHelperUnread();
        mHeadBar = (IMHeadBar)findViewById(R.id.helper_head_bar);
        mHeadBar.setTitle("配配小秘");
        mHeadBar.setOnBackClickListener(this);
        mPeiHelperLV = (PullToRefreshListView)findViewById(R.id.pei_helper_listview);
        // Only pull-from-end is enabled, so onPullUpToRefresh is the callback that fires and
        // pull-down does nothing.
        mPeiHelperLV.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPeiHelperLV.setOnRefreshListener(mRefreshListener);
        // The adapter keeps this list instance. onResponse mutates it in place, and
        // notifyDataSetChanged shows the change.
        mlist = new ArrayList<>();
        adapter = new PeiHelperAdapter(this,mlist);
        mPeiHelperLV.setAdapter(adapter);

        mProxy = new PeiHelperProxy(getProxyCallbackHandler());
        pageIndex = 1;
        mProxy.getMessageList(pageIndex);

        Logger.trace("xiaomi_lby_show");
    }

    private PullToRefreshBase.OnRefreshListener2<IMListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<IMListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
             mProxy.getMessageList(pageIndex);
        }
    };

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        if (entity.getAction().equals(PeiHelperProxy.SELECT_PEI_HELPER_RESULT)) {
            List<PeiHelperMsg> data = (List<PeiHelperMsg>) entity.getData();
            if (data != null) {
                // Page 1 replaces the contents and later pages append. For example, a first reply
                // of 20 items clears the list, adds 20 and moves pageIndex to 2; the next pull-up
                // asks for page 2 and adds its items after those 20.
                if (pageIndex == 1) {
                    if (mlist == null) {
                        mlist = new ArrayList<>();
                    }
                    mlist.clear();
                }
                mlist.addAll(data);
                adapter.notifyDataSetChanged();
                pageIndex++;
            }
        }
        // This runs for every response, including other actions and null data, so the refresh
        // indicator always stops.
        mPeiHelperLV.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the conversation proxy is released here.
        if (mConversationProxy != null) {
            mConversationProxy.destroy();
        }
    }
}
