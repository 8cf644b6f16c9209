/*
 * Shows a list of provinces loaded through a proxy and lets the user pick one, then a city.
 * onCreate sends the province request, and onResponse fills the adapter or alerts on failure. A
 * tap stores the chosen province in mSelectProvince and opens CitySelectActivity for a result.
 * When that screen comes back with its city result code, onActivityResult adds the stored province
 * to the returned intent and finishes with PROVINCE_RESULT_CODE. The selection must therefore be
 * set before the city result arrives.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.HomeTown;
import com.dortefen.peipei.common.proxy.HomeTownSelectProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.view.adapter.HometownSelectAdapter;

import java.util.ArrayList;

public class ProvinceSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private IMHeadBar mHeadBar;
    private ListView mListView;
    /**
     * Starts as an empty list so the adapter has data before the response arrives; a successful
     * response replaces it.
     */
    private ArrayList<HomeTown> mProvince;
    private HometownSelectAdapter mAdapter;
    private HomeTownSelectProxy mProxy;
    /**
     * Set on tap and read in onActivityResult, so it carries the choice across the city screen.
     */
    private HomeTown mSelectProvince;

    /**
     * The caller uses these codes and PROVINCE_INFO to start this screen and read its result.
     */
    public static final int PROVINCE_SELECT_REQUEST_CODE = 100;
    public static final int PROVINCE_RESULT_CODE = 200;
    public static final String PROVINCE_INFO = "PROVINCE_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_select);

        mHeadBar = (IMHeadBar) findViewById(R.id.province_select_headBar);
        mHeadBar.enableDefaultBackEvent(this);

        mListView = (ListView) findViewById(R.id.province_select_listView);
        mListView.setOnItemClickListener(this);

        mProvince = new ArrayList<HomeTown>();
        mAdapter = new HometownSelectAdapter(this, mProvince, true);
        mListView.setAdapter(mAdapter);

        mProxy = new HomeTownSelectProxy(getProxyCallbackHandler());
        // The busy state set next is cleared in onResponse, whatever action comes back.
        mProxy.getHometownList();
        setOnBusy(true);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        String action = entity.getAction();
        Object object = entity.getData();

        if ("GET_HOMETOWN_INFO_FAIL".equals(action)) {
            // The failure alert appears only when no provinces are loaded yet, so a failure after
            // an earlier success stays silent.
            if (mProvince == null || mProvince.size() <= 0)
                Crouton.makeText(ProvinceSelectActivity.this, "获取家乡列表失败，请稍候重试!", Style.ALERT).show();
        } else if ("GET_HOMETOWN_INFO_SUCCESS".equals(action) && object instanceof ArrayList) {
            // An empty success list is ignored, which keeps whatever list is already shown.
            if (((ArrayList) object).size() > 0) {
                mProvince = (ArrayList<HomeTown>) object;
                mAdapter.setmHometown(mProvince);
                mAdapter.notifyDataSetChanged();
            }
        }
        setOnBusy(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter rather than mProvince, so it matches the rows on
        // screen.
        mSelectProvince = (HomeTown) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, CitySelectActivity.class);
        // The chosen province goes to the city screen under the "CITY_INFO" key.
        intent.putExtra("CITY_INFO", mSelectProvince);
        startActivityForResult(intent, CitySelectActivity.CITY_SELECT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSelectProvince != null && requestCode == CitySelectActivity.CITY_SELECT_REQUEST_CODE && resultCode == CitySelectActivity.CITY_RESULT_CODE) {
            // The province is added to the intent CitySelectActivity returned, so the caller
            // receives both the city data and PROVINCE_INFO in one intent.
            data.putExtra(PROVINCE_INFO, mSelectProvince);
            setResult(PROVINCE_RESULT_CODE, data);
            ProvinceSelectActivity.this.finish();
        }
    }
}
