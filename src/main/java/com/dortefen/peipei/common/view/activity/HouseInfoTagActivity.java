/*
 * Edits three tag fields, company name, contact name and phone, and returns them to the caller,
 * keeping a per-user copy in shared preferences. At start the values come from intent extras and
 * are replaced by a stored record when one exists. If neither gives a value, they come from the
 * current User, with the phone requested asynchronously through the proxy. The right head-bar
 * button reads the fields, saves or clears the stored record and finishes with
 * GET_INFO_RESULT_CODE; back finishes without setting a result.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.proxy.HouseInfoTagProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *房产图钉的标签：公司名、联系人、联系方式填写界面
 */
public class HouseInfoTagActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener {

    private IMHeadBar mHeadBar;
    /**
     * Working copies of the three values. During setup they hold extras or stored values; at
     * submit they hold the edited text.
     */
    private String companyName, realName, phoneNumber;
    private IMEditText mCompany, mRealName, mPhoneNumber;
    public static final String MY_INFO_KEY = "myinfokey";
    private HouseInfoTagProxy mProxy;
    /**
     * Assigned in checkMyInfo, which runs from onCreate through setInfo. saveMyInfo and
     * clearMyInfo use it afterwards without fetching it again.
     */
    private SharedPreferencesUtil mShareObject;
    public static final int GET_INFO_RESULT_CODE = 184001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_info_tag_activity);
        mProxy = new HouseInfoTagProxy(this.getProxyCallbackHandler());
        Intent intent = this.getIntent();
        // Each extra is read only when present, so an absent one stays null and counts as empty in
        // setInfo.
        Bundle bundle = intent.getExtras();
        if (intent.hasExtra("companyName")) {
            companyName = bundle.getString("companyName");
        }
        if (intent.hasExtra("realName")) {
            realName = bundle.getString("realName");
        }
        if (intent.hasExtra("phoneNumber")) {
            phoneNumber = bundle.getString("phoneNumber");
        }
        init();
    }

    private void init() {
        mHeadBar = (IMHeadBar) this.findViewById(R.id.house_info_tag_headbar);
        mCompany = (IMEditText) this.findViewById(R.id.info_tag_company_name);
        mRealName = (IMEditText) this.findViewById(R.id.info_tag_real_name);
        mPhoneNumber = (IMEditText) this.findViewById(R.id.info_tag_phone_number);
        mHeadBar.setOnRightBtnClickListener(this);
        mHeadBar.setOnBackClickListener(this);
        setInfo();
    }

    /**
     * 加载信息到界面
     */
    private void setInfo() {
        User user = User.getInstance();
        List<String> infoArr = checkMyInfo();
        Logger.d(getTag(), "获取本地信息：" + infoArr);
        Logger.d(getTag(), "拉取infoArr.size():" + infoArr.size());
        // checkMyInfo returns either an empty list or exactly three items, so this branch means a
        // stored record exists, and that record overrides the intent extras.
        if (infoArr.size() > 0 && infoArr.size() <= 3) {
            companyName = infoArr.get(0);
            realName = infoArr.get(1);
            phoneNumber = infoArr.get(2);
        } else if (StringUtils.isNullOrEmpty(companyName) && StringUtils.isNullOrEmpty(realName) && StringUtils.isNullOrEmpty(phoneNumber) && infoArr.size() == 0) {
            companyName = user.getCompanyName();
            realName = user.getUserRealName();
            mProxy.getPhoneNumber();
        }
        // Empty values are not written, so the layout's own field content stays in place.
        if (!StringUtils.isNullOrEmpty(companyName)) {
            mCompany.setText(companyName);
        }
        if (!StringUtils.isNullOrEmpty(realName)) {
            mRealName.setText(realName);
        }
        if (!StringUtils.isNullOrEmpty(phoneNumber)) {
            mPhoneNumber.setText(phoneNumber);
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onRightBtnClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Empty fields are left out of the result bundle, so the caller sees a missing key rather
        // than an empty string.
        companyName = mCompany.getText().toString();
        if (!StringUtils.isNullOrEmpty(companyName)) {
            bundle.putString("companyName", companyName);
        }
        realName = mRealName.getText().toString();
        if (!StringUtils.isNullOrEmpty(realName)) {
            bundle.putString("realName", realName);
        }
        phoneNumber = mPhoneNumber.getText().toString();
        if (!StringUtils.isNullOrEmpty(phoneNumber)) {
            bundle.putString("phoneNumber", phoneNumber);
        }
        // When all three are empty, the stored record is blanked instead of saved, so the next
        // visit falls back to intent extras or user defaults.
        if (StringUtils.isNullOrEmpty(companyName) && StringUtils.isNullOrEmpty(realName) && StringUtils.isNullOrEmpty(phoneNumber)) {
            clearMyInfo();
        } else {
            List<String> infoArr = new ArrayList<String>();
            infoArr.add(companyName);
            infoArr.add(realName);
            infoArr.add(phoneNumber);
            // A fixed fourth item closes the record. String.split drops only trailing empty
            // strings, so the non-empty last item keeps empty fields in place: "A&&&end" splits
            // back into four parts, while "A&&" would give one.
            infoArr.add("end");
            Logger.d(getTag(), "存储我的信息infoArr:" + infoArr);
            Logger.d(getTag(), "点击完成infoArr.size():" + infoArr.size());
            saveMyInfo(infoArr);
        }
        intent.putExtras(bundle);
        // The result code is set even when nothing was entered; the bundle is then empty.
        setResult(GET_INFO_RESULT_CODE, intent);
        finish();
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        if (action.equals("GET_PHONE_NUMBER_RESULT")) {
            // Fills the phone field only if the user has not typed into it yet.
            if (StringUtils.isNullOrEmpty(mPhoneNumber.getText().toString())) {
                // The proxy's data is converted with toString before it is shown and kept as the
                // phone value.
                phoneNumber = entity.getData().toString();
                mPhoneNumber.setText(phoneNumber);
            }
        } else if (action.equals("GET_PHONE_NUMBER_FAIL")) {

        }
    }

    /**
     * 查询本地存储的用户信息
     */
    private List<String> checkMyInfo() {
        List<String> infoArr = new ArrayList<String>();
        try {
            mShareObject = SharedPreferencesUtil.getInstance(HouseInfoTagActivity.this);
            User user = User.getInstance();
            // The key is MY_INFO_KEY followed by the user id, e.g. uid 42 gives "myinfokey42", so
            // each account keeps its own record.
            String infoKey = MY_INFO_KEY + String.valueOf(user.getUid());
            String infoStr = mShareObject.getString(infoKey);
            Logger.d(getTag(), "infoStrA:" + infoStr);
            if (!StringUtils.isNullOrEmpty(infoStr)) {
                String[] arr = infoStr.split("&");
                // Only a record with exactly four parts is accepted, and the fourth part, the
                // closing item, is dropped. A field containing "&" changes the count, and the
                // record is then ignored.
                if (arr != null && arr.length == 4) {
                    infoArr = Arrays.asList(arr).subList(0, 3);
                }
            }
            Logger.d(getTag(), "infoArrA:" + infoArr);
        } catch (Exception e) {
            // Any failure while reading yields the empty list, which setInfo treats as no stored
            // record.
            Logger.d(getTag(), "获取本地我的信息异常");
        }
        return infoArr;
    }

    /**
     * 本地存储用户信息
     */
    private void saveMyInfo(List<String> infoArr) {
        try {
            User user = User.getInstance();
            String infoKey = MY_INFO_KEY + String.valueOf(user.getUid());
            Logger.d(getTag(), "infoArrB:" + infoArr);
            // Items are joined with "&", e.g. [A, B, C, end] becomes "A&B&C&end".
            String infoStr = StringUtils.join(infoArr.subList(0, infoArr.size()), "&");
            Logger.d(getTag(), "infoStrB:" + infoStr);
            mShareObject.setString(infoKey, infoStr);
        } catch (Exception e) {
            // Failures are only logged; onRightBtnClick still sets the result and finishes.
            Logger.d(getTag(), "保存我的信息到本地异常");
        }
    }

    /**
     * 清空我的信息
     */
    private void clearMyInfo() {
        User user = User.getInstance();
        String infoKey = MY_INFO_KEY + String.valueOf(user.getUid());
        // Stores an empty string rather than removing the key, and checkMyInfo treats an empty
        // string as no record.
        mShareObject.setString(infoKey, "");
    }
}
