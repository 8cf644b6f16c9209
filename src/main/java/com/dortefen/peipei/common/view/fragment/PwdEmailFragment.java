/*
 * Lets the user recover a password by email: it checks the typed address, asks FindPwdProxy to
 * send a reset email, and reacts to the reply. onCreateView finds the views, creates the proxy and
 * wires the listeners, in that order. A click on the next button validates the address, locks the
 * button and marks the fragment busy. onResponse unlocks the button before it dispatches on the
 * action string. A success reply opens an alert whose confirm button starts LoginActivity with the
 * address, while the other listed result codes show a Crouton notice.
 */
package com.dortefen.peipei.common.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMAlertClickListener;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.activity.LoginActivity;
import com.dortefen.peipei.common.proxy.FindPwdProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.proxy.ProxyFactory;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.IMAlertUtil;
import com.dortefen.peipei.common.utils.RegexUtil;

/**
 * 
 * @Description: 通过邮箱找回密码，发送邮件
 *
 */

public class PwdEmailFragment extends BaseFragment {

    private IMEditText et_email_number;

    private IMImageView iv_clear_all_number;

    private IMButton bt_comm_nextstep;

    public static PwdEmailFragment getInstance() {

        return new PwdEmailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgument();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initializeView(inflater, container, savedInstanceState);
        // Runs after initializeView because it needs no views, but it must create mProxy before
        // any click can reach onClick.
        initializeData();
        setListener();
        return view;
    }

    private View initializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // the container here.
        View view = inflater.inflate(R.layout.common_getpwd_email_fragment, null);
        et_email_number = (IMEditText) view.findViewById(R.id.et_email_number);
        iv_clear_all_number = (IMImageView) view.findViewById(R.id.iv_clear_all_number);
        bt_comm_nextstep = (IMButton) view.findViewById(R.id.bt_comm_nextstep);

        return view;
    }

    /**
     * 获取路由参数
     */
    @Override
    protected void getArgument() {
        super.getArgument();
    }

    /**
     * this方法用于初始化监听器等逻辑
     */
    private void setListener() {
        // The fragment itself handles these clicks in onClick below.
        iv_clear_all_number.setOnClickListener(this);
        bt_comm_nextstep.setOnClickListener(this);
        et_email_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon shows only while the field holds text. This includes text changed
                // in code, such as the clearing done by the icon itself.
                if (s.length() > 0) {
                    iv_clear_all_number.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_all_number.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * this方法用于初始化数据逻辑等
     */
    private void initializeData() {
        mProxy = ProxyFactory.createProxy(FindPwdProxy.class, getProxyCallbackHandler());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_clear_all_number:

                // Emptying the field also fires the text watcher, which then hides this clear
                // icon.
                et_email_number.setText("");

                break;

            case R.id.bt_comm_nextstep:

                AndroidUtil.hideSoftKeyboard(mActivity);

                // Only an address that passes RegexUtil.checkEmail is sent. Anything else only
                // shows the email format-error notice.
                if (RegexUtil.checkEmail(et_email_number.getText().toString())) {

                    AndroidUtil.hideSoftKeyboard(mActivity);
                    // Locked and grayed so no second request can be sent until onResponse restores
                    // the button.
                    bt_comm_nextstep.setClickable(false);
                    bt_comm_nextstep.setBackgroundResource(R.drawable.gray_button_background);
                    setOnBusy(true);
                    ((FindPwdProxy) this.mProxy).resetPwdByEmail(et_email_number.getText().toString());
                } else {
                    Crouton.makeText(mActivity, getIMResources().getString(R.string.common_email_format_error), Style.ALERT)
                            .show();
                }
                break;
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // Restored for every response, whatever its action, so the button cannot stay locked after
        // a reply.
        bt_comm_nextstep.setClickable(true);
        bt_comm_nextstep.setBackgroundResource(R.drawable.light_red_button_background);
        setOnBusy(false);
        // The action string must match the one FindPwdProxy sets for the reset-by-email request.
        // Any other action gets only the unlock above.
        if (entity.getAction().equals("com.dortefen.peipei.common.proxy.FindPwdProxy.action_reset_pwd_by_email")) {
            resetPwdByEamil(entity);
        }
    }

    private void resetPwdByEamil(ProxyEntity entity) {

        int errorCode = entity.getErrorCode();
        String data = (String) entity.getData();
        // Code 1 is treated as success. Codes 2, 3, 4 and 99 each map to one notice, and any other
        // code shows nothing.
        if (errorCode == 1) {

            IMAlert alert = IMAlertUtil.createAlert(mActivity, getIMResources().getString(R.string.common_send_emal_success), "确定",
                    new IMAlertClickListener(true, null) {

                        @Override
                        protected void alertClick(View view, int which, Object data) {
                            // Runs only when the alert's confirm button is clicked, so the email
                            // field is read at that moment.
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            // The email goes under the same key that PwdMobileFragment names
                            // COMMON_MOBILE_NUMBER, next to a boolean extra set to true.
                            intent.putExtra("common_mobile_number", et_email_number.getText().toString());
                            intent.putExtra("com.dortefen.peipei.common.view.activity.ResetPwdActivity.from_reset_pwd", true);
                            startActivity(intent);
                        }
                    });
            alert.show();

        } else if (errorCode == 2) {
            Crouton.makeText(mActivity, getIMResources().getString(R.string.common_email_format_error), Style.ALERT).show();
        } else if (errorCode == 3) {
            Crouton.makeText(mActivity, getIMResources().getString(R.string.common_email_noexist), Style.ALERT).show();
        } else if (errorCode == 4) {
            Crouton.makeText(mActivity, getIMResources().getString(R.string.common_mobile_only), Style.ALERT).show();
        } else if (errorCode == 99) {
            Crouton.makeText(mActivity, getIMResources().getString(R.string.common_system_error), Style.ALERT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
