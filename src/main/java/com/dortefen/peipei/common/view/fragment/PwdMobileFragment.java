/*
 * Lets the user recover a password by mobile number in two steps: request an authentication code
 * for the number, then submit the number and the code to get a reset token. A reply of code 11 to
 * the code request starts a countdown on a one-thread scheduled executor. Each tick posts a
 * ProxyEntity with ACTION_UPDATE_WAIT_TIME through the proxy callback handler. onResponse sends
 * these ticks to handleCountdownTime, which relabels and locks the code button until the wait
 * ends. The next button works only while both fields hold text, and a verify reply of code 21
 * opens ResetPwdActivity with the number and the token.
 */
package com.dortefen.peipei.common.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.FindPwdProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.proxy.ProxyFactory;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.ResetPwdActivity;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 
 * @Description:找回密码（通过手机找回密码）
 *
 */

public class PwdMobileFragment extends BaseFragment {

    /**
     * Action of the countdown tick entities built by ScheduleTask. onResponse leaves the busy
     * state alone when it sees this action.
     */
    private static final String ACTION_UPDATE_WAIT_TIME = "PwdMobileFragment.action_update_wait_time";
    /** 获取验证码的间隔时间 */
    private static final int KEY_WAIT_INTERVAL = 180;
    /**
     * Carried as the error code of a tick entity, not as Message.what. It tells
     * handleCountdownTime the wait is over, while MSG_WHAT_TIMING marks an ordinary tick.
     */
    private static final int MSG_WAHT_TIME_OVER = 10;
    private static final int MSG_WHAT_TIMING = 20;
    /**
     * Static, so it is shared by every instance and by the timer thread. Each decrement and each
     * reset takes the PwdMobileFragment.class lock. It returns to 180 when a countdown ends or the
     * fragment is destroyed.
     */
    private static int waitSeconds = KEY_WAIT_INTERVAL;

    /**
     * Intent extra keys under which invalidateAuthCode passes the typed mobile number and the
     * returned token.
     */
    public static final String COMMON_MOBILE_NUMBER = "common_mobile_number";
    public static final String COMMON_TOKEN = "common_auth_code";

    private IMEditText et_mobile_number;

    private IMEditText et_comm_auth_code;

    private IMImageView iv_clear_all_authcode;

    private IMImageView iv_clear_all_number;

    private IMButton bt_comm_authocode;

    private IMButton bt_comm_nextstep;

    /**
     * The task currently allowed to tick. ScheduleTask compares itself with this field, so setting
     * it to null stops a running task from posting any more updates.
     */
    private ScheduleTask timerTask;

    private ScheduledExecutorService mExecService;

    /**
     * Each flag records whether one field holds text. Both watchers read both flags to decide
     * whether the next button is enabled.
     */
    private boolean hasMobile = false;
    private boolean hasAuthCode = false;

    public static PwdMobileFragment getInstance() {

        return new PwdMobileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgument();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initializeView(inflater, container, savedInstanceState);
        initializeData();
        setListener();
        return view;
    }

