/*
 * Lets the user report a post with one reason chosen from a list loaded from the server. initData
 * reads the post's stateid from the intent and asks BossCircleProxy for the reasons. onResponse
 * fills the list, or shows a retry group if loading fails. Tapping a row makes it the only
 * selected reason in curvo. The report button then submits that reason's reportid with the
 * stateid, and the screen closes once the server confirms.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.job.adapter.BossReportStateAdapter;
import com.dortefen.peipei.job.model.BossReporStateVo;
import com.dortefen.peipei.job.proxy.BossCircleProxy;

import java.util.ArrayList;

/**
 * 举报页面
 */
public class BossCircleReportStateActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    private IMListView mListLv;

    private IMTextView cancelButton;
    private IMTextView reportButton;

    /**
     * Reasons shown by the adapter; it is cleared and refilled on each successful load, so a retry
     * does not duplicate rows.
     */
    private ArrayList<BossReporStateVo> mArrayList;
    private BossReportStateAdapter mAdapter;

    private IMLinearLayout mNoDataGroup;
    private IMLinearLayout mTopGroup;
    private IMButton mNoDataButton;
    private BossCircleProxy mJobCircleProxy;
    /**
     * Currently selected reason; null until the user taps a row, which keeps the report button
     * inert.
     */
    private BossReporStateVo curvo;
    /**
     * Stays empty when the intent carries no "stateid" extra, and is sent as is.
     */
    private String stateid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.job_report_state_activity);
        mTopGroup = (IMLinearLayout) findViewById(R.id.job_report_state_toplayer_layout);
        mNoDataGroup = (IMLinearLayout) findViewById(R.id.job_report_state_nodata_group);
        mNoDataButton = (IMButton) findViewById(R.id.job_report_state_nodata_button);
        mNoDataButton.setOnClickListener(this);
        cancelButton = (IMTextView) findViewById(R.id.job_report_cancel_button);
        cancelButton.setOnClickListener(this);
        reportButton = (IMTextView) findViewById(R.id.job_report_state_button);
        reportButton.setOnClickListener(this);
        mListLv = (IMListView) findViewById(R.id.job_report_state_list);
        // Adapter starts with an empty list; the loaded reasons are handed over in onResponse.
        mAdapter = new BossReportStateAdapter(BossCircleReportStateActivity.this, new ArrayList<BossReporStateVo>());
        mListLv.setAdapter(mAdapter);
        mListLv.setOnItemClickListener(this);

    }

    private void initData() {

        Intent intent = getIntent();
        if (intent.hasExtra("stateid")) {
            try {
                stateid = intent.getStringExtra("stateid");
            } catch (Exception e) {
            }
        }
        mJobCircleProxy = new BossCircleProxy(getProxyCallbackHandler(), BossCircleReportStateActivity.this);
        // Created before the request is sent so onResponse always has a list to fill.
        mArrayList = new ArrayList<>();
        mJobCircleProxy.getReportStateList();
        setOnBusy(true);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // Every reply ends the busy state, including a failed report submission.
        setOnBusy(false);
        if (entity.getErrorCode() != ResultCode.SUCCESS) {
            Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
            // Only a failed reason load swaps in the no-data group with its retry button; a failed
            // submission leaves the list for another try.
            if (entity.getAction().equals("action_get_reportstatelist_data")) {
                mNoDataGroup.setVisibility(View.VISIBLE);
                mTopGroup.setVisibility(View.GONE);
                mListLv.setVisibility(View.GONE);
            }
            return;
        } else {
            if (entity.getAction().equals("action_get_reportstatelist_data")) {

                ArrayList<BossReporStateVo> reasons = (ArrayList<BossReporStateVo>) entity.getData();


                mArrayList.clear();
                mArrayList.addAll(reasons);
                mNoDataGroup.setVisibility(View.GONE);
                mTopGroup.setVisibility(View.VISIBLE);
                mListLv.setVisibility(View.VISIBLE);

                mAdapter.setmArrayList(mArrayList);
                mAdapter.notifyDataSetChanged();


            } else if (entity.getAction().equals("action_push_reportstate")) {
                Crouton.makeText(BossCircleReportStateActivity.this, getResources().getString(R.string.job_report_state_tip_success), Style.SUCCESS).show();
                // The activity closes only after a successful submission.
                finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
            curvo = mAdapter.getmArrayList().get(position);
            // Single selection: all flags are cleared before the tapped reason is marked, so at
            // most one row shows as selected.
            for (int i = 0; i < mArrayList.size(); i++) {
                mArrayList.get(i).isselect = false;
            }
            curvo.isselect = true;
            // The text colour changes to show that a report can now be sent.
            reportButton.setTextColor(getResources().getColor(R.color.yellow_text));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.job_report_cancel_button:
                finish();
                break;
            case R.id.job_report_state_button:
                if (curvo != null) {
                    // Submits the chosen reason's reportid together with the post's stateid; the
                    // result arrives in onResponse.
                    mJobCircleProxy.pushReportState(curvo.reportid, stateid);
                    setOnBusy(true);
                }
                break;
            case R.id.job_report_state_nodata_button:
                // Retry from the no-data view repeats the same reason request.
                mJobCircleProxy.getReportStateList();
                setOnBusy(true);
                break;
            default:
                break;
        }
    }
}
