/*
 * Lets the user pick a residential community name and hands it back to the calling screen as an
 * activity result. On creation it reads the city from the last known location and asks the proxy
 * for the nearby community. It also shows up to ten names picked before, which are stored per user
 * in shared preferences. Each change of the search box text sends a search, and replies arrive
 * through onResponse, which fills the position label or the search list. Every pick goes through
 * setVillageResult, which saves it at the front of the history and finishes with the name and a
 * flag telling whether it came from location.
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
import com.dortefen.peipei.common.model.vo.HouseXiaoQuVo;
import com.dortefen.peipei.common.proxy.HouseVillageTagProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.HouseHistoryVillageAdapter;
import com.dortefen.peipei.common.view.adapter.HouseSearchVillageAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseVillageTagActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, AdapterView.OnItemClickListener {

    /**
     * Prefix of the preference key; the user id is appended so each user keeps a separate history.
     */
    public static final String VILLAGE_NAME_ARRAY_KEY = "villagenamearray";

    /**
     * Returned instead of RESULT_OK, so the caller has to compare against this code before reading
     * the extras.
     */
    public static final int GET_VILLAGE_RESULT_CODE = 170201;

    /**
     * Set as view tags on the two lists so the shared onItemClick can tell which adapter the
     * clicked position belongs to.
     */
    public static final int HISTORY_LIST_TAG = 0;
    public static final int SEARCH_LIST_TAG = 1;

    private IMHeadBar mHeadBar;

    private IMTextView mPositionVillage;
    private IMTextView mCancelButt;
    private IMImageView mRefreshIcon;
    private IMImageView mRefreshLoading;

    /**
     * Name from the last successful nearby lookup; it stays null until one succeeds, so a click on
     * the position label returns nothing before then.
     */
    private String positionVillageName;

    private IMLinearLayout mVillageHistoryLayout;
    private IMListView mHistoryList;
    private HouseHistoryVillageAdapter mHistoryAdapter;
    /**
     * History as loaded from preferences when the screen starts; saveHistoryVillage builds the new
     * list from this copy.
     */
    private List<String> villageHistoryArr = new ArrayList<String>();

    private IMLinearLayout mVillageLayout;

    private IMListView mSearchList;
    private HouseSearchVillageAdapter mAdapter;

    /**
     * Sent back as isPositionMyVillage; true only while the returned name is the located
     * community.
     */
    private boolean mIsPositionMyVillage = false;

    // 搜索框控件
    private IMEditText mSearchText;
    private IMImageView mClearIcon;

    private IMFrameLayout mSearchBeforeHeader;
    private IMFrameLayout mSearchAfterHeader;

    /**
     * Latest search box text; it is also the name returned when the add-village row is picked, and
     * it gates whether search replies are shown.
     */
    private String currentSearchStr;

    private HouseVillageTagProxy mProxy;
    private String cityID;
    /**
     * Assigned in checkHistoryVillage, which init runs before any pick can reach
     * saveHistoryVillage.
     */
    private SharedPreferencesUtil mShareObject;

    private AnimationDrawable syncAnimDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_village_tag_activity);

        // The proxy posts its replies to this activity's callback handler, which delivers them to
        // onResponse.
        mProxy = new HouseVillageTagProxy(getProxyCallbackHandler());
        // Without a cached location cityID stays null, and both the nearby lookup and search then
        // show the network alert instead of sending a request.
        if (IMLocaltionService.getInstance().getmLastLocationInfo() != null) {
            cityID = IMLocaltionService.getInstance().getmLastLocationInfo().getCityId();
        }
        init();
    }

    /**
     * 初始化控件
     *
     */
    private void init() {
        mHeadBar = (IMHeadBar) findViewById(R.id.house_village_headbar);
        mSearchBeforeHeader = (IMFrameLayout) findViewById(R.id.village_search_before_header);
        mSearchAfterHeader = (IMFrameLayout) findViewById(R.id.village_search_after_header);
        mSearchText = (IMEditText) findViewById(R.id.village_search_edit);
        mClearIcon = (IMImageView) findViewById(R.id.village_search_clear_icon);
        mCancelButt = (IMTextView) findViewById(R.id.village_search_cancel);
        mVillageLayout = (IMLinearLayout) findViewById(R.id.village_tag_layout);
        mPositionVillage = (IMTextView) findViewById(R.id.position_village);
        mRefreshIcon = (IMImageView) findViewById(R.id.village_search_refresh_icon);
        mRefreshLoading = (IMImageView) findViewById(R.id.village_search_refresh_loading);
        mVillageHistoryLayout = (IMLinearLayout) findViewById(R.id.village_history_layout);
        // 历史小区list
        mHistoryList = (IMListView) findViewById(R.id.village_history_list);
        mHistoryList.setTag(HISTORY_LIST_TAG);
        // 历史小区
        mHistoryAdapter = new HouseHistoryVillageAdapter(this);
        mHistoryList.setAdapter(mHistoryAdapter);
        // 小区list
        mSearchList = (IMListView) findViewById(R.id.village_search_list);
        mSearchList.setTag(SEARCH_LIST_TAG);
        // 小区列表
        mAdapter = new HouseSearchVillageAdapter(this);
        mSearchList.setAdapter(mAdapter);
        // 事件绑定
        mHeadBar.setOnBackClickListener(this);
        mSearchBeforeHeader.setOnClickListener(this);
        mSearchText.addTextChangedListener(mTetWatcher);
        mClearIcon.setOnClickListener(this);
        mCancelButt.setOnClickListener(this);
        mPositionVillage.setOnClickListener(this);
        mRefreshIcon.setOnClickListener(this);
        mHistoryList.setOnItemClickListener(this);
        mSearchList.setOnItemClickListener(this);
        // 定位小区
        positionVillage();
        // 展示历史小区列表
        showHistoryList();
    }

    /**
     * 定位小区网络请求
     */
    private void positionVillage() {
        // Only a known city id starts the request; the spinner started here is stopped in
        // onResponse when the nearby reply comes back.
        if (!StringUtils.isNullOrEmpty(cityID)) {
            showLoading(true);
            // 小区定位
            mProxy.getNearby(cityID);
        } else {
            Crouton.makeText(this, getString(R.string.fail_network_maininterface), Style.ALERT).show();
        }
    }

    /**
     * 定位刷新动画
     *
     * @param isLoading
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            mRefreshIcon.setVisibility(View.GONE);
            mRefreshLoading.setVisibility(View.VISIBLE);
            // The loading image's drawable is cast to an AnimationDrawable and kept in a field so
            // the stop branch stops the same animation.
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

    /**
     * 展示历史小区列表
     *
     */
    private void showHistoryList() {
        // 检查历史小区列表
        List<String> arr = checkHistoryVillage();
        // An empty history hides the whole history section rather than showing an empty list.
        if (arr.size() == 0) {
            mVillageHistoryLayout.setVisibility(View.GONE);
        } else {
            mVillageHistoryLayout.setVisibility(View.VISIBLE);
            mHistoryAdapter.setData(arr);
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.village_search_before_header:
                readyToSearch();
                break;
            case R.id.village_search_clear_icon:
                if (mSearchText != null) {
                    mSearchText.setText("");
                }
                break;
            case R.id.village_search_cancel:
                cancelSearch();
                break;
            case R.id.position_village:
                // After a successful lookup mIsPositionMyVillage is still true from
                // setPositionVillage, so this result is flagged as located.
                if (!StringUtils.isNullOrEmpty(positionVillageName)) {
                    setVillageResult(positionVillageName);
                }
                break;
            case R.id.village_search_refresh_icon:

                // Refresh repeats the nearby lookup with the same city id.
                positionVillage();
                break;
            default:
                break;
        }
    }

    /**
     * 列表项点击
     *
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.d(getTag(), "点击第" + position + "项");
        String villageName = "";
        // Reads back the tag set in init: 0 for the history list, 1 for the search list.
        int tag = Integer.valueOf(parent.getTag().toString());
        switch (tag) {
            case HISTORY_LIST_TAG:

                villageName = (String) mHistoryAdapter.getData().get(position);

                break;
            case SEARCH_LIST_TAG:

                villageName = ((HouseXiaoQuVo) mAdapter.getData().get(position)).getK();

                break;

        }

        // An empty name is ignored and the screen stays open.
        if (!StringUtils.isNullOrEmpty(villageName)) {
            // Picking the fallback row, the add-village text followed by the typed name, returns
            // only the typed text; for example the prefix plus "Green Park" returns "Green Park".
            if (villageName.contains(getResources().getString(R.string.house_add_village))) {
                villageName = currentSearchStr;
            }
            // 设置选中小区名称到上页
            mIsPositionMyVillage = false;
            setVillageResult(villageName);
        }
    }

    /**
     * 返回事件
     *
     * @param v
     */
    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();

        // Back, picks and any other finish all pass through here, so the keyboard is hidden on
        // each exit.
        if (mSearchText != null) {
            InputTools.hideKeyboard(mSearchText);
        }
    }

    /**
     * 事件返回
     *
     * @param entity
     */
    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);

        // The spinner is stopped for a nearby reply before the error check, so it stops on failure
        // as well as on success.
        if (entity.getAction().equals("GET_NEARBY_VILLAGE_DATA")) {
            showLoading(false);
        }

        // Any non-zero code shows the reply's data as the alert text and skips both handlers
        // below.
        if (entity.getErrorCode() != 0) {

            Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
        } else {
            // 搜索小区
            if (entity.getAction().equals("SEARCH_VILLAGE_DATA") && !StringUtils.isNullOrEmpty(currentSearchStr)) {
                // Reached only while the box still holds text, so a reply arriving after the box
                // was cleared leaves the community layout showing.
                ArrayList<HouseXiaoQuVo> al = (ArrayList<HouseXiaoQuVo>) entity.getData();

                setSearchedVillageList(al);
            }
            // 定位小区
            if (entity.getAction().equals("GET_NEARBY_VILLAGE_DATA")) {
                HouseXiaoQuVo vo = (HouseXiaoQuVo) entity.getData();
                // A null nearby result leaves the previous label and name unchanged.
                if (vo != null) {
                    positionVillageName = vo.getK();
                    setPositionVillage();
                }
            }
        }
    }

    /**
     * 设置搜索小区列表
     *
     */
    private void setSearchedVillageList(ArrayList<HouseXiaoQuVo> arr) {
        // A null list changes nothing on screen.
        if (arr != null) {
            mVillageLayout.setVisibility(View.GONE);

            mSearchList.setVisibility(View.VISIBLE);

            // 没有搜索结果时提供添加当前输入小区的选项
            if (arr.size() == 0 && !StringUtils.isNullOrEmpty(currentSearchStr)) {

                HouseXiaoQuVo vo = new HouseXiaoQuVo();

                // The row's key is the add-village string followed by the typed text; onItemClick
                // recognises the row by that string and returns the typed text alone.
                vo.setK(getResources().getString(R.string.house_add_village) + currentSearchStr);

                arr.add(vo);
            }
            mAdapter.setData(arr);

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置定位小区结果
     *
     */
    private void setPositionVillage() {

        // An empty name shows the failure text and brings back the refresh icon for a retry.
        if (StringUtils.isNullOrEmpty(positionVillageName)) {

            mPositionVillage.setText(getResources().getString(R.string.house_position_fail));

            mRefreshIcon.setVisibility(View.VISIBLE);

        } else {

            // Once a location succeeds, this flag is set. Picks from history or search clear it
            // before the result is returned.
            mIsPositionMyVillage = true;

            mPositionVillage.setText(positionVillageName);

            mRefreshIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 准备搜索小区
     *
     */
    private void readyToSearch() {
        // Search needs a city id; without one the header stays collapsed and an alert is shown.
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

    /**
     * 清除搜索小区
     *
     */
    private void cancelSearch() {

        mSearchBeforeHeader.setVisibility(View.VISIBLE);

        mSearchAfterHeader.setVisibility(View.GONE);

        mCancelButt.setVisibility(View.GONE);

        mSearchText.clearFocus();

        InputTools.hideKeyboard(mSearchText);

        // Clearing the text fires the watcher, which reaches hideSearchList through
        // startSearchVillage, so hideSearchList runs once there and again below.
        mSearchText.setText("");
        // 隐藏搜索列表
        hideSearchList();
    }

    /**
     * 隐藏搜索列表
     *
     */
    private void hideSearchList() {

        mVillageLayout.setVisibility(View.VISIBLE);

        mSearchList.setVisibility(View.GONE);

        // Replacing the adapter data with an empty list keeps old results out of the adapter until
        // the next search.
        mAdapter.setData(new ArrayList<HouseXiaoQuVo>());

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 开始搜索小区
     *
     */
    private void startSearchVillage(String searchStr) {
        // Empty text or a missing city id shows the community layout again instead of requesting;
        // otherwise each text change sends one search request.
        if (StringUtils.isNullOrEmpty(searchStr) || StringUtils.isNullOrEmpty(cityID)) {
            hideSearchList();
        } else {
            mProxy.startSearch(searchStr, cityID);
        }
    }

    /**
     * @Description:设置选中小区到前一页
     * @param villageName
     */
    private void setVillageResult(String villageName) {
        // 保存历史小区
        saveHistoryVillage(villageName);
        // 返回选中的小区名
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Extras read by the caller: "villageName" with the chosen text and "isPositionMyVillage"
        // telling where it came from.
        bundle.putString("villageName", villageName);
        bundle.putBoolean("isPositionMyVillage", mIsPositionMyVillage);
        intent.putExtras(bundle);
        setResult(GET_VILLAGE_RESULT_CODE, intent);
        // Finishing is part of returning the result; the override of finish also hides the
        // keyboard.
        finish();
    }

    /**
     * 查询本地历史小区保存
     *
     */
    private List<String> checkHistoryVillage() {
        try {
            // SharedPreferencesUtil对象
            mShareObject = SharedPreferencesUtil.getInstance(this);
            User user = User.getInstance();
            // 查询对象
            String villagesKey = VILLAGE_NAME_ARRAY_KEY + String.valueOf(user.getUid());
            // 获取已经保存的小区
            String villageArrStr = mShareObject.getString(villagesKey);
            Logger.d(getTag(), "villageArrStrA:" + villageArrStr);
            if (!StringUtils.isNullOrEmpty(villageArrStr)) {
                // Entries are stored joined with "&"; a stored string that splits into more than
                // ten parts is not loaded, and the history keeps its earlier value, empty on the
                // first load.
                String[] arr = villageArrStr.split("&");
                if (arr != null && arr.length <= 10) {
                    // Arrays.asList gives a fixed-size view over the array; it is only read here
                    // and copied in saveHistoryVillage.
                    villageHistoryArr = Arrays.asList(arr);
                }
            }
            Logger.d(getTag(), "villageArrA:" + villageHistoryArr);
        } catch (Exception e) {
            // On an exception the history keeps its earlier value, which is empty on the first
            // load.
            Logger.d(getTag(), "获取本地历史小区异常");
        }

        return villageHistoryArr;
    }

    /**
     * 保存历史小区
     *
     */
    private void saveHistoryVillage(String villageName) {
        try {
            User user = User.getInstance();
            // 查询对象
            String villagesKey = VILLAGE_NAME_ARRAY_KEY + String.valueOf(user.getUid());

            Logger.d(getTag(), "villageArrB:" + villageHistoryArr);
            // The new pick goes first and the old history follows, so the newest name sits at
            // index 0.
            List<String> arr = new ArrayList<String>();
            arr.add(villageName);
            arr.addAll(villageHistoryArr);
            // 去掉历史中与新选小区重复的一项
            if (arr.size() > 1) {
                // The loop starts at 1 so the new entry survives, and it removes only the first
                // later duplicate; history [A,B,C] with pick B gives [B,A,B,C], then [B,A,C],
                // saved as "B&A&C".
                for (int i = 1; i < arr.size(); i++) {
                    if (villageName.equals(arr.get(i))) {
                        arr.remove(i);
                        break;
                    }
                }
            }
            // 最多保存10条
            int endIndex = arr.size();
            // Keeps the ten newest; with ten stored and a new unique pick, the oldest entry falls
            // off.
            if (endIndex > 10) {
                endIndex = 10;
            }
            String villageArrStr = StringUtils.join(arr.subList(0, endIndex), "&");
            Logger.d(getTag(), "villageArrStrB:" + villageArrStr);
            mShareObject.setString(villagesKey, villageArrStr);
        } catch (Exception e) {
            // A failure here is only logged; the pick is still returned to the caller, just not
            // saved.
            Logger.d(getTag(), "保存历史小区到本地异常");
        }
    }

    /**
     * 清除历史小区
     *
     */
    @SuppressWarnings("unused")
    private void clearHistory() {
        User user = User.getInstance();
        // 查询对象
        String villagesKey = VILLAGE_NAME_ARRAY_KEY + String.valueOf(user.getUid());
        // An empty string makes checkHistoryVillage treat the history as empty.
        mShareObject.setString(villagesKey, "");
    }

    /**
     * 小区搜索框文本变化监听
     */
    private TextWatcher mTetWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while the box holds text.
            if (s != null && s.length() > 0) {
                if (mClearIcon != null) {
                    mClearIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (mClearIcon != null) {
                    mClearIcon.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This also fires for setText(""), so clearing from the icon or from cancel runs the
            // same path and hides the results.
            currentSearchStr = s.toString();
            startSearchVillage(currentSearchStr);
        }
    };
}
