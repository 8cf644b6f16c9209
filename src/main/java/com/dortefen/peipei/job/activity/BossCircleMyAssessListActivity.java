/*
 * Shows the current user's list of replies and likes on their posts, merging newer items fetched
 * over the network with older pages read from local storage. BossCircleProxy is the data source.
 * Requests go out from initData, pull-to-refresh and the clear dialog, and every result comes back
 * through onResponse keyed by its action string. onResponse edits the shared dataList, and
 * refreshListView then syncs the empty view, the header's clear button and the adapter with it. A
 * row whose rowId is "-1" is a divider that is not clickable.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.ConversationService;
import com.dortefen.peipei.common.model.orm.JobCircleMyAssess;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.job.adapter.BossMyAssessListAdapter;
import com.dortefen.peipei.job.proxy.BossCircleProxy;

import java.util.ArrayList;
import java.util.List;

public class BossCircleMyAssessListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<IMListView> {
    private IMHeadBar headBar;
    private PullToRefreshListView listView;
    private BossMyAssessListAdapter adapter;
    private BossCircleProxy proxy = null;
    /**
     * Backing list handed to the adapter; it is mutated in place and never replaced, so the
     * adapter always sees the current contents.
     */
    private final List<JobCircleMyAssess> dataList = new ArrayList<JobCircleMyAssess>();
    private View nodata;
    /**
     * Set once the "-1" divider row has been inserted. It is never reset, so after a clear no
     * divider is inserted again.
     */
    private boolean isAddDivide = false;

    /**
     * Becomes true after the first network reply, success or failure; until then an empty list
     * does not show the no-data view.
     */
    private boolean isLoadedFromNet = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.trace("pp_job_lbq_hf_show");
        setContentView(R.layout.activity_job_myassess_list);
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, not only on creation, so unread counts are cleared
        // each time the list becomes visible.
        clearCommentAndPraiseUnread();
    }

    private void initData() {
        proxy = new BossCircleProxy(getProxyCallbackHandler(), this);

        // Network fetch and local read are started together; either reply may arrive first and is
        // merged by onResponse.
        proxy.getRemoteMyassessList();

        setOnBusy(true);
        // Sort id 0 asks for the first local page; later pages pass the sortid of the last row
        // held.
        proxy.getLocalMyassessList(0);
    }

    private void initView() {
        /* headbar */
        headBar = (IMHeadBar) findViewById(R.id.headBar);
        headBar.enableDefaultBackEvent(this);
        headBar.setOnRightBtnClickListener(new IMHeadBar.IOnRightBtnClickListener() {

            @Override
            public void onRightBtnClick(View clickedView) {
                doClearAction();
            }
        });

        /* listView */
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is shifted down by one before indexing dataList; the divider row then
                // opens nothing.
                JobCircleMyAssess assess = dataList.get(position - 1);
                if (!"-1".equals(assess.getRowId())) {
                    Logger.trace("pp_job_lbg_details_show","","from","2");
                    Intent intent = new Intent(BossCircleMyAssessListActivity.this, BossCircleStateDetailsActivity.class);
                    intent.putExtra("stateid",
                            assess.getStateid());
                    startActivity(intent);
                }
            }
        });
        adapter = new BossMyAssessListAdapter(this, dataList);
        listView.setAdapter(adapter);
        nodata = findViewById(R.id.nodata);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);

        if (entity.getErrorCode() == ResultCode.SUCCESS) {

            // Local page: rows are appended. A page shorter than 20 disables pulling from the end.
            // For example, a page of 20 leaves both pull directions on, while a following page of
            // 5 switches to PULL_FROM_START only.
            if ("JobCircleProxy.action_myassess_list_local" == entity.getAction()) {
                listView.onRefreshComplete();
                List<JobCircleMyAssess> assessList = (List<JobCircleMyAssess>) entity.getData();
                if (assessList != null && assessList.size() > 0) {
                    dataList.addAll(assessList);
                }
                // The first time the list is non-empty, the divider goes to index 0.
                if (!isAddDivide&&dataList.size() > 0) {
                    JobCircleMyAssess divider = new JobCircleMyAssess();
                    divider.setRowId("-1");
                    dataList.add(0, divider);
                    isAddDivide = true;
                }

                if (assessList!=null&&assessList.size() < 20) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                refreshListView();
            } else if ("JobCircleProxy.action_myassess_list_remote" == entity.getAction()) {
                setOnBusy(false);
                isLoadedFromNet = true;
                // Network rows are inserted at the front, ahead of rows already held; a null
                // result here would throw.
                dataList.addAll(0,(List<JobCircleMyAssess>)entity.getData());
                listView.onRefreshComplete();
                refreshListView();
            }else if("JobCircleProxy.action_clear_myassess_list_local" == entity.getAction()){
                //用户清空全部评论后刷新列表
                dataList.clear();
                refreshListView();

            }

        }else{
            // 错误，调用setOnBusy(false)，取消弹出的loading框
            if ("JobCircleProxy.action_myassess_list_remote" == entity.getAction()) {
                setOnBusy(false);
                isLoadedFromNet = true;
            }
            listView.onRefreshComplete();
            Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();

        }
    }

    private void refreshListView() {
        // The clear button is disabled exactly while the empty view is shown.
        if (dataList.size() == 0 && isLoadedFromNet) {
            nodata.setVisibility(View.VISIBLE);
            headBar.setRightButtonClickable(false);
        } else {
            nodata.setVisibility(View.GONE);
            headBar.setRightButtonClickable(true);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
        // Footer pull loads older local records after the last row's sortid; with an empty list
        // nothing is requested. Header pull refetches from the network.
        if (!refreshView.isHeaderShown()) {
            // 获取本地历史
            if (dataList.size() > 0) {
                JobCircleMyAssess assess = dataList.get(dataList.size() - 1);
                proxy.getLocalMyassessList(assess.getSortid());
            }
        } else {
            proxy.getRemoteMyassessList();
        }

    }

    /**
     * Held in a field so the button listeners inside the dialog can dismiss the same instance.
     */
    IMAlert clearActionDialog = null;

    /**
     * 点击 清空按钮
     */
    private void doClearAction() {
        Logger.trace("pp_job_lbq_hfqk_click");
        clearActionDialog = new IMAlert.Builder(this).setTitle("确定清空吗？")
                .setEditable(false).setNegativeButton("取消", new IMAlert.IOnClickListener() {
                    @Override
                    public void onClick(View view, int which) {
                        clearActionDialog.dismiss();
                    }
                }).setPositiveButton("确定", new IMAlert.IOnClickListener() {
                    @Override
                    public void onClick(View view, int which) {
                        clearActionDialog.dismiss();
                        // The list itself is emptied only when the proxy answers with the clear
                        // action in onResponse.
                        proxy.clearLocalMyassessList();
                    }
                }).create();
        clearActionDialog.show();
    }

    /**
     * 清除评论和赞的未读显示
     */
    private void clearCommentAndPraiseUnread() {
        SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance(App.getApp());
        // The unread-comment key is suffixed with the uid, so only the current user's counter is
        // reset to 0.
        spUtil.setInt(SharedPreferencesUtil.CIRCLE_UNREAD_COMMENT_NUM + User.getInstance().getUid(), 0);
        ConversationService.getInstance().clearConversationByReplyComment();
    }

}
