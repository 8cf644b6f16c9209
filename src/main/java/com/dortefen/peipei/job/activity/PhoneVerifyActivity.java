/*
 * Runs phone-number verification through replies that arrive as ProxyEntity actions in onResponse.
 * Tapping the code button with an 11-character number asks the send-code presenter for a code. An
 * image-key reply opens a CaptchaDialog and fetches its first image, and a passed captcha starts
 * the 60-second countdown. The header's right button submits the number and code. A verified code
 * marks the cached UserInfo as phone-verified and closes the screen. Static getters expose the
 * inputs, countdown button and header bar to code outside this class.
 */
package com.dortefen.peipei.job.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.view.component.CountDownButton;
import com.dortefen.peipei.common.view.component.DeletableEditText;
import com.dortefen.peipei.job.model.PhoneVerifyImageKey;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.proguard.CaptchaDialog;
import com.dortefen.peipei.proguard.CodeTextWatcher;
import com.dortefen.peipei.proguard.ImageKeyPresenter;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.proguard.OnPermissionResultListener;
import com.dortefen.peipei.proguard.PhoneTextWatcher;
import com.dortefen.peipei.proguard.SendCodePresenter;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.proxy.PersonalInfoProxy;

public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener, IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener, OnPermissionResultListener {

    private IMHeadBar headBar;
    private TextView phoneNameView;
    private DeletableEditText phoneInput;
    private CountDownButton countDownButton;
    private TextView codeNameView;
    private DeletableEditText codeInput;
    private SendCodePresenter sendCodePresenter;
    /**
     * Shown on submit; onResponse hides it for every action, so any reply clears it.
     */
    private IMRelativeLayout progressBar;

    private ImageKeyPresenter imageKeyPresenter;
    /**
     * Created only when IMAGE_KEY_SUCCESS arrives; the captcha-image and captcha-check branches
     * dereference it, so those replies assume a key reply came first.
     */
    private CaptchaDialog captchaDialog;
    public int state = 0;
    private PersonalInfoProxy verifyPresenter;

    /**
     * These accessors return the views of the given instance, which are null until its onCreate
     * has run.
     */
    public static DeletableEditText getPhoneInput(PhoneVerifyActivity activity) {
        return activity.phoneInput;
    }

    public static CountDownButton getCountDownButton(PhoneVerifyActivity activity) {
        return activity.countDownButton;
    }

    public static DeletableEditText getCodeInput(PhoneVerifyActivity activity) {
        return activity.codeInput;
    }

    public static IMHeadBar getHeadBar(PhoneVerifyActivity activity) {
        return activity.headBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);
        progressBar = (IMRelativeLayout) findViewById(R.id.progress_bar);
        // All three presenters share the activity's proxy callback handler, so their replies are
        // handled in onResponse.
        sendCodePresenter = new SendCodePresenter(getProxyCallbackHandler(), this);
        imageKeyPresenter = new ImageKeyPresenter(getProxyCallbackHandler(), this);
        verifyPresenter = new PersonalInfoProxy(getProxyCallbackHandler(), this);
        codeInput = (DeletableEditText) findViewById(R.id.phone_verify_code_edittext);
        codeNameView = (TextView) findViewById(R.id.phone_verify_code_name);
        countDownButton = (CountDownButton) findViewById(R.id.phone_verify_code_btu);
        phoneInput = (DeletableEditText) findViewById(R.id.phone_verify_delete_edittext);
        phoneNameView = (TextView) findViewById(R.id.phone_verify_name);
        headBar = (IMHeadBar) findViewById(R.id.phone_verify_headbar);

        headBar.setTitle("手机认证");
        // Submit starts disabled; nothing in this class re-enables it.
        headBar.setRightButtonClickable(false);
        headBar.setOnBackClickListener(this);
        headBar.setOnRightBtnClickListener(this);

        // 60000 ms gives a 60-second countdown. It is started only after a captcha check passes in
        // onResponse, not by the click itself.
        countDownButton.setPrefix("倒计时:")
                .setDefaultText("获取验证码")
                .setDisabledTextColorRes(R.color.phone_verify_btu_normal)
                .setEnabledTextColorRes(R.color.phone_verify_btu_press)
                .setDurationMillis(60000L);

        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        countDownButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_verify_code_btu:
                // The trimmed text is used for the check, and the trimmed text is what gets sent.
                if (isValidPhone(phoneInput.getText().toString().trim())) {
                    sendCodePresenter.requestSendCode(phoneInput.getText().toString().trim());
                } else {
                    IMCustomToast.makeText(this, "请填写有效手机号码", IMCustomToast.TYPE_FAIL).show();
                }
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onRightBtnClick(View v) {
        Logger.trace("pp_set_number_certification_button");
        progressBar.setVisibility(View.VISIBLE);
        // The phone number is trimmed but the code is sent exactly as typed.
        sendCodePresenter.verifyCode(phoneInput.getText().toString().trim(), codeInput.getText().toString());

    }

    /**
     * Only the length is checked, so any 11-character string passes, digits or not; "138" fails,
     * and a null argument throws NullPointerException.
     */
    public static boolean isValidPhone(String number) {
        if (number.length() != 11) {
            return false;
        }
        return true;
    }
    /**
     * Saved from the image-key reply and reused for every captcha refresh; null until that reply
     * arrives.
     */
    private String encryptKey;
    @Override
    protected void onResponse(ProxyEntity proxyEntity) {
        super.onResponse(proxyEntity);
        progressBar.setVisibility(View.GONE);
        // Each if chain below handles its own family of actions; since all the action strings
        // differ, one reply triggers at most one branch.
        if ("IMAGE_KEY_SUCCESS".equals(proxyEntity.getAction())) {

            encryptKey = ((PhoneVerifyImageKey) proxyEntity.getData()).getEncrypt();
            // The dialog receives the trimmed number as it stands now, together with the key.
            captchaDialog = new CaptchaDialog(this, imageKeyPresenter, phoneInput.getText().toString().trim(), encryptKey);
            requestImageCode(encryptKey);

        } else if ("PHONE_NUMBER_ERROR".equals(proxyEntity.getAction())) {
            IMCustomToast.makeText(this, ((PhoneVerifyImageKey) proxyEntity.getData()).getMsg(), IMCustomToast.TYPE_FAIL).show();
        } else if ("IMAGE_KEY_FAILED".equals(proxyEntity.getAction())) {
            IMCustomToast.makeText(this, "访问失败", IMCustomToast.TYPE_FAIL).show();
        }

        // The FIRST_ pair answers the request made by requestImageCode and is what reveals the
        // dialog; on failure the dialog still opens, just without an image.
        if ("GET_VCODE_IMAGE_FIRST_SUCCESS".equals(proxyEntity.getAction())) {
            Bitmap bitmap = (Bitmap) proxyEntity.getData();
            captchaDialog.showCaptcha();
            captchaDialog.setCaptchaImage(bitmap);
        } else if ("GET_VCODE_IMAGE_FIRST_FAILED".equals(proxyEntity.getAction())) {
            captchaDialog.showCaptcha();
        }

        // This pair answers refreshes. A failed refresh shows a bundled failure picture, so the
        // previous captcha is not left in place.
        if ("GET_VCODE_IMAGE_SUCCESS".equals(proxyEntity.getAction())) {
            Bitmap bitmap = (Bitmap) proxyEntity.getData();
            captchaDialog.setCaptchaImage(bitmap);
        } else if ("GET_VCODE_IMAGE_FAILED".equals(proxyEntity.getAction())) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_goku_imgcode_fail);
            captchaDialog.setCaptchaImage(bitmap);
        }
        if ("CHECK_VCODE_IMAGE_SUCCESS".equals(proxyEntity.getAction())) {
            Logger.trace("pp_set_number_yes_number");
            captchaDialog.dismissCaptcha();
            countDownButton.startCountDown();
        } else if ("CHECK_VCODE_IMAGE_INLEGAL".equals(proxyEntity.getAction())) {
            IMCustomToast.makeText(this, (String) proxyEntity.getData(), IMCustomToast.TYPE_FAIL).show();
        } else if ("CHECK_VCODE_IMAGE_NEGATIVE".equals(proxyEntity.getAction())) {
            imageKeyPresenter.requestVerifyImage(encryptKey, "GET_VCODE_IMAGE_SUCCESS", "GET_VCODE_IMAGE_FAILED");
            captchaDialog.onCheckFailed();
        } else if ("CHECK_VCODE_IMAGE_FAILED".equals(proxyEntity.getAction())) {
            imageKeyPresenter.requestVerifyImage(encryptKey, "GET_VCODE_IMAGE_SUCCESS", "GET_VCODE_IMAGE_FAILED");
            captchaDialog.onCheckFailed();
        }
        // On success the in-memory user info gets the verified flag and the trimmed number before
        // the screen closes; with no cached user info only the toast and finish happen.
        if("VERIFY_CODE_SUCCESS".equals(proxyEntity.getAction())){
            IMCustomToast.makeText(this, "验证成功了", IMCustomToast.TYPE_SUCCESS).show();
            UserInfo userInfo = User.getInstance().getUserInfo();
            if (userInfo != null) {
                userInfo.isPhoneIdentify = true;
                userInfo.phoneNum = phoneInput.getText().toString().trim();
            }
            finish();
        } else if("VERIFY_CODE_ERROR".equals(proxyEntity.getAction())){
            IMCustomToast.makeText(this, "验证码不对", IMCustomToast.TYPE_FAIL).show();
        } else if ("VERIFY_CODE_TIMEOUT".equals(proxyEntity.getAction())){
            IMCustomToast.makeText(this, "验证超时", IMCustomToast.TYPE_FAIL).show();
        } else if ("VERIFY_CODE_FAILED".equals(proxyEntity.getAction())) {
            IMCustomToast.makeText(this, "访问失败", IMCustomToast.TYPE_FAIL).show();
        }

    }

    /**
     * Passing the FIRST_ action names is what makes onResponse show the dialog for the initial
     * image.
     */
    private void requestImageCode(String key) {
        imageKeyPresenter.requestVerifyImage(key, "GET_VCODE_IMAGE_FIRST_SUCCESS", "GET_VCODE_IMAGE_FIRST_FAILED");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter is destroyed independently, and the null checks cover a destroy that
        // happens before onCreate assigned them.
        if (verifyPresenter != null) {
            verifyPresenter.destroy();
        }
        if (imageKeyPresenter != null) {
            imageKeyPresenter.destroy();
        }
        if (sendCodePresenter != null) {
            sendCodePresenter.destroy();
        }
    }
}
