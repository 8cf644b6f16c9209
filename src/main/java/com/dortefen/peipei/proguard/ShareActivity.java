/*
 * Base class for the share library's platform callback screens. onCreate reads the action code
 * from the Intent and lets the subclass set up its SDK. Then, only on a fresh start, it begins
 * either an OAuth login or a share. The default methods chain onCreateShare to initSdk and doShare
 * to startShare, so a subclass may override either pair.
 */
package com.dortefen.peipei.proguard;

import android.app.Activity;
import android.os.Bundle;

import com.dortefen.client.share.core.info.ShareInfo;

/**
 * 分享库各平台回调页的基类：读出启动它的 Intent（动作码、ShareInfo 或登录请求），先让子类初始化 SDK，
 * 再开始分享（doShare / startShare）或授权登录（startOAuth）。子类用两套名字之一：onCreateShare 与
 * doShare，或 initSdk 与 startShare。被系统重建时不再重复分享。
 */
public abstract class ShareActivity extends Activity {

    /** 分享动作码（Platform.actionCodes）的 Intent 键 */
    public static final String ACTION_CODE = "action_code";
    /** 同一个键的另一名字 */
    public static final String EXTRA_SHARE_TYPE = ACTION_CODE;

    /** 本次分享的动作码 */
    protected int shareAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareAction = getIntent().getIntExtra(ACTION_CODE, 0);
        onCreateShare(savedInstanceState);
        // A recreated screen returns here, so the login or share is not started a second time.
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getBooleanExtra("LOGIN_OP", false)) {
            startOAuth();
        } else {
            doShare((ShareInfo) getIntent().getSerializableExtra("share_info_key"));
        }
    }

    protected void onCreateShare(Bundle savedInstanceState) {
        initSdk(savedInstanceState);
    }

    protected void initSdk(Bundle savedInstanceState) {
    }

    protected void doShare(ShareInfo shareInfo) {
        startShare(shareInfo);
    }

    protected void startShare(ShareInfo shareInfo) {
    }

    protected abstract void startOAuth();
}
