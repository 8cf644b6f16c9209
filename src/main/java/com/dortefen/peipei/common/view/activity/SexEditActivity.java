/*
 * Edits the user's sex with two tappable options and saves each tap to the server through
 * PersonalInfoProxy. On confirmed success it updates the cached user and returns the chosen label.
 * The current value arrives as the "sex" extra and is compared with the localized male label to
 * set the initial checkmark. onClick sends "1" or "0" and moves the checkmark at once, and
 * onResponse finishes the screen only for the success action.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.proxy.PersonalInfoProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;

/**
 *
 * 功能描述：编辑性别页面
 */
public class SexEditActivity extends BaseActivity {
    private IMHeadBar mHeadbar;
    private TextView mMan;
    private TextView mWoman;
    private PersonalInfoProxy mProxy;

    /**
     * Holds the localized label of the last tapped option; setSexSuccess maps it back to "1" or
     * "0" and returns it to the caller.
     */
    private String mSelectSex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_edit);

        mHeadbar = (IMHeadBar) findViewById(R.id.sex_edit_headbar);
        mHeadbar.enableDefaultBackEvent(this);

        mMan = (TextView) findViewById(R.id.man_tv);
        mMan.setOnClickListener(this);

        mWoman = (TextView) findViewById(R.id.woman_tv);
        mWoman.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            String sex = intent.getStringExtra("sex");
            // Any value other than the male label, including a missing extra, shows female as
            // selected.
            if (getResources().getString(R.string.man).equals(sex)) {
                changeSelectedSex(mMan, mWoman);
            } else {
                changeSelectedSex(mWoman, mMan);
            }
        }

        mProxy = new PersonalInfoProxy(getProxyCallbackHandler(), this);
    }

    /**
     * 更换要选择的性别
     * @param select
     * @param unselect
     */
    private void changeSelectedSex(TextView select, TextView unselect) {
        // The checkmark sits in the right-hand compound drawable slot, and the other option has
        // all four slots cleared.
        if (select != null) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.sex_select);
            select.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }
        if (unselect != null) {
            unselect.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.man_tv:
            mSelectSex = getResources().getString(R.string.man);
            // The fourth argument carries the sex code, "1" for male and "0" for female; every
            // other field is passed as null.
            mProxy.setPersonalInfo(null, null, null, "1", null, null, null, null);
            // The checkmark moves before the server answers, so if no success arrives it still
            // shows the new choice.
            changeSelectedSex(mMan, mWoman);

            break;
        case R.id.woman_tv:
            mSelectSex = getResources().getString(R.string.woman);
            mProxy.setPersonalInfo(null, null, null, "0", null, null, null, null);
            changeSelectedSex(mWoman, mMan);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResponse(ProxyEntity response) {
        super.onResponse(response);
        String action = response.getAction();
        // Only the success action closes the screen; any other response leaves it open for another
        // try.
        if ("SET_PERSONAL_INFO_SUCCESS".equals(action)) {
            setSexSuccess();
        }
    }

    /**
     * 性别设置成功
     */
    private void setSexSuccess() {
        User currentUser = User.getInstance();
        if (currentUser != null && currentUser.getUserInfo() != null) {
            // Cached user info is updated locally to match: "1" for the male label and "0" for
            // anything else.
            currentUser.getUserInfo().sex = getResources().getString(
                    R.string.man).equals(mSelectSex) ? "1" : "0";
        }
        Intent intent = new Intent();
        intent.putExtra("sex", mSelectSex);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProxy != null) {
            mProxy.destroy();
        }
    }

}
