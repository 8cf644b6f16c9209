/*
 * Lets the user choose a business district (商圈) and return it to the calling screen, from three
 * sources: the district of the last known location, a per-user history list kept in shared
 * preferences, or search results. onCreate reads the city id from the location service, binds the
 * views, shows the located district and history, and asks the proxy for the city's districts.
 * Typing in the search box queries the proxy, and results come back asynchronously through
 * onResponse, as do the results of the refresh button's relocation request. Every pick goes
 * through setVillageResult, which stores it at the top of the history, sets the result and
 * finishes.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.utils.InputTools;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.vo.DistrictVo;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.proxy.DistrictTagListProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.DistrictHistoryAdapter;
import com.dortefen.peipei.common.view.adapter.DistrictSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈列表标签页
 */

public class DistrictTagListActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, AdapterView.OnItemClickListener {

    /**
     * Prefix of the shared-preferences key for the history list; the user's uid is appended so
     * each user has a separate list, e.g. uid 42 gives "district_name_array_key42".
     */
    public static final String DISTRICT_NAME_ARRAY_KEY = "district_name_array_key";
    /**
     * Result code passed to setResult when a district is picked; the returned extras are
     * "district" and "isPositionMyVillage".
     */
    public static final int GET_VILLAGE_RESULT_CODE = 170201;
    /**
     * Values set as view tags on the two list views, so onItemClick can tell which adapter a
     * tapped row belongs to.
     */
    public static final int HISTORY_LIST_TAG = 0;
    public static final int SEARCH_LIST_TAG = 1;
    /*本地商圈数据*/
    private List<DistrictVo> villageHistoryArr = new ArrayList<>();
    /**
     * Set to true only when a located district is found, and reset to false when a district is
     * picked from history or search.
     */
    private boolean mIsPositionMyDistrict = false;
    private IMHeadBar mHeadBar;
    private IMFrameLayout mSearchBeforeHeader;
    private IMFrameLayout mSearchAfterHeader;
    private IMEditText mSearchText;
    private IMImageView mClearIcon;
    private IMTextView mCancelButt;

    private IMLinearLayout mVillageLayout;
    private IMTextView mPositionVillage;
    private IMImageView mRefreshIcon;
    private IMImageView mRefreshLoading;


    /*历史商圈列表*/
    private IMLinearLayout mVillageHistoryLayout;
    private IMListView mHistoryList;
    private DistrictHistoryAdapter mHistoryAdapter;
    /*商圈搜索*/
    private IMListView mSearchList;
    private DistrictSearchAdapter mAdapter;
    /**
     * Stays null when the location service has no last location; search and relocation then show a
     * network alert instead of calling the proxy.
     */
    private String cityID;

