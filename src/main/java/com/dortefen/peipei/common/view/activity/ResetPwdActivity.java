/*
 * Lets the user set a new password after the verification code has been accepted. The mobile
 * number and auth token arrive as intent extras. On a click, resetPwd checks that both entries
 * match and pass RegexUtil.checkSecurity before sending them through FindPwdProxy. resetPwdResp
 * turns the reply's error code into a message. On success it posts a delayed KEY_ACTION_JUMP
 * entity on the proxy callback handler, and when that entity reaches onResponse the login screen
 * is opened with the number filled in.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.activity.LoginActivity;
import com.dortefen.peipei.common.proxy.FindPwdProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.proxy.ProxyFactory;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.RegexUtil;
import com.dortefen.peipei.common.utils.StringUtils;

/**
 * 设置新密码界面，在验证码校验成功后进入界面
 *
 */
public class ResetPwdActivity extends BaseActivity {

    /**
     * 重置密码成功的时候动作跳转的key
     */
    private static final String KEY_ACTION_JUMP = "ResetPwdActivity.key_action_jump";

    /**
     * 重置密码成功以后到登陆页面的跳转时间
     */
    private static final int KEY_TIME_JUMP = 2000;

    /** 重置密码成功，从此activity返回登陆页面 */
    public static final String FROM_RESET_PWD = "com.dortefen.peipei.common.view.activity.ResetPwdActivity.from_reset_pwd";

    /** 头部bar */
    private IMHeadBar headbar_findPwd;

    /** 新密码输入框 */
    private IMEditText et_common_new_pwd;
    /** 确认密码输入框 */
    private IMEditText et_comm_confirm_pwd;

    /** 重置密码按钮 */
    private IMButton bt_conmmon_reset_pwd;
    /** 手机号码 */
    private String mMobileNum;
    /** 验证码合法的时候有后台返回的authToken */
    private String mAuthToken;

    private boolean isResetSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_reset_pwd_activity);
        initializeView();
        initializeData();
        setListener();
    }

    private void initializeView() {
        // 头部bar
        headbar_findPwd = (IMHeadBar) findViewById(R.id.headbar_findPwd);
        headbar_findPwd.enableDefaultBackEvent(this);
        // 新密码输入框
        et_common_new_pwd = (IMEditText) findViewById(R.id.et_common_new_pwd);
        // 确认密码输入框
        et_comm_confirm_pwd = (IMEditText) findViewById(R.id.et_comm_confirm_pwd);
        // 重置密码按钮
        bt_conmmon_reset_pwd = (IMButton) findViewById(R.id.bt_conmmon_reset_pwd);
    }

    private void setListener() {
        // onClick below handles the click and also passes it to the base class.
        bt_conmmon_reset_pwd.setOnClickListener(this);
    }

    private void initializeData() {
        Intent intent = getIntent();
        // Both values are passed unchanged to the reset request; either is null if its extra is
        // missing.
        mMobileNum = intent.getStringExtra("common_mobile_number");
        mAuthToken = intent.getStringExtra("common_auth_code");
        // mProxy is the inherited field; resetPwd casts it back to FindPwdProxy, which depends on
        // this assignment.
        mProxy = ProxyFactory.createProxy(FindPwdProxy.class, getProxyCallbackHandler());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_conmmon_reset_pwd:
                resetPwd();
                break;
        }
    }

    /**
     *  重置密码
     */
    private void resetPwd() {
    	// The keyboard is hidden first so the alert below is not covered.
    	AndroidUtil.hideSoftKeyboard(this);
        String newPwd = et_common_new_pwd.getText().toString();
        String confirNewPwd = et_comm_confirm_pwd.getText().toString();
        // The match check runs before the rule check, so two weak but different passwords get the
        // mismatch message.
        if (!newPwd.equals(confirNewPwd)) { // 两次密码不一致
            Crouton.makeText(this, getResources().getString(R.string.invalidate_new_pwd), Style.ALERT).show();
        } else if (!RegexUtil.checkSecurity(newPwd)){ // 新密码不符合规则
            Crouton.makeText(this, getResources().getString(R.string.newpwd_error), Style.ALERT).show();
        } else {
            // The busy state set here is cleared at the start of onResponse.
            setOnBusy(true);
            ((FindPwdProxy)mProxy).resetPwd(mMobileNum, mAuthToken, newPwd);
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // The busy state is cleared for every entity, including the delayed jump entity.
        setOnBusy(false);
        String action = entity.getAction();
        if(action.equals("com.dortefen.peipei.common.proxy.FindPwdProxy.action_reset_pwd")) { //  修改密码
            resetPwdResp(entity);
        }
        // This is a separate check, not an else branch; it matches the entity posted 2000 ms after
        // a successful reset.
        if(action.equals(KEY_ACTION_JUMP)) {
            // 密码重置成功以后，跳转至登陆页面
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("common_mobile_number", mMobileNum);
            // The flag tells LoginActivity the user came from a password reset.
            intent.putExtra(FROM_RESET_PWD, true);
            startActivity(intent);
        }
    }

    /**
     * 重置密码回调
     */
    private void resetPwdResp(ProxyEntity entity) {
        // The reply's data is read as a server message string and used for the codes that show it.
        String errMsg = (String)entity.getData();
        int errorCode = entity.getErrorCode();
        // A null or empty server message falls back to the generic system error text.
        if(StringUtils.isNullOrEmpty(errMsg)) {
            errMsg = getResources().getString(R.string.common_system_error);
        }
        switch (errorCode) {
            case 13: // 手机号不存在
                Crouton.makeText(this, getResources().getString(R.string.common_mobile_noexist), Style.ALERT).show();
                break;
            case 31: // 修改密码成功
                Crouton.makeText(this, getString(R.string.comm_resetPwd_OK), Style.CONFIRM).show();
                // The entity has error code -1 and no data; sent with a KEY_TIME_JUMP (2000 ms)
                // delay so the success message stays visible before leaving.
                ProxyEntity entityJump = new ProxyEntity(KEY_ACTION_JUMP, -1, null);
                Message msg = new Message();
                msg.obj = entityJump;
                getProxyCallbackHandler().sendMessageDelayed(msg, KEY_TIME_JUMP);
                break;
            // Codes 32 to 34 show the server message, or the fallback text.
            case 32:
            case 33:
            case 34:
                Crouton.makeText(this, errMsg, Style.ALERT).show();
                break;
            // Codes 35 and 99 always show the fixed system error text and ignore the server
            // message.
            case 35: //系统异常
            case 99:
                Crouton.makeText(this, getResources().getString(R.string.common_system_error), Style.ALERT).show();
                break;
            // Any other code, including unknown ones, shows the server message or the fallback.
            default:
                Crouton.makeText(this, errMsg, Style.ALERT).show();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both password fields are cleared whenever the screen stops, so typed passwords are not
        // kept when the user returns.
        et_common_new_pwd.setText("");
        et_comm_confirm_pwd.setText("");
    }
}
