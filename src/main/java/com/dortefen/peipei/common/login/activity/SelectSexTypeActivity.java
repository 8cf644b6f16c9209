/*
 * Lets the user pick a gender after login and saves it to the profile, then opens the main job
 * screen or, for a flagged new user, the icon upload tip. A pick calls updateSex, which either
 * creates the user data or updates the existing info. The success or failure reply in onResponse
 * then leads to the same navigation, and this screen is closed.
 */
package com.dortefen.peipei.common.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;
import com.dortefen.peipei.job.activity.UserIconUploadTipActivity;
import com.dortefen.peipei.common.proxy.PersonalInfoProxy;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;

public class SelectSexTypeActivity extends BaseActivity {
    /**
     * Created in onCreate and destroyed in onDestroy; it sends both kinds of profile request.
     */
    private PersonalInfoProxy uploadPresenter;// 用户资料的更新
    private View womanTypeView;
    private View manTypeView;
    private View manIconView;
    private View womanIconView;

    public static void start(Context context) {
        Intent i = new Intent(context, SelectSexTypeActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sex_type_layout);
        // The icon and the label of each gender share this activity's click handler.
        manIconView = findViewById(R.id.select_sex_man_icon);
        manIconView.setOnClickListener(this);
        manTypeView = findViewById(R.id.select_sex_type_man);
        manTypeView.setOnClickListener(this);
        womanIconView = findViewById(R.id.select_sex_woman_icon);
        womanIconView.setOnClickListener(this);
        womanTypeView = findViewById(R.id.select_sex_type_woman);
        womanTypeView.setOnClickListener(this);
        uploadPresenter = new PersonalInfoProxy(getProxyCallbackHandler(), this);

    }

    @Override
    protected void onDestroy() {
        if (uploadPresenter != null) {
            uploadPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Man sends "1" and woman sends "0"; the other gender's views are disabled so a second
        // choice can't be sent while the first is pending, while the chosen side stays clickable
        // and can send the same value again.
        switch (v.getId()) {
            case R.id.select_sex_man_icon:
            case R.id.select_sex_type_man:
                updateSex("1");
                womanTypeView.setClickable(false);
                womanIconView.setClickable(false);
                Logger.trace("pp_choose_male");
                break;
            case R.id.select_sex_woman_icon:
            case R.id.select_sex_type_woman:
                updateSex("0");
                manTypeView.setClickable(false);
                manIconView.setClickable(false);
                Logger.trace("pp_choose_female");
                break;
        }
    }

    /**
     * 更新性别
     *
     * @param sex
     */
    private void updateSex(String sex) {
        setOnBusy(true);
        // Without user info, the profile is created with only the sex; otherwise the cached info
        // gets the new sex at once, before the server answers, and only sex is sent.
        if (User.getInstance().getUserInfo() == null) {
            uploadPresenter.initUserData(null, sex, null, null,null, null);
        } else {
            User.getInstance().getUserInfo().sex = sex;
            uploadPresenter.setPersonalInfo(null, null, null, sex, null, null,null, null);
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        String action = entity.getAction();

        int errorCode = entity.getErrorCode();
        // A failure re-enables all four views but still moves on, so a failed save does not keep
        // the user on this screen.
        if ("SET_PERSONAL_INFO_FAIL".equals(action) || "INIT_USER_DATA_FAILED".equals(action)) {// 服务错误
            womanTypeView.setClickable(true);
            womanIconView.setClickable(true);
            manTypeView.setClickable(true);
            manIconView.setClickable(true);
            Logger.trace("pp_gender_failure");
            navigateAfterSetup();
        } else if ("SET_PERSONAL_INFO_SUCCESS".equals(action) || "INIT_USER_DATA_SUCCESS".equals(action)) {
            navigateAfterSetup();
        }
        // Busy is cleared after every reply, including actions not handled above.
        setOnBusy(false);
    }

    private void navigateAfterSetup() {
        // The guide is shown only if the server marks a new user and the per-uid preference key is
        // true. A user whose profile was just made (initUserData) has no personal info read yet.
        boolean isNewUser = User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isNewUser && SharedPreferencesUtil.getInstance().getBoolean("IS_NEW_USER_AND_NEED_GUID" + User.getInstance().getUid(), false);
        if (isNewUser) {
            UserIconUploadTipActivity.start(this);
        } else {
            startActivity(new Intent(this, JobMainInterfaceActivity.class));
        }
        this.finish();
    }



    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back opens the home screen in a new task and consumes the key, so this screen stays in
        // place rather than being closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent, false);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