    /**
     * Built from the last location's business id and name; stays null until setPositionVillage
     * finds both non-empty.
     */
    private DistrictVo positionDistrict;
    /**
     * Latest search box text; setSearchedVillageList uses it to decide whether to add the "no
     * result" row.
     */
    private String currentSearchStr;
    private DistrictTagListProxy mProxy;
    //获取本地信息对象
    private SharedPreferencesUtil mShareObject;
    private AnimationDrawable syncAnimDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.district_tag_list_activity);
        mProxy = new DistrictTagListProxy(getProxyCallbackHandler(), this);
        if (IMLocaltionService.getInstance().getmLastLocationInfo() != null) {
            cityID = IMLocaltionService.getInstance().getmLastLocationInfo().getCityId();
        }
        init();
        mProxy.getDistrictByCityId(cityID);
    }

    private void init() {
        mHeadBar = (IMHeadBar) findViewById(R.id.district_headbar);
        mSearchBeforeHeader = (IMFrameLayout) findViewById(R.id.district_search_before_header);
        mSearchAfterHeader = (IMFrameLayout) findViewById(R.id.district_search_after_header);
        mSearchText = (IMEditText) findViewById(R.id.district_search_edit);
        mClearIcon = (IMImageView) findViewById(R.id.district_search_clear_icon);
        mCancelButt = (IMTextView) findViewById(R.id.district_search_cancel);
        mVillageLayout = (IMLinearLayout) findViewById(R.id.district_tag_layout);
        mPositionVillage = (IMTextView) findViewById(R.id.position_district);
        mRefreshIcon = (IMImageView) findViewById(R.id.district_search_refresh_icon);
        mRefreshLoading = (IMImageView) findViewById(R.id.district_search_refresh_loading);
        mVillageHistoryLayout = (IMLinearLayout) findViewById(R.id.district_history_layout);
        mHistoryList = (IMListView) findViewById(R.id.district_history_list);
        mHistoryList.setTag(HISTORY_LIST_TAG);
        mHistoryAdapter = new DistrictHistoryAdapter(this);
        mHistoryList.setAdapter(mHistoryAdapter);
        mSearchList = (IMListView) findViewById(R.id.district_search_list);
        mSearchList.setTag(SEARCH_LIST_TAG);
        mAdapter = new DistrictSearchAdapter(this);
        mSearchList.setAdapter(mAdapter);

        //监听器
        mHeadBar.setOnBackClickListener(this);
        mSearchBeforeHeader.setOnClickListener(this);
        mSearchText.addTextChangedListener(mTetWatcher);
        mClearIcon.setOnClickListener(this);
        mCancelButt.setOnClickListener(this);
        mPositionVillage.setOnClickListener(this);
        mRefreshIcon.setOnClickListener(this);
        mHistoryList.setOnItemClickListener(this);
        mSearchList.setOnItemClickListener(this);
        // 初始化页面
        setPositionVillage();
        showHistoryList();
    }

    /**
     * Refresh handler: with a city id it shows the spinner and asks the proxy for the nearby
     * position; the answer arrives as POSITION_DISTRICT_SUCCESS or POSITION_DISTRICT_FAIL in
     * onResponse, where the spinner is hidden again.
     */
    private void positionVillage() {
        if (!StringUtils.isNullOrEmpty(cityID)) {
            showLoading(true);
            mProxy.getNearby();
        } else {
            Crouton.makeText(this, getString(R.string.fail_network_maininterface), Style.ALERT).show();
        }
    }

    /* 搜索数据改变监听器 */
    private TextWatcher mTetWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is visible only while the box holds text.
            if (null != s && s.length() > 0) {
                if (null != mClearIcon) {
                    mClearIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != mClearIcon) {
                    mClearIcon.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, including clearing; empty text hides the search list instead of
            // querying.
            currentSearchStr = s.toString();
            startSearchVillage(currentSearchStr);
        }
    };

    private void showLoading(boolean show) {
        if (show) {
            mRefreshIcon.setVisibility(View.GONE);
            mRefreshLoading.setVisibility(View.VISIBLE);
            // The drawable kept here is the one the hiding branch stops.
            syncAnimDrawable = (AnimationDrawable) mRefreshLoading.getDrawable();
            syncAnimDrawable.start();
        } else {
            mRefreshIcon.setVisibility(View.VISIBLE);
            mRefreshLoading.setVisibility(View.GONE);
            if (syncAnimDrawable.isRunning()) {
                syncAnimDrawable.stop();
            }
        }
    }

    /*
	 * 显示商圈历史列表
	 */
    private void showHistoryList() {
        // Gets the stored list, or the previous in-memory list (empty at first) when nothing is
        // stored or reading fails.
        List<DistrictVo> arr = checkHistoryVillage();
        if (arr.size() == 0) {
            mVillageHistoryLayout.setVisibility(View.GONE);
        } else {
            mVillageHistoryLayout.setVisibility(View.VISIBLE);
            mHistoryAdapter.setData(arr);
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The ids handled below are the views registered with this listener in init.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.district_search_before_header:
                // 商圈搜索框点击（未搜索）
                readyToSearch();
                break;
            case R.id.district_search_clear_icon:
                if (null != mSearchText) {
                    mSearchText.setText("");
                }
                break;
            case R.id.district_search_cancel:
                // 商圈搜索页面取消搜索
                cancelSearch();
                break;
            case R.id.position_district:
                // 定位的商圈
                if (null != positionDistrict && StringUtils.isNotEmpty(positionDistrict.districtname)) {
                    setVillageResult(positionDistrict);
                }
                break;
            case R.id.district_search_refresh_icon:
                positionVillage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.d(getTag(),"点击第" + position + "项");
        DistrictVo vo = null;
        // The tag set in init is an Integer; converting through its string gives back 0 or 1.
        int listTag = Integer.valueOf(parent.getTag().toString());
        switch (listTag) {
            case HISTORY_LIST_TAG:
                vo = (DistrictVo) mHistoryAdapter.getData().get(position);
                break;
            case SEARCH_LIST_TAG:
                vo = (DistrictVo) mAdapter.getData().get(position);
                break;
            default:
                break;
        }
        // The "no result" placeholder is not selectable; it is recognised by comparing the name
        // with the same string resource that setSearchedVillageList gives it.
        if (vo != null && !getResources().getString(R.string.not_search_district).equals(vo.districtname)) {
            // A pick from either list is reported as not being the located district.
            mIsPositionMyDistrict = false;
            setVillageResult(vo);
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        // Every way out of the screen passes through here, so the keyboard is hidden on all of
        // them.
        super.finish();
        if (mSearchText != null)
            InputTools.hideKeyboard(mSearchText);
    }

    @Override
    protected void onResponse(ProxyEntity result) {
        super.onResponse(result);
        String action = result.getAction();
        Object object = result.getData();

        if ("POSITION_DISTRICT_SUCCESS".equals(action)) {
            showLoading(false);
            // The located row is re-read from the location service, not from the response data.
            setPositionVillage();
        } else if ("POSITION_DISTRICT_FAIL".equals(action)) {
            // On failure the data is an optional message string, shown only when non-empty.
            String tip = (String) result.getData();
            if (StringUtils.isNotEmpty(tip)) {
                Crouton.makeText(this, tip, Style.ALERT).show();
            }
            showLoading(false);
        } else if ("SEARCH_DISTRICT".equals(action)) {
            if (object != null) {
                // A null result leaves the current search list unchanged.
                setSearchedVillageList((ArrayList<DistrictVo>) object);
            }
        }
    }

	/*
	 * 搜索商圈成功后回调，把本地获取到的商圈列表设置给搜索列表
	 */

    private void setSearchedVillageList(ArrayList<DistrictVo> arr) {
        if (arr != null) {
            // Search results take the place of the located-district and history block.
            mVillageLayout.setVisibility(View.GONE);
            mSearchList.setVisibility(View.VISIBLE);
            // When a non-empty query returns nothing, one placeholder row named by
            // not_search_district is appended to the received list itself, so the user sees a "no
            // result" entry that onItemClick ignores.
            if (arr.size() == 0 && !StringUtils.isNullOrEmpty(currentSearchStr)) {
                DistrictVo vo = new DistrictVo();
                vo.districtname=getResources().getString(R.string.not_search_district);
                arr.add(vo);
            }
            mAdapter.setData(arr);
            mAdapter.notifyDataSetChanged();
        }
    }

    /*
	 * 设置定位的商圈
	 */
    private void setPositionVillage() {
        LocationInfo info = IMLocaltionService.getInstance().getmLastLocationInfo();
        // Both business id and name must be non-empty; otherwise the row shows the failure text
        // and the refresh icon appears.
        if (info != null && StringUtils.isNotEmpty(info.getBussId()) && StringUtils.isNotEmpty(info.getBussName())) {
            positionDistrict = new DistrictVo();
            positionDistrict.districtid = info.getBussId();
            positionDistrict.districtname = info.getBussName();
            // Makes a later tap on this row report isPositionMyVillage as true.
            mIsPositionMyDistrict = true;
            mPositionVillage.setText(positionDistrict.districtname);
            mRefreshIcon.setVisibility(View.GONE);
        } else {
            mPositionVillage.setText(getResources().getString(R.string.house_position_fail));
            mRefreshIcon.setVisibility(View.VISIBLE);
        }
    }

	/*
	 *  商圈搜索框点击
	 */
    private void readyToSearch() {
        // Without a city id the search mode is not entered at all.
        if (StringUtils.isNullOrEmpty(cityID)) {
            Crouton.makeText(this, getString(R.string.fail_network_maininterface), Style.ALERT).show();
        } else {
            mSearchBeforeHeader.setVisibility(View.GONE);
            mSearchAfterHeader.setVisibility(View.VISIBLE);
            mCancelButt.setVisibility(View.VISIBLE);
            mSearchText.requestFocus();
            InputTools.showKeyboard(mSearchText);
        }
    }

    /*
	 * 取消搜索，收起键盘
	 */
    private void cancelSearch() {
        mSearchBeforeHeader.setVisibility(View.VISIBLE);
        mSearchAfterHeader.setVisibility(View.GONE);
        mCancelButt.setVisibility(View.GONE);
        mSearchText.clearFocus();
        InputTools.hideKeyboard(mSearchText);
        // Clearing the text also fires the watcher, which hides the search list; hideSearchList is
        // called directly as well.
        mSearchText.setText("");
        hideSearchList();
    }

    private void hideSearchList() {
        mVillageLayout.setVisibility(View.VISIBLE);
        mSearchList.setVisibility(View.GONE);
        // An empty list replaces the old results so they are not shown again when the search list
        // next appears.
        mAdapter.setData(new ArrayList<DistrictVo>());
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 根据关键字搜索商圈
     *
     * @param key 搜索的关键字
     */
    private void startSearchVillage(String key) {
        if (StringUtils.isNullOrEmpty(key)) {
            hideSearchList();
        } else {
            mProxy.startSearch(key);
        }
    }


    /**
     * 把选中的商圈信息保存到本地，并反馈给列表界面
     *
     * @param vo
     */
    private void setVillageResult(DistrictVo vo) {
        // History is written before the result is set and the activity finishes.
        saveHistoryVillage(vo);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("district", vo);
        bundle.putBoolean("isPositionMyVillage", mIsPositionMyDistrict);
        intent.putExtras(bundle);
        setResult(GET_VILLAGE_RESULT_CODE, intent);
        DistrictTagListActivity.this.finish();
    }

    /**
     * 检测获取历史商圈信息
     */
    private List<DistrictVo> checkHistoryVillage() {
        try {
            mShareObject = SharedPreferencesUtil.getInstance(this);
            User user = User.getInstance();
            // Same per-user key as saveHistoryVillage uses.
            String key = DISTRICT_NAME_ARRAY_KEY + String.valueOf(user.getUid());
            ArrayList<DistrictVo> villages = (ArrayList<DistrictVo>) SharedPreferencesUtil.getObject(key);
            if (null != villages) {
                villageHistoryArr = villages;
            }
        } catch (Exception e) {
            Logger.d(getTag(),"获取本地历史商圈异常");
        }
        // Returns the field, so a failed read keeps whatever it held before.
        return villageHistoryArr;
    }

    private void saveHistoryVillage(DistrictVo vo) {
        try {
            User user = User.getInstance();
            String key = DISTRICT_NAME_ARRAY_KEY + String.valueOf(user.getUid());
            Logger.d(getTag(),"villageArrB:" + villageHistoryArr);
            // The new pick goes first and the old history follows, giving a most-recent-first
            // order.
            List<DistrictVo> villages = new ArrayList<DistrictVo>();
            villages.add(vo);
            villages.addAll(villageHistoryArr);
            if (villages.size() > 1) { // 除去重复
                // Scans from index 1 and removes the first older entry with the same districtid,
                // which moves a repeated pick to the top: history [B, A, C] and pick A give [A, B,
                // A, C], then [A, B, C].
                for (int i = 1; i < villages.size(); i++) {
                    if (vo.districtid.equals(villages.get(i).districtid)) {
                        villages.remove(i);
                        break;
                    }
                }
            }
            // Keeps only the 10 newest entries, copied out of the subList view into a list of its
            // own.
            if (villages.size() > 10) {
                villages = new ArrayList<DistrictVo>(villages.subList(0, 10));
            }

            SharedPreferencesUtil.setObject(key, villages);
        } catch (Exception e) {
            Logger.d(getTag(),"保存历史商圈到本地异常");
        }
    }

    /**
     * 清空本地商圈历史
     */
    private void clearHistory() {
        User user = User.getInstance();
        String key = DISTRICT_NAME_ARRAY_KEY + String.valueOf(user.getUid());
        // Writes an empty string under the history key through the instance that
        // checkHistoryVillage sets.
        mShareObject.setString(key, "");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The proxy is released together with the activity.
        if (mProxy != null) {
            mProxy.destroy();
        }
    }
}
