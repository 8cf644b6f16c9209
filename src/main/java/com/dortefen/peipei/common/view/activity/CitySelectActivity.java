/*
 * Lists the child HomeTown entries of the HomeTown passed under CITY_INFO and returns the chosen
 * one with CITY_RESULT_CODE. When the passed entry has exactly one child, that child's own
 * children are listed instead. Picking an entry with no child list ends here. Picking one with
 * children opens AreaSelectActivity, and its result is passed back with the picked city added.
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

public class CitySelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final int CITY_SELECT_REQUEST_CODE = 101; // 城市选择activity的请求号
    public static final int CITY_RESULT_CODE = 201; // 城市选择activity的返回码
    public static final String CITY_INFO = "CITY_INFO"; // city info

    private IMHeadBar mHeadBar;
    private ListView mListView;

    private ArrayList<HomeTown> mCity;
    private HomeTown mSelectCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_select);
        mHeadBar = (IMHeadBar) findViewById(R.id.province_select_headBar);
        mHeadBar.enableDefaultBackEvent(this);
        mListView = (ListView) findViewById(R.id.province_select_listView);
        mListView.setOnItemClickListener(this);

        /* 处理传递进来的CityInfo信息 */
        if (this.getIntent() != null && this.getIntent().getSerializableExtra(CITY_INFO) != null) {
            HomeTown city = (HomeTown) this.getIntent().getSerializableExtra(CITY_INFO);
            mCity = city.homeTowns;
            // 只有一个城市时直接显示其下的地区列表
            if (mCity != null && mCity.size() == 1) {
                mCity = mCity.get(0).homeTowns;
                HometownSelectAdapter adaper = new HometownSelectAdapter(this, mCity, false);
                mListView.setAdapter(adaper);
            } else {
                HometownSelectAdapter adaper = new HometownSelectAdapter(this, mCity, true);
                mListView.setAdapter(adaper);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 对Item事件的响应处理
        mSelectCity = (HomeTown) parent.getAdapter().getItem(position);
        // A null homeTowns list marks a leaf, so the choice is returned at once.
        if (mSelectCity.homeTowns == null) {
            // 无区域列表
            Intent data = new Intent();
            data.putExtra(CITY_INFO, mSelectCity);
            setResult(CITY_RESULT_CODE, data);
            finish();
        } else {
            Intent intent = new Intent(this, AreaSelectActivity.class);
            intent.putExtra("AREA_INFO", mSelectCity);
            startActivityForResult(intent, AreaSelectActivity.AREA_SELECT_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 区域选择activity返回
        if (requestCode == AreaSelectActivity.AREA_SELECT_REQUEST_CODE
                && resultCode == AreaSelectActivity.AREA_RESULT_CODE) {
            // Other request or result codes, such as a cancel from the area screen, leave this
            // screen open.
            if (mSelectCity != null && data != null
                    && data.getSerializableExtra("AREA_INFO") != null) {
                // The area data returned by AreaSelectActivity stays in the same Intent, and the
                // city is added under CITY_INFO, so the caller gets both.
                data.putExtra(CITY_INFO, mSelectCity);
                setResult(CITY_RESULT_CODE, data);
                finish();
            }
        }
    }
}
