/*
 * Shows the sub-areas of a HomeTown passed in under AREA_INFO in a list, and returns the tapped
 * one to the caller. The result is sent with AREA_RESULT_CODE and the same AREA_INFO key, after
 * which the activity finishes.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.HomeTown;
import com.dortefen.peipei.common.view.adapter.HometownSelectAdapter;

import java.util.ArrayList;

/**
 * 地区选择
 * 
 */
public class AreaSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The same key is used both to read the parent area from the launching intent and to return
     * the chosen area.
     */
    public static final String AREA_INFO = "AREA_INFO";
    /*跳转码*/
    public static final int AREA_SELECT_REQUEST_CODE = 102;
    /*返回码*/
    public static final int AREA_RESULT_CODE = 202;
    /**
     * headBar
     */
    private IMHeadBar mHeadBar;
    /**
     * listView
     */
    private ListView mListView;
    /**
     * 省内城区
     */
    private ArrayList<HomeTown> mArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_select);

        mHeadBar = (IMHeadBar) findViewById(R.id.province_select_headBar);
        mHeadBar.enableDefaultBackEvent(this);

        mListView = (ListView) findViewById(R.id.province_select_listView);
        mListView.setOnItemClickListener(this);

        // Without the extra, no adapter is set and the list stays empty, so no item can be chosen.
        if (getIntent() != null && getIntent().getSerializableExtra(AREA_INFO) != null) {
            HomeTown hometown = (HomeTown) getIntent().getSerializableExtra(AREA_INFO);
            mArea = hometown.homeTowns;
            HometownSelectAdapter mAdapter = new HometownSelectAdapter(this, mArea);
            mListView.setAdapter(mAdapter);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read back from the adapter, so it is one of the HomeTown entries of the
        // passed area's homeTowns list.
        HomeTown area = (HomeTown) parent.getAdapter().getItem(position);

        Intent intent = new Intent();
        intent.putExtra(AREA_INFO, area);
        // The result code is AREA_RESULT_CODE (202), not RESULT_OK, so callers must compare
        // against this constant.
        setResult(AREA_RESULT_CODE, intent);
        this.finish();
    }
}