    private View initializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_getpwd_mobile_fragment, null);
        et_mobile_number = (IMEditText) view.findViewById(R.id.et_mobile_number);
        et_comm_auth_code = (IMEditText) view.findViewById(R.id.et_comm_auth_code);
        iv_clear_all_authcode = (IMImageView) view.findViewById(R.id.iv_clear_all_authcode);
        iv_clear_all_number = (IMImageView) view.findViewById(R.id.iv_clear_all_number);
        bt_comm_authocode = (IMButton) view.findViewById(R.id.bt_comm_authocode);
        bt_comm_nextstep = (IMButton) view.findViewById(R.id.bt_comm_nextstep);
        // The next button starts disabled, and the watchers below enable it only when both fields
        // have text.
        bt_comm_nextstep.setClickable(false);
        bt_comm_nextstep.setEnabled(false);
        et_mobile_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_comm_auth_code.setInputType(InputType.TYPE_CLASS_NUMBER);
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

        iv_clear_all_number.setOnClickListener(this);
        iv_clear_all_authcode.setOnClickListener(this);
        bt_comm_nextstep.setOnClickListener(this);
        bt_comm_authocode.setOnClickListener(this);

        et_mobile_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    hasMobile = true;
                    iv_clear_all_number.setVisibility(View.VISIBLE);
                } else {
                    hasMobile = false;
                    iv_clear_all_number.setVisibility(View.GONE);
                }
                // Example: with the mobile field filled and the code field empty, typing one code
                // digit sets hasAuthCode, and the next button turns red and becomes clickable.
                // Deleting that digit disables it again.
                if (hasMobile && hasAuthCode) {
                    bt_comm_nextstep.setBackgroundResource(R.drawable.red_button_background);
                    bt_comm_nextstep.setClickable(true);
                    bt_comm_nextstep.setEnabled(true);
                } else {
                    bt_comm_nextstep.setBackgroundColor(getResources().getColor(R.color.general_nextbutton_bg));
                    bt_comm_nextstep.setClickable(false);
                    bt_comm_nextstep.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_comm_auth_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    hasAuthCode = true;
                    iv_clear_all_authcode.setVisibility(View.VISIBLE);
                } else {
                    hasAuthCode = false;
                    iv_clear_all_authcode.setVisibility(View.GONE);
                }
                if (hasMobile && hasAuthCode) {
                    bt_comm_nextstep.setBackgroundResource(R.drawable.red_button_background);
                    bt_comm_nextstep.setClickable(true);
                    bt_comm_nextstep.setEnabled(true);
                } else {
                    bt_comm_nextstep.setBackgroundColor(getResources().getColor(R.color.general_nextbutton_bg));
                    bt_comm_nextstep.setClickable(false);
                    bt_comm_nextstep.setEnabled(false);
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
                et_mobile_number.setText("");
                break;
            case R.id.bt_comm_nextstep:
                // Number and code are sent without a format check here. The busy state is cleared
                // in onResponse when the reply arrives.
                setOnBusy(true);
                AndroidUtil.hideSoftKeyboard(mActivity);
                bt_comm_authocode.setBackgroundResource(R.drawable.light_red_button_background);

                ((FindPwdProxy) this.mProxy).invalidateAuthCode(et_mobile_number.getText().toString(), et_comm_auth_code
                        .getText().toString());
                break;
            case R.id.bt_comm_authocode:
                AndroidUtil.hideSoftKeyboard(mActivity);
                et_comm_auth_code.requestFocus();

                // Only a number accepted by StringUtils.isMobileNO requests a code. Otherwise a
                // format notice is shown and nothing is sent.
                if (StringUtils.isMobileNO(et_mobile_number.getText().toString())) {
                    setOnBusy(true);
                    // Clearing the old code fires the code watcher, which disables the next button
                    // until a new code is typed.
                    et_comm_auth_code.setText("");
                    bt_comm_authocode.setBackgroundResource(R.drawable.light_red_button_background);
                    // Stays locked until findPwdByMobile unlocks it on the reply. On success, the
                    // countdown ticks lock it again.
                    bt_comm_authocode.setClickable(false);
                    ((FindPwdProxy) this.mProxy).getAuthCode(et_mobile_number.getText().toString());
                } else {
                    Crouton.makeText(mActivity, getIMResources().getString(R.string.common_mobile_format_error), Style.ALERT)
                            .show();
                }
                break;
            case R.id.iv_clear_all_authcode:
                et_comm_auth_code.setText("");
                break;
        }

    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        String action = entity.getAction();

        // Countdown ticks leave the busy state alone.
        if (!action.equals(ACTION_UPDATE_WAIT_TIME)) {
            setOnBusy(false);
        }
        // These actions must match the strings FindPwdProxy sets. The code-request reply and the
        // verify reply go to separate handlers.
        if (action.equals("com.dortefen.peipei.common.proxy.FindPwdProxy.find_pwd_bymobile")) {
            findPwdByMobile(entity);
        } else if (action.equals("com.dortefen.peipei.common.proxy.FindPwdProxy.action_invalidate_authcode")) {
            invalidateAuthCode(entity);
        }

        // Tick entities are handled here, after the busy check above, and match neither of the two
        // proxy actions.
        if (action.equals(ACTION_UPDATE_WAIT_TIME)) {
            handleCountdownTime(entity);
        }

    }

    private void handleCountdownTime(ProxyEntity entity) {

        // The tick kind travels in the error code, and any other value is ignored.
        switch (entity.getErrorCode()) {
            case MSG_WAHT_TIME_OVER:
                // Nulling the current task makes any pending run of the old ScheduleTask return
                // without posting.
                if (timerTask != null) {
                    timerTask = null;
                }

                // shutdown stops further scheduled runs. A new executor is created only on the
                // next code-11 reply.
                if (mExecService != null) {
                    mExecService.shutdown();
                    mExecService = null;
                }

                // Uses the same lock as ScheduleTask, so this reset cannot interleave with a
                // decrement on the timer thread.
                synchronized (PwdMobileFragment.class) {
                    waitSeconds = KEY_WAIT_INTERVAL;
                }
                bt_comm_authocode.setClickable(true);
                bt_comm_authocode.setBackgroundResource(R.drawable.light_red_button_background);
                bt_comm_authocode.setText(R.string.comm_get_authcode);
                break;
            case MSG_WHAT_TIMING:
                bt_comm_authocode.setClickable(false);
                bt_comm_authocode.setBackgroundColor(getResources().getColor(R.color.general_nextbutton_bg));
                // Reads waitSeconds when the message is handled, so the label shows the current
                // value. For example, it shows 179 after the first tick, which runs at once.
                bt_comm_authocode.setText(waitSeconds + "秒之后重新获取");
                break;
        }
    }

    private void invalidateAuthCode(ProxyEntity entity) {

        bt_comm_nextstep.setBackgroundResource(R.drawable.light_red_button_background);
        int code = entity.getErrorCode();
        // Assumes the verify reply carries a String-to-String map. The "token" entry goes to the
        // reset screen, and "errMsg" is shown for code -1.
        @SuppressWarnings("unchecked")
        HashMap<String, String> respMap = (HashMap<String, String>) entity.getData();
        String errMsg = respMap.get("errMsg");
        // Code 21 moves on to ResetPwdActivity with the typed number and the token. Codes 22 and
        // 23 share the wrong-code notice, and codes not listed here show nothing.
        if (code == 21) {
            Intent intent = new Intent(mActivity, ResetPwdActivity.class);
            intent.putExtra(COMMON_MOBILE_NUMBER, et_mobile_number.getText().toString());
            intent.putExtra(COMMON_TOKEN, respMap.get("token"));
            startActivity(intent);
        } else if (code == 22 || code == 23) {
            Crouton.makeText(mActivity, getIMResources().getString(R.string.common_authcode_error), Style.ALERT).show();
        } else if (code == 13) {
            Crouton.makeText(mActivity, getIMResources().getString(R.string.common_mobile_noexist), Style.ALERT).show();
        } else if (code == 99) {
            Crouton.makeText(mActivity, getIMResources().getString(R.string.common_system_error), Style.ALERT).show();
        } else if (code == -1) {
            Crouton.makeText(mActivity, errMsg, Style.ALERT).show();
        }
    }

    private void findPwdByMobile(ProxyEntity entity) {

        int code = entity.getErrorCode();

        // For this action the data is treated as message text, which is shown only for code 11 and
        // only when it is non-null.
        String errMsg = (String) entity.getData();

        // Unlocked for every reply so the user can retry after an error. For code 11, the first
        // tick runs at once and locks the button again.
        bt_comm_authocode.setClickable(true);
        bt_comm_authocode.setBackgroundResource(R.drawable.light_red_button_background);
        switch (code) {

            case 11:

                if (errMsg != null) {
                    Crouton.makeText(mActivity, errMsg, Style.CONFIRM).show();
                }

                // Example: ticks run at 0, 1, 2 … seconds. The first 180 ticks count waitSeconds
                // down from 180 to 0, and the 181st, about 180 seconds in, shuts the executor down
                // and posts the time-over code.
                mExecService = Executors.newScheduledThreadPool(1);
                timerTask = new ScheduleTask();
                mExecService.scheduleAtFixedRate(timerTask, 0, 1000, TimeUnit.MILLISECONDS);
                break;

            case 12:
                Crouton.makeText(mActivity, getIMResources().getString(R.string.common_mobile_format_error), Style.ALERT)
                        .show();
                break;

            case 13:

                Crouton.makeText(mActivity, getIMResources().getString(R.string.common_mobile_noexist), Style.ALERT).show();
                break;

            case 14:
                Crouton.makeText(mActivity, getIMResources().getString(R.string.common_mobile_opearator_error), Style.ALERT)
                        .show();
                break;
            case 99:

                Crouton.makeText(mActivity, getIMResources().getString(R.string.common_system_error), Style.ALERT).show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(mTag, "pwd mobile onDestroy");
        // Tears the countdown down the same way as its natural end. It also resets the static
        // counter, so a later instance starts again from 180 seconds.
        if (timerTask != null) {
            timerTask = null;
        }

        if (mExecService != null) {
            mExecService.shutdown();
            mExecService = null;
        }

        synchronized (PwdMobileFragment.class) {
            waitSeconds = KEY_WAIT_INTERVAL;
        }
        bt_comm_authocode.setClickable(true);
        bt_comm_authocode.setBackgroundResource(R.drawable.light_red_button_background);
        bt_comm_authocode.setText(R.string.comm_get_authcode);
    }

    /**
     * Runs on the executor thread. It changes the shared counter only under the class lock and
     * reports through a handler message, without touching any view.
     */
    private class ScheduleTask implements Runnable {

        @Override
        public void run() {

            Message msg = new Message();
            ProxyEntity pEntity = new ProxyEntity(ACTION_UPDATE_WAIT_TIME, -1, null);
            synchronized (PwdMobileFragment.class) {
                // A task that is no longer current, after a countdown has ended or onDestroy has
                // run, exits without posting.
                if (timerTask != this) {
                    return;
                }
                if (waitSeconds == 0) {
                    // Shuts the executor down from inside the run, so no further tick follows this
                    // final time-over entity.
                    mExecService.shutdown();
                    pEntity.setErrorCode(MSG_WAHT_TIME_OVER);
                } else {
                    waitSeconds--;
                    pEntity.setErrorCode(MSG_WHAT_TIMING);
                }
            }
            msg.obj = pEntity;
            // Sent after the lock is released, through the same handler that carries the proxy
            // replies, so the tick reaches onResponse with its action and code.
            getProxyCallbackHandler().sendMessage(msg);
        }
    }
}
