/*
 * Shows a pull-to-refresh list of jobs for the category passed in the launching Intent. The first
 * page is requested through FindJobProxy, and each pull-up asks for more. Results come back
 * asynchronously in onResponse as ProxyEntity actions: a refresh success replaces the list, a
 * load-more success appends to it, and either failure shows an alert banner. Tapping a row logs a
 * trace whose source depends on the "type" extra, then opens JobDetailActivity with that item.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.job.adapter.JobNearListAdapter;
import com.dortefen.peipei.job.model.JobCategoryItem;
import com.dortefen.peipei.job.model.JobNearListData;
import com.dortefen.peipei.job.proxy.FindJobProxy;

import java.util.ArrayList;

/**
 * @Description 附近职位列表
 */
public class JobNearListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<IMListView> {

    private IMHeadBar mHeadbar;
    private PullToRefreshListView mListView;

    private JobNearListAdapter mAdapter;
    /**
     * Backing list for the adapter; a refresh swaps in a new list and a load-more grows the
     * current one, so the adapter is re-pointed after each.
     */
    private ArrayList<JobNearListData> mData;
    private JobCategoryItem mJobCategoryItem;
    private FindJobProxy mProxy;
    /**
     * Read from the "type" extra, defaulting to 0; only used to pick trace source "0" for 0 and
     * "1" for any other value.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_near_list);
        mHeadbar = (IMHeadBar) findViewById(R.id.job_near_list_headbar);
        mHeadbar.enableDefaultBackEvent(this);
        mListView = (PullToRefreshListView) findViewById(R.id.job_near_list);
        // BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);

        mData = new ArrayList<JobNearListData>();
        mAdapter = new JobNearListAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        // The proxy reports through this handler, which delivers results to onResponse.
        mProxy = new FindJobProxy(getProxyCallbackHandler());

        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 0);
        // Without a category no request is sent and busy is never set; later pulls just end the
        // refresh.
        if (intent != null && intent.getParcelableExtra("job_category") != null) {
            mJobCategoryItem = (JobCategoryItem) intent
                    .getParcelableExtra("job_category");
            mHeadbar.setTitle(mJobCategoryItem.getName());
            Logger.d(getTag(), mJobCategoryItem.toString());
            mProxy.refreshList(mJobCategoryItem);
            // Cleared in onResponse when the proxy answers.
            setOnBusy(true);
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        Object object = entity.getData();
        if ("GET_JOB_NEAR_LIST_SUCCESS".equals(action)) {
            if (object instanceof ArrayList<?>) {
                // Replaces the list reference, so later load-more results append to this new list.
                mData = (ArrayList<JobNearListData>) object;
                mAdapter.setmData(mData);
                mAdapter.notifyDataSetChanged();
            }
        } else if ("GET_JOB_NEAR_LIST_FAIL".equals(action)) {
            Crouton.makeText(this, R.string.fail_server_data, Style.ALERT)
                    .show();
        } else if ("GET_MORE_JOB_NEAR_LIST_SUCCESS".equals(action)) {
            if (object instanceof ArrayList<?>) {
                // Appends to the current list; the cast assumes the proxy sends JobNearListData
                // elements.
                mData.addAll((ArrayList<JobNearListData>) object);
                mAdapter.setmData(mData);
                mAdapter.notifyDataSetChanged();
            }
        } else if ("GET_MORE_JOB_NEAR_LIST_FAIL".equals(action)) {
            Crouton.makeText(this, R.string.fail_server_data, Style.ALERT)
                    .show();
        }
        // Runs for every action, including unmatched ones, so the refresh indicator and busy state
        // always end.
        mListView.onRefreshComplete();
        setOnBusy(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, type 2 logs source "1".
        if (mType == 0) {
            Logger.trace("job_details_show", null, "source", "0");

        } else {
            Logger.trace("job_details_show", null, "source", "1");

        }
        // The item is taken from the parent's adapter, so it is looked up with the same position
        // the click reports.
        JobNearListData data = (JobNearListData) parent.getAdapter().getItem(
                position);

        Intent intent = new Intent(this, JobDetailActivity.class);
        intent.putExtra("params", data);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<IMListView> refreshView) {
        // With no category, completes at once so the pull indicator does not stay open.
        if (mJobCategoryItem != null)
            mProxy.refreshList(mJobCategoryItem);
        else
            mListView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
        // Fetches the next page; its result arrives as a GET_MORE_JOB_NEAR_LIST action.
        if (mJobCategoryItem != null)
            mProxy.getList(mJobCategoryItem);
        else
            mListView.onRefreshComplete();
    }

}
