/*
 * Two-level work-area picker shown as an action sheet: the left list holds the districts of a
 * city, and the right list holds the business areas of the tapped district, with an extra "全部" row
 * at index 0 that stands for the whole district. Choices are stored in mSelectorArea and mirrored
 * as cards in jobSelectCardContainer, capped at mChoiceMaxCount. Both lists load asynchronously
 * through the proxy and arrive in onResponse, told apart by action strings, data1 for districts
 * and data2 for areas. The complete button returns the whole SelectorArea as "resultVo"; the
 * location button instead returns one JobDistrictVo built from the stored location.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.doublelist.DoubleSelectorMultiAdapter;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.vo.SelectorArea;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.view.activity.BaseActionSheetActivity;
import com.dortefen.peipei.common.view.viewgroup.JobSelectCardContainer;
import com.dortefen.peipei.job.adapter.JobAreaSelectorAdapter;
import com.dortefen.peipei.job.adapter.JobDistrictSelectorAdapter;
import com.dortefen.peipei.job.model.JobDistrictVo;
import com.dortefen.peipei.job.model.JobSelectCard;
import com.dortefen.peipei.job.proxy.JobDistrictSelectorProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 区域选择多级选中
 */
public class DistrictActionSheetActivity extends BaseActionSheetActivity implements
        ViewActionSheet.OnClickCompleteListener , JobSelectCardContainer.OnDeleteCardListener {
    /**
     * Intent extra keys: a preselected SelectorArea, a flag whose value of 0 or more shows the
     * location row, and the selection cap.
     */
    public static final String DEFAULT_SELECTOR = "DEFAULT_SELECTOR";
    public static final String SHOW_MY_LOCAL = "show_my_local";
    public static final String CHOICE_MAX_COUNT = "CHOICE_MAX_COUNT";
    private JobDistrictSelectorProxy mProxy;
    private IMListView mDistrictList;
    private IMListView mAreaList;
    private JobDistrictSelectorAdapter mDistrictAdapter;
    private DoubleSelectorMultiAdapter mAreaAdapter;
    private JobSelectCardContainer jobSelectCardContainer;
    /**
     * District last tapped in the left list, or built from the location; each area tap writes
     * business-area fields onto it, and it stays null until one of those happens.
     */
    private JobDistrictVo curreDistrictVo = null;

    private SelectorArea mSelectorArea;
    /**
     * Row of the tapped district, used to highlight it when its areas arrive.
     */
    private int mCurrentPosition = -1;

    /**
     * Location strings read in setMylocal and reused by setSelectedResult.
     */
    private String bussName = "";
    private String bussId = "";
    private String disName = "";
    private String disId = "";
    private LinearLayout myLocalGroup;
    private IMButton myLocalBtn;
    /**
     * The default of 3 is replaced in init by the CHOICE_MAX_COUNT extra, which falls back to 1.
     */
    private int mChoiceMaxCount = 3;
    private String mChoiceMaxMsg;
    /**
     * City whose districts are requested; a "vo" extra is read after "cid", so its city id wins
     * when both are present.
     */
    private int cid = 1;
    private int showMyLocal = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        if (in.hasExtra("cid")) {
            cid = in.getIntExtra("cid", 1);
        }
        // If both extras are present, this read overrides the value taken from "cid".
        if (in.hasExtra("vo")) {
            JobDistrictVo vo = (JobDistrictVo) in.getSerializableExtra("vo");
            cid = vo.getCityId();
        }
        if (in.hasExtra(SHOW_MY_LOCAL)) {
            showMyLocal = in.getIntExtra(SHOW_MY_LOCAL, -1);
        }
        init();
    }

    @Override
    protected String getDefaultTitleName() {
        return "工作区域";
    }

    @Override
    protected int getContentResources() {
        return R.layout.district_action_sheet_layout;
    }

    @Override
    protected void onCreateActionSheet(ViewActionSheet actionSheet) {
        actionSheet.showCompleteButton(true);
        actionSheet.setOnClickCompleteListener(this);
    }
    
    @Override
    protected ActionSheetType getActionSheetType() {
        return ActionSheetType.Custom;
    }

    private void init() {
        // Starts from the caller's preselection if one is given, otherwise from an empty
        // SelectorArea.
        if (getIntent() != null && getIntent().getSerializableExtra(DEFAULT_SELECTOR) != null) {
            mSelectorArea = (SelectorArea) getIntent().getSerializableExtra(DEFAULT_SELECTOR);
        } else {
            mSelectorArea = new SelectorArea();
        }
        if (getIntent() != null) {
            mChoiceMaxCount = getIntent().getIntExtra(CHOICE_MAX_COUNT, 1);
        }

        mDistrictList = (IMListView) mContentView.findViewById(R.id.job_district_selector_list);
        mAreaList = (IMListView) mContentView.findViewById(R.id.job_area_selector_list);
        myLocalGroup = (LinearLayout) mContentView.findViewById(R.id.my_local_group);
        myLocalBtn = (IMButton) mContentView.findViewById(R.id.district_local_btn);
        myLocalBtn.setOnClickListener(new ButtonOnClick());

        jobSelectCardContainer = (JobSelectCardContainer) mContentView
                .findViewById(R.id.select_card_layout);
        jobSelectCardContainer.setDeleteCardListener(this);
        jobSelectCardContainer.setDeleteFlag(true);
        jobSelectCardContainer.setMaxCount(mChoiceMaxCount);
        jobSelectCardContainer.setVisibility(android.view.View.VISIBLE);
        // Existing selections appear as cards at once, before any list data loads.
        if (mSelectorArea.getSelector() != null && mSelectorArea.getSelector().size() > 0) {
            jobSelectCardContainer.addCards(mSelectorArea.getSelector());
        }
        // 显示定位
        if (showMyLocal >= 0) {
            setMylocal();
        } else {
            myLocalGroup.setVisibility(View.GONE);
        }
        mProxy = new JobDistrictSelectorProxy(getProxyCallbackHandler());

        mDistrictAdapter = new JobDistrictSelectorAdapter<JobDistrictVo>(this);
        mDistrictList.setAdapter(mDistrictAdapter);
        mDistrictList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the district and its row, then requests its areas under action
                // "get_job_district_list_data2"; the sheet stays busy until onResponse clears it.
                JobDistrictVo voDistrict = (JobDistrictVo) mDistrictAdapter.getData()
                        .get(position);
                curreDistrictVo = voDistrict;
                mCurrentPosition = position;
                mProxy.initClassData_After(voDistrict.getDistrictId(),
                        "get_job_district_list_data2");
                setOnBusy(true);
            }
        });

        mAreaAdapter = new JobAreaSelectorAdapter<JobDistrictVo>(this);
        mAreaList.setAdapter(mAreaAdapter);
        mAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JobDistrictVo voArea = (JobDistrictVo) mAreaAdapter.getData().get(position);
                // 把所点商圈的经纬度、ID和名称设到当前区域上
                if (voArea != null) {
                    curreDistrictVo.setLatitude(voArea.getLatitude());
                    curreDistrictVo.setLongitude(voArea.getLongitude());
                    curreDistrictVo.setCommerialGroupId(voArea.getDistrictId());// 设置商圈 id
                    curreDistrictVo.setCommerialGroupName(voArea.getDistrictName());
                }
                if (mAreaAdapter != null) {
                    List<Integer> poss = mAreaAdapter.getPositions();
                    // Tapping a row that is already checked unchecks it. For row 0,
                    // getUnClickableList(0) is empty, so this also enables every area row again.
                    if (poss.contains(position)) {
                        // 取消选中
                        mAreaAdapter.removeDataChanged(position);
                        if (position == 0) {
                            mAreaAdapter.setUnClickable(getUnClickableList(0));
                            mSelectorArea.deleteSelector(curreDistrictVo.getCommerialGroupId());// 删除商圈符合条件的数据

                        } else {
                            mSelectorArea.deleteSelector(curreDistrictVo.getCommerialGroupId());// 删除商圈符合条件的数据
                        }

                        jobSelectCardContainer.removeCard(curreDistrictVo, false);
                    } else {
                        // 已达到可选数量上限时提示
                        if ((position == 0 && poss.size() == 0 && mChoiceMaxCount > 0
                                && mSelectorArea
                                        .getSelectorCount() >= mChoiceMaxCount)
                                || (position > 0 && mChoiceMaxCount > 0 && mSelectorArea
                                        .getSelectorCount() >= mChoiceMaxCount)) {
                            // Uses mChoiceMaxMsg when it is set, otherwise a generic "最多可选N项"
                            // alert.
                            if (StringUtils.isNotEmpty(mChoiceMaxMsg)) {
                            Crouton.makeText(DistrictActionSheetActivity.this, mChoiceMaxMsg,
                                    Style.ALERT).show();
                            } else {
                                Crouton.makeText(DistrictActionSheetActivity.this, "最多可选"
                                        + mChoiceMaxCount + "项", Style.ALERT)
                                        .show();
                            }
                        } else {
                            // Choosing the whole district: only row 0 is checked, rows 1 to
                            // count-1 are disabled, cards of the same district name are removed,
                            // the district is stored and carded, and its district id is passed to
                            // deleteSelectorForArea.
                            if (position == 0) {
                                // 1.只选中全部
                                List<Integer> ps = new ArrayList<Integer>(1);
                                ps.add(0);
                                mAreaAdapter.notifyDataSetChanged(ps);
                                // 2.set unclickable of pos from 1 to
                                // mAreaAdapter.getCount()
                                mAreaAdapter.setUnClickable(getUnClickableList(mAreaAdapter
                                        .getCount()));

                                for (JobDistrictVo tmp : mSelectorArea.getSelector()) {
                                    if (tmp.getDistrictName().equals(
                                            curreDistrictVo.getDistrictName())) {
                                        jobSelectCardContainer.removeCard(tmp, false);
                                    }
                                }
                                mSelectorArea.addSelector(curreDistrictVo.clone());
                                jobSelectCardContainer.addCard(curreDistrictVo);

                                mSelectorArea.deleteSelectorForArea(curreDistrictVo
                                        .getDistrictId());
                            } else {
                                // A single area is checked and stored as clones, so later taps
                                // that overwrite curreDistrictVo leave the saved entries
                                // unchanged.
                                mAreaAdapter.addDataChanged(position);
                                mSelectorArea.addSelector(curreDistrictVo.clone());
                                jobSelectCardContainer.addCard(curreDistrictVo.clone());
                            }
                        }// end else
                    }// end else
                }// end if
            }

        });
        // Requests the district list for cid; its reply fills the left list.
        mProxy.initData_After(cid);
        setOnBusy(true);
    }

    @Override
    public void deleteCard(JobSelectCard vo, boolean own) {
        // Acts only when own is true and the card has text. A card matching the current district's
        // "全部" row clears row 0, enables all rows again and deletes that selection.
        if (own && null != vo && !StringUtils.isEmpty(vo.getCardText())) {
            if (null != curreDistrictVo && vo.getCardText().contains(curreDistrictVo.getDistrictName())
                    && vo.getCardText().equals(((JobDistrictVo) mAreaAdapter.getData().get(0)).getCardText())) {
                /* 只删除招聘的当前区域的全部 */
                mAreaAdapter.removeDataChanged(0);
                mAreaAdapter.setUnClickable(getUnClickableList(0));
                mSelectorArea.deleteSelector(curreDistrictVo.getCommerialGroupId());// 删除商圈符合条件的数据
                return;
            }
            // Otherwise deletes the first stored selection whose business-area name equals the
            // card text. If that selection belongs to the district now shown, the matching
            // right-list row is also unchecked; if not, only the stored entry goes.
            for (JobDistrictVo tmp : mSelectorArea.getSelector()) {
                if (vo.getCardText().equals(tmp.getCommerialGroupName())) {
                    mSelectorArea.deleteSelector(tmp.getCommerialGroupId());// 删除商圈符合条件的数据

                    if (curreDistrictVo == null || curreDistrictVo.getDistrictId() != tmp.getDistrictId()) {
                        return;
                    }

                    for (int i = 0; i < mAreaAdapter.getData().size(); i++) {
                        if (((JobDistrictVo) mAreaAdapter.getData().get(i))
                                .getCardText().equals(tmp.getCardText())) {
                            mAreaAdapter.removeDataChanged(i);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns the indexes 1 to count-1, so count 5 gives [1,2,3,4], and a count of 0 or 1 gives an
     * empty list, which leaves every row clickable.
     */
    private List<Integer> getUnClickableList(int count) {
        List<Integer> resultList = new ArrayList<Integer>(count);
        for (int i = 1; i < count; i++) {
            resultList.add(i);
        }
        return resultList;
    }

    private void setMylocal() {
        // The location row stays hidden unless both coordinates are above 0 and a district name is
        // stored. Its text is the label, a full-width colon and the district name, with "-business
        // area" added when one exists.
        myLocalGroup.setVisibility(View.GONE);
        if (!(IMLocaltionService.getInstance().getmLatitude() > 0.0
                && IMLocaltionService.getInstance().getmLongtitude() > 0.0))
            return;
        bussName = SharedPreferencesUtil.getInstance(DistrictActionSheetActivity.this).getString(
                "locate_buss"); // 当前商圈（弱定位弹层）
        bussId = SharedPreferencesUtil.getInstance(DistrictActionSheetActivity.this).getString(
                "locate_buss_id"); // 当前商圈ID（弱定位弹层）
        disName = SharedPreferencesUtil.getInstance(DistrictActionSheetActivity.this).getString(
                "locate_district");// 当前城区（弱定位弹层）
        disId = SharedPreferencesUtil.getInstance(DistrictActionSheetActivity.this).getString(
                "locate_district_id");// 当前城区ID（弱定位弹层）
        if (!(StringUtils.isBlank(disName) || StringUtils.isEmpty(disName))) {
            myLocalGroup.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(bussName) || StringUtils.isEmpty(bussName)) {
                myLocalBtn.setText(getString(R.string.my_district_local) + "：" + disName);
            } else {
                myLocalBtn.setText(getString(R.string.my_district_local) + "：" + disName + "-"
                        + bussName);
            }
        }
    }

    private class ButtonOnClick implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.district_local_btn:
                setSelectedResult();
                break;
            default:
                break;
            }
        }

    }

    private void setSelectedResult() {
        // Fills curreDistrictVo from the stored location, adding the business area only when a
        // name exists, then returns it with the city id and name through the launching intent and
        // closes the sheet. disName is reused only as a temporary here.
        if (curreDistrictVo == null) curreDistrictVo = new JobDistrictVo();
        curreDistrictVo.setDistrictName(disName);
        curreDistrictVo.setDistrictId(Integer.parseInt(disId));
        curreDistrictVo.setLongitude(IMLocaltionService.getInstance().getmLongtitude());
        curreDistrictVo.setLatitude(IMLocaltionService.getInstance().getmLatitude());
        if (!(StringUtils.isBlank(bussName) || StringUtils.isEmpty(bussName))) {
            curreDistrictVo.setCommerialGroupName(bussName);
            curreDistrictVo.setCommerialGroupId(Integer.parseInt(bussId));
        }

        Intent in = getIntent();
        in.putExtra("resultVo", curreDistrictVo);
        disName = SharedPreferencesUtil.getInstance(this).getString("locate_city_id");
        in.putExtra("cityId", disName);
        disName = SharedPreferencesUtil.getInstance(this).getString("locate_city");
        in.putExtra("cityName", disName);
        setResult(RESULT_OK, in);
        finish();
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // On failure, any data is shown as an alert text; both failure and empty data clear the
        // busy state and stop.
        if (entity.getErrorCode() != ResultCode.SUCCESS) {
            if (entity.getData() != null)
                Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
            setOnBusy(false);
            return;
        }
        if (entity.getData() == null) {
            setOnBusy(false);
            return;
        }
        if (entity.getAction().equals("get_job_district_list_data1")) {
            // District list: sorted by district id and shown in the left list.
            ArrayList<JobDistrictVo> al = (ArrayList<JobDistrictVo>) entity.getData();
            Collections.sort(al, new SortByDistrictID());
            mDistrictAdapter.setData(al);
            mDistrictAdapter.notifyDataSetChanged();
            setOnBusy(false);
        } else if (entity.getAction().equals("get_job_district_list_data2")) {
            // Area list: shows the right list, highlights the tapped district, sorts the areas and
            // puts the synthetic "全部" row at index 0, so real areas start at index 1.
            mAreaList.setVisibility(View.VISIBLE);
            mDistrictAdapter.notifyDataSetChanged(mCurrentPosition);
            setOnBusy(false);
            ArrayList<JobDistrictVo> al = (ArrayList<JobDistrictVo>) entity.getData();
            Collections.sort(al, new SortByDistrictID());
            JobDistrictVo vo = new JobDistrictVo();
            vo.setDistrictId(curreDistrictVo.getDistrictId());
            vo.setDistrictName(curreDistrictVo.getDistrictName() + "全部");
            al.add(0, vo);
            mAreaAdapter.setData(al);
            // Restores the checked rows from earlier choices, and disables rows 1 to n-1 when the
            // whole district is already selected.
            List<Integer> poss = mSelectorArea.getPoss(al, SelectorArea.Type.DISTRICT);
            mAreaAdapter.notifyDataSetChanged(poss);

            if (mSelectorArea.hasSelectAll(curreDistrictVo.getDistrictId())) {

                mAreaAdapter.setUnClickable(getUnClickableList(mAreaAdapter.getCount()));
            } else {

                mAreaAdapter.setUnClickable(getUnClickableList(0));
            }
        }
    }

    /**
     * Orders JobDistrictVo items by ascending district id.
     */
    public static class SortByDistrictID implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            JobDistrictVo vo1 = (JobDistrictVo) lhs;
            JobDistrictVo vo2 = (JobDistrictVo) rhs;
            return vo1.getDistrictId() >= vo2.getDistrictId() ? 1 : -1;
        }
    }

    @Override
    public void onClickComplete(View v) {
        // Returns the whole SelectorArea as "resultVo" on the launching intent.
        Intent in = getIntent();
        in.putExtra("resultVo", mSelectorArea);
        setResult(RESULT_OK, in);
        finish();
    }
}
