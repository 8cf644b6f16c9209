/*
 * Shows the password-recovery screen and hosts either a phone-based or an email-based fragment,
 * chosen by the FIND_PWD_METHOD intent extra. onCreate binds the head bar first because
 * initalizeData sets its title, and then the fragment is added to the container in a single
 * transaction.
 */
package com.dortefen.peipei.common.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.common.view.fragment.PwdEmailFragment;
import com.dortefen.peipei.common.view.fragment.PwdMobileFragment;

/**
 * 帮帮密码找回界面
 */
public class FindPwdActivity extends BaseActivity {
    /**
     * Intent extra key: 1 selects phone recovery, 2 selects email, and a missing extra defaults to
     * 1.
     */
    public static final String FIND_PWD_METHOD = "find_pwd_method";
    private FragmentManager mFrgManager;
    private BaseFragment mGetPwdFragment;
    private IMHeadBar mHeadBar_getPwd;
    private int newFrag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        initializeView();
        initalizeData();
        setListener();
    }

    private void setListener() {

    }

    // 加载Fragment
    private void initalizeData() {
        int findPwdWay = getIntent().getIntExtra(FIND_PWD_METHOD, 1);
        if (findPwdWay == 1) {
            // Each branch picks the fragment and sets the matching head-bar title together, so the
            // two always agree.
            mGetPwdFragment = PwdMobileFragment.getInstance();
            mHeadBar_getPwd.setTitle("手机找回密码");
        } else if (findPwdWay == 2) {
            mGetPwdFragment = PwdEmailFragment.getInstance();
            mHeadBar_getPwd.setTitle("邮箱找回密码");
        }
        mFrgManager = getSupportFragmentManager();
        FragmentTransaction frgTransaction = mFrgManager.beginTransaction();
        frgTransaction.add(R.id.ll_frg_container, mGetPwdFragment);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved; the transaction is then not part of that saved state.
        frgTransaction.commitAllowingStateLoss();
    }

    private void initializeView() {
        mHeadBar_getPwd = (IMHeadBar)findViewById(R.id.headbar_findPwd);
        mHeadBar_getPwd.enableDefaultBackEvent(this);
    }

}
