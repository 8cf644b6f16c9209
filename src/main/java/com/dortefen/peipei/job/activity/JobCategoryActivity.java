/*
 * Shows job categories as tappable grids, either the full-time set or the part-time set depending
 * on the int extra "from", and opens a nearby-job list for the tapped category. onCreate connects
 * every grid to this activity's single click listener and asks a JobCategoryProxy to load one raw
 * resource. Results come back through onResponse as a series of actions: each one fills one grid,
 * and a finish action makes the matching scroll view visible. mType is set once in onCreate and
 * decides which resource is loaded, which branch of onResponse runs and which trace source
 * onItemClick records.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.job.adapter.JobCategoryGridAdapter;
import com.dortefen.peipei.job.model.JobCategoryItem;
import com.dortefen.peipei.job.proxy.JobCategoryProxy;

import java.util.ArrayList;

/**
 * 类目列表页
 */
public class JobCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "JobCategoryActivity";
    /**
     * Values for mType. Only FULL_TIME_JOB_CATEGORY is ever tested, so any value other than 0,
     * including 2 or -1, is handled as part-time.
     */
    public static final int FULL_TIME_JOB_CATEGORY = 0; // 全职
    public static final int PART_TIME_JOB_CATEGORY = 1; // 兼职

    private IMHeadBar mHeadbar;
    private GridView mHotAreaGridView;/* 热门区域 */
    private GridView mHotJobGridView;/* 热门职位 */
    private GridView mBusinessJobGridView;/* 商贸零售 */
    private GridView mLifeJobGridView;/* 生活服务 */
    private GridView mMechanicGirdView;/* 其他 */

    /**
     * Adapters start null and are created on the first response for their grid. Later responses
     * for the same grid refill the existing adapter instead of creating a new one.
     */
    private JobCategoryGridAdapter mHotAreaGridAdapter;
    private JobCategoryGridAdapter mHotGridAdapter;
    private JobCategoryGridAdapter mBusinessJobGridAdapter;
    private JobCategoryGridAdapter mLifeJobGridAdapter;
    private JobCategoryGridAdapter mMechanicGridAdapter;

    private int mType; // 区分全职|兼职
    private ScrollView mFullTimeScrollView;
    private ScrollView mPartTimeScrollView;

    private GridView mPTHotJobGridView;
    private GridView mPTHotAreaGridView;
    private GridView mPTEducationGirdView;
    private GridView mPTITJobGridView;

    private JobCategoryGridAdapter mPTHotAreaGridAdapter;// 优质兼职
    private JobCategoryGridAdapter mPTHotGridAdapter;// 热门兼职
    private JobCategoryGridAdapter mPTEducatioinGridAdapter;// 导购/直销/促销 兼职
    private JobCategoryGridAdapter mPTITJobGridAdapter;// 兼职需求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_category_activity);
        // A missing "from" extra gives 0, so the full-time page is the default.
        mType = getIntent().getIntExtra("from", 0);

        mHeadbar = (IMHeadBar) findViewById(R.id.job_category_head_bar);
        mHeadbar.enableDefaultBackEvent(this);

        mFullTimeScrollView = (ScrollView) findViewById(R.id.full_time_layout);
        mPartTimeScrollView = (ScrollView) findViewById(R.id.part_time_layout);

        // All nine grids, five full-time and four part-time, share this activity as their
        // listener. onItemClick tells them apart only through the parent view it receives.
        mHotAreaGridView = (GridView) findViewById(R.id.job_hot_area_grid_view);
        mHotAreaGridView.setOnItemClickListener(this);
        mHotJobGridView = (GridView) findViewById(R.id.job_hot_grid_view);
        mHotJobGridView.setOnItemClickListener(this);
        mBusinessJobGridView = (GridView) findViewById(R.id.job_business_grid_view);
        mBusinessJobGridView.setOnItemClickListener(this);
        mLifeJobGridView = (GridView) findViewById(R.id.job_life_grid_view);
        mLifeJobGridView.setOnItemClickListener(this);
        mMechanicGirdView = (GridView) findViewById(R.id.job_mechanic_grid_view);
        mMechanicGirdView.setOnItemClickListener(this);

        mPTHotAreaGridView = (GridView) findViewById(R.id.job_part_time_hot_area_grid_view); // 优质兼职
        mPTHotAreaGridView.setOnItemClickListener(this);
        mPTHotJobGridView = (GridView) findViewById(R.id.job_part_time_hot_grid_view); // 热门兼职
        mPTHotJobGridView.setOnItemClickListener(this);
        mPTEducationGirdView = (GridView) findViewById(R.id.job_part_time_education_grid_view); // 导购/直销/促销
        mPTEducationGirdView.setOnItemClickListener(this);
        mPTITJobGridView = (GridView) findViewById(R.id.job_part_time_it_grid_view); // 兼职需求
        mPTITJobGridView.setOnItemClickListener(this);

        // Only one raw resource is requested, chosen by mType. onResponse then acts only on the
        // actions for that same mode.
        JobCategoryProxy jobProxy = new JobCategoryProxy(getProxyCallbackHandler(), this);

        if (mType == FULL_TIME_JOB_CATEGORY) {
            mHeadbar.setTitle(getResources().getString(R.string.all_time_job));
            jobProxy.getJobCategoryList(R.raw.job_cate_full_time);
        } else {
            mHeadbar.setTitle(getResources().getString(R.string.part_time_job));
            jobProxy.getJobCategoryList(R.raw.job_category_part_time);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trace source is "0" for full-time and "1" for every other type, matching the
        // else-rule used in onCreate.
        if (mType == FULL_TIME_JOB_CATEGORY)
            Logger.trace("job_list_show", null, "source", "0");
        else
            Logger.trace("job_list_show", null, "source", "1");

        // The item is read from the adapter of the grid that was actually clicked, so the single
        // listener serves every section.
        JobCategoryItem item = (JobCategoryItem) parent.getAdapter().getItem(position);
        Logger.d(getTag(), position);
        Logger.d(getTag(), item.getName());

        // JobCategoryDetailAcitivity in this package reads the same "job_category" key with
        // getParcelableExtra. mType is passed on under "type" so the next page knows which mode it
        // came from.
        Intent intent = new Intent(this, JobNearListActivity.class);
        intent.putExtra("job_category", item);
        intent.putExtra("type", mType);
        startActivity(intent);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // mType picks the action group. Any action from the other mode, or one not matched here,
        // is ignored. Both branches handle "QUERY_JOB_DATA_SUCCEED_FINISH", but each shows only
        // its own scroll view.
        if (mType == FULL_TIME_JOB_CATEGORY) {
            if (entity.getAction().equals("QUERY_HOT_AREA_JOB_DATA_SUCCEED")) { // 区域
                // The first response for this grid attaches a new adapter. A repeat response
                // clears the existing adapter, adds the new list and calls notifyDataSetChanged,
                // so the grid keeps the same adapter object. getData() must hold an
                // ArrayList<JobCategoryItem>; any other type fails the cast with
                // ClassCastException.
                if (mHotAreaGridAdapter == null) {
                    mHotAreaGridAdapter = new JobCategoryGridAdapter(this, (ArrayList<JobCategoryItem>) entity.getData());
                    mHotAreaGridView.setAdapter(mHotAreaGridAdapter);
                } else {
                    mHotAreaGridAdapter.clear();
                    mHotAreaGridAdapter.addAll((ArrayList<JobCategoryItem>) entity.getData());
                    mHotAreaGridAdapter.notifyDataSetChanged();
                }
            } else if (entity.getAction().equals("QUERY_HOT_JOB_DATA_SUCCEED")) { // 热门
                if (mHotGridAdapter == null) {
                    mHotGridAdapter = new JobCategoryGridAdapter(this, (ArrayList<JobCategoryItem>) entity.getData());
                    mHotJobGridView.setAdapter(mHotGridAdapter);
                } else {
                    mHotGridAdapter.clear();
                    mHotGridAdapter.addAll((ArrayList<JobCategoryItem>) entity.getData());
                    mHotGridAdapter.notifyDataSetChanged();
                }
            } else if (entity.getAction().equals("QUERY_BUSINESS_JOB_DATA_SUCCEED")) { // 商贸零售
                if (mBusinessJobGridAdapter == null) {
                    mBusinessJobGridAdapter = new JobCategoryGridAdapter(this, (ArrayList<JobCategoryItem>) entity.getData());
                    mBusinessJobGridView.setAdapter(mBusinessJobGridAdapter);
                } else {
                    mBusinessJobGridAdapter.clear();
                    mBusinessJobGridAdapter.addAll((ArrayList<JobCategoryItem>) entity.getData());
                    mBusinessJobGridAdapter.notifyDataSetChanged();
                }
            } else if (entity.getAction().equals("QUERY_LIFE_JOB_DATA_SUCCEED")) { // 生活服务
                if (mLifeJobGridAdapter == null) {
                    mLifeJobGridAdapter = new JobCategoryGridAdapter(this, (ArrayList<JobCategoryItem>) entity.getData());
                    mLifeJobGridView.setAdapter(mLifeJobGridAdapter);
                } else {
                    mLifeJobGridAdapter.clear();
                    mLifeJobGridAdapter.addAll((ArrayList<JobCategoryItem>) entity.getData());
                    mLifeJobGridAdapter.notifyDataSetChanged();
                }
            } else if (entity.getAction().equals("QUERY_MECHANIC_JOB_DATA_SUCCEED")) { // 其他
                if (mMechanicGridAdapter == null) {
                    mMechanicGridAdapter = new JobCategoryGridAdapter(this, (ArrayList<JobCategoryItem>) entity.getData());
                    mMechanicGirdView.setAdapter(mMechanicGridAdapter);
                } else {
                    mMechanicGridAdapter.clear();
                    mMechanicGridAdapter.addAll((ArrayList<JobCategoryItem>) entity.getData());
                    mMechanicGridAdapter.notifyDataSetChanged();
                }
            } else if (entity.getAction().equals("QUERY_JOB_DATA_SUCCEED_FINISH")) {
                mFullTimeScrollView.setVisibility(View.VISIBLE);
            }
        } else {

            // The part-time sections follow the same create-or-refill pattern as the full-time
            // ones, using the four PT grids and their adapters.
            if (entity.getAction().equals("QUERY_PART_TIME_HOT_AREA_JOB_DATA_SUCCEED")) { // 优质兼职
                if (mPTHotAreaGridAdapter == null) {
                    mPTHotAreaGridAdapter = new JobCategoryGridAdapter(this, (ArrayList<JobCategoryItem>) entity.getData());
                    mPTHotAreaGridView.setAdapter(mPTHotAreaGridAdapter);
                } else {
                    mPTHotAreaGridAdapter.clear();
                    mPTHotAreaGridAdapter.addAll((ArrayList<JobCategoryItem>) entity.getData());
                    mPTHotAreaGridAdapter.notifyDataSetChanged();
                }
            } else if (entity.getAction().equals("QUERY_PART_TIME_HOT_JOB_DATA_SUCCEED")) { // 热门兼职
                if (mPTHotGridAdapter == null) {
                    mPTHotGridAdapter = new JobCategoryGridAdapter(this, (ArrayList<JobCategoryItem>) entity.getData());
                    mPTHotJobGridView.setAdapter(mPTHotGridAdapter);
                } else {
                    mPTHotGridAdapter.clear();
                    mPTHotGridAdapter.addAll((ArrayList<JobCategoryItem>) entity.getData());
                    mPTHotGridAdapter.notifyDataSetChanged();
                }
            } else if (entity.getAction().equals("QUERY_PART_TIME_EDUCATION_JOB_DATA_SUCCEED")) { // 导购/直销/促销
                if (mPTEducatioinGridAdapter == null) {
                    mPTEducatioinGridAdapter = new JobCategoryGridAdapter(this, (ArrayList<JobCategoryItem>) entity.getData());
                    mPTEducationGirdView.setAdapter(mPTEducatioinGridAdapter);
                } else {
                    mPTEducatioinGridAdapter.clear();
                    mPTEducatioinGridAdapter.addAll((ArrayList<JobCategoryItem>) entity.getData());
                    mPTEducatioinGridAdapter.notifyDataSetChanged();
                }
            } else if (entity.getAction().equals("QUERY_PART_TIME_IT_JOB_DATA_SUCCEED")) { // 兼职需求
                if (mPTITJobGridAdapter == null) {
                    mPTITJobGridAdapter = new JobCategoryGridAdapter(this, (ArrayList<JobCategoryItem>) entity.getData());
                    mPTITJobGridView.setAdapter(mPTITJobGridAdapter);
                } else {
                    mPTITJobGridAdapter.clear();
                    mPTITJobGridAdapter.addAll((ArrayList<JobCategoryItem>) entity.getData());
                    mPTITJobGridAdapter.notifyDataSetChanged();
                }
            } else if (entity.getAction().equals("QUERY_JOB_DATA_SUCCEED_FINISH")) {
                // Only the part-time container is made visible here. The full-time scroll view is
                // left as the layout set it.
                mPartTimeScrollView.setVisibility(View.VISIBLE);
            }
        }
    }

}
