/*
 * Drives a phone-number registration screen: the user requests an SMS verification code, types it
 * with a password, and submits, all through a RegisterProxy whose replies come back into
 * onResponse keyed by action string. When a code request answers with one particular error code,
 * an image-captcha dialog appears, and its answer plus a passport code are sent with a fresh
 * request. A successful code request starts a one-second countdown on a single-thread scheduler.
 * Each tick is wrapped as a ProxyEntity and posted to the same proxy callback handler, so label
 * changes pass through onResponse like network replies. A successful registration passes the
 * entered mobile and password to LoginActivity and finishes this screen.
 */
package com.dortefen.peipei.common.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.common.RegisterEntity;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.proxy.ProxyFactory;
import com.dortefen.peipei.common.proxy.RegisterProxy;
import com.dortefen.peipei.common.utils.RegexUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.component.IMRegisterImgAlert;
import com.dortefen.peipei.common.view.listener.AbsTextWatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity implements
		IMRegisterImgAlert.IRegisterClickListener {

	/**
	 * Action tag for countdown ticks posted by ScheduleTask, so onResponse can route them to
	 * disposeAuthCodeCount apart from proxy replies.
	 */
	private static final String ACTION_UPDATE_REGISTER_WAIT_TIME = "action_update_register_wait_time";

	private IMTextView mAuthCodeTV;

	private IMEditText mRegisterMobileET;

	private IMEditText mAuthocodeET;

	private IMEditText mRegisterPwdET;

	private IMButton mRegisterBT;

	private IMRelativeLayout mLoginRL;

	private RegisterProxy registerProxy;

	private IMRegisterImgAlert mRegisterAlert;

	private IMRegisterImgAlert.Builder mRegisterAlertBuilder;

	private Context mCtx;

	/**
	 * Passport code from the latest image-captcha reply; empty until such a reply arrives, and
	 * sent with every SMS code request, including a plain tap on the code label.
	 */
	private String passportVerifyCode = "";

	/**
	 * Countdown length in seconds; waitSeconds starts here and is put back here when a countdown
	 * ends.
	 */
	private static final int KEY_WAIT_INTERVAL = 60;

	/**
	 * Carried in the error code slot of a tick entity rather than as a real error: means the
	 * countdown has ended.
	 */
	private static final int MSG_WAHT_TIME_OVER = 10;

	/**
	 * Same slot: means another second passed and the label should show waitSeconds.
	 */
	private static final int MSG_WHAT_TIMING = 20;

	private ScheduledExecutorService mExecService;

	private ScheduleTask timerTask;

	/**
	 * Decremented on the scheduler thread by ScheduleTask and read when disposeAuthCodeCount draws
	 * the label.
	 */
	private int waitSeconds = KEY_WAIT_INTERVAL;

	private IMHeadBar headbar_register;

	private IMButton mRegisterMoblieClearIV;

	private IMImageView mRegisterAuthClearIV;

	private IMImageView mRegisterPwdClearIV;

	private IMImageView test;

	/**
	 * Static, so shared across instances; onDestroy clears both.
	 */
	public static String publicKey = "";
	public static String rsaKeyVersion;

	/**
	 * Flags read by enableRegister; hasMobile turns true only after a code request succeeds, the
	 * other two once their field gets any text, and nothing in this class sets them back to false.
	 */
	private boolean hasMobile = false;
	private boolean hasAuthCode = false;
	private boolean hasPwd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before setListener attaches to them; initializeData creates the
		// proxy that onClick later uses.
		super.onCreate(savedInstanceState);
		mCtx = this;
		initializeView();
		initializeData();
		setListener();
	}

	private void setListener() {
		mAuthCodeTV.setOnClickListener(this);
		mRegisterBT.setOnClickListener(this);
		mLoginRL.setOnClickListener(this);
		mRegisterMoblieClearIV.setOnClickListener(this);
		mRegisterAuthClearIV.setOnClickListener(this);
		mRegisterPwdClearIV.setOnClickListener(this);
		mRegisterMobileET.addTextChangedListener(new AbsTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				super.onTextChanged(s, start, before, count);
				// Each clear button is shown only while its field holds text.
				updateClear(s, mRegisterMoblieClearIV);
			}
		});

		mAuthocodeET.addTextChangedListener(new AbsTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				super.onTextChanged(s, start, before, count);
				updateClear(s, mRegisterAuthClearIV);
				if (s.length() > 0) {
					hasAuthCode = true;
				}
			}

		});

		mRegisterPwdET.addTextChangedListener(new AbsTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				super.onTextChanged(s, start, before, count);
				updateClear(s, mRegisterPwdClearIV);
				if (s.length() > 0) {
					hasPwd = true;
				}
			}
		});
	}

	/**
	 * Register button is enabled with the red background only when all three flags are set;
	 * otherwise it is disabled with the plain colour.
	 */
	private void enableRegister() {
		if (hasMobile && hasAuthCode && hasPwd) {
			mRegisterBT.setEnabled(true);
			mRegisterBT.setClickable(true);
			mRegisterBT
					.setBackgroundResource(R.drawable.light_red_button_background);
		} else {
			mRegisterBT.setEnabled(false);
			mRegisterBT.setClickable(false);
			mRegisterBT.setBackgroundColor(getResources().getColor(
					R.color.general_nextbutton_bg));
		}
	}

	private void updateClear(CharSequence s, View clearView) {
		if (s.length() > 0) {
			clearView.setVisibility(View.VISIBLE);
		} else {
			clearView.setVisibility(View.GONE);
		}
	}

	private void initializeData() {
		// Replies arrive through the activity's callback handler and reach onResponse; the public
		// key is fetched as soon as the screen opens.
		registerProxy = ProxyFactory.createProxy(RegisterProxy.class,
				getProxyCallbackHandler(), this);
		registerProxy.getRegisterPublicKey();
	}

	private void initializeView() {
		setContentView(R.layout.comm_activity_register);
		headbar_register = (IMHeadBar) findViewById(R.id.headbar_register);
		headbar_register.enableDefaultBackEvent(this);
		mRegisterMobileET = (IMEditText) findViewById(R.id.mRegisterMobileET);
		mAuthCodeTV = (IMTextView) findViewById(R.id.mAuthCodeTV);
		mAuthocodeET = (IMEditText) findViewById(R.id.mAuthocodeET);
		mRegisterPwdET = (IMEditText) findViewById(R.id.mRegisterPwdET);
		mRegisterBT = (IMButton) findViewById(R.id.mRegisterBT);
		mLoginRL = (IMRelativeLayout) findViewById(R.id.mLoginRL);
		mRegisterMoblieClearIV = (IMButton) findViewById(R.id.mRegisterMoblieClearIV);
		mRegisterAuthClearIV = (IMImageView) findViewById(R.id.mRegisterAuthClearIV);
		mRegisterPwdClearIV = (IMImageView) findViewById(R.id.mRegisterPwdClearIV);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.mAuthCodeTV:
				// The plain request sends an empty image code.
				registerProxy.getRegisterAuthCode(mRegisterMobileET.getText()
						.toString(), passportVerifyCode, "");
				break;
			case R.id.mRegisterMoblieClearIV:
				mRegisterMobileET.setText("");
				break;
			case R.id.mRegisterAuthClearIV:
				mAuthocodeET.setText("");
				break;
			case R.id.mRegisterPwdClearIV:
				mRegisterPwdET.setText("");
				break;
			case R.id.mRegisterBT:
				String moblie = mRegisterMobileET.getText().toString();
				String authoCode = mAuthocodeET.getText().toString();
				String pwd = mRegisterPwdET.getText().toString();
				// Registers only when isInputValid passes, which shows its own toast otherwise;
				// the code is read again from the field, the same text as authoCode.
				if (isInputValid(moblie, authoCode, pwd)) {
					registerProxy.doRegister(moblie, pwd, mAuthocodeET
							.getText().toString());
				}
				break;
			case R.id.mLoginRL:
				// Opens login with empty credentials and finishes this screen.
				login("", "");
			default:
				break;
		}

	}

	/**
	 * Checks emptiness in a fixed order and toasts only the first problem: an empty mobile
	 * outranks the rest, then an empty code, then an empty password. For example, mobile filled,
	 * code empty, password filled hits the sixth branch and asks for the code. True comes only
	 * from the final else.
	 */
	private boolean isInputValid(String moblie, String authoCode, String pwd) {
		boolean validate = false;
		if (StringUtils.isNullOrEmpty(moblie)
				&& StringUtils.isNullOrEmpty(authoCode)
				&& StringUtils.isNullOrEmpty(pwd)) {
			IMCustomToast.makeText(RegisterActivity.this, "手机号码不能为空",
					3).show();
		} else if (!StringUtils.isNullOrEmpty(moblie)
				&& StringUtils.isNullOrEmpty(authoCode)
				&& StringUtils.isNullOrEmpty(pwd)) {
			IMCustomToast.makeText(RegisterActivity.this, "验证码不能为空",
					3).show();
		} else if (StringUtils.isNullOrEmpty(moblie)
				&& !StringUtils.isNullOrEmpty(authoCode)
				&& StringUtils.isNullOrEmpty(pwd)) {
			IMCustomToast.makeText(RegisterActivity.this, "手机号码不能为空",
					3).show();
		} else if (StringUtils.isNullOrEmpty(moblie)
				&& StringUtils.isNullOrEmpty(authoCode)
				&& !StringUtils.isNullOrEmpty(pwd)) {
			IMCustomToast.makeText(RegisterActivity.this, "手机号码不能为空",
					3).show();
		} else if (!StringUtils.isNullOrEmpty(moblie)
				&& !StringUtils.isNullOrEmpty(authoCode)
				&& StringUtils.isNullOrEmpty(pwd)) {
			IMCustomToast.makeText(RegisterActivity.this, "密码不能为空",
					3).show();
		} else if (!StringUtils.isNullOrEmpty(moblie)
				&& StringUtils.isNullOrEmpty(authoCode)
				&& !StringUtils.isNullOrEmpty(pwd)) {
			IMCustomToast.makeText(RegisterActivity.this, "验证码不能为空",
					3).show();
		} else if (StringUtils.isNullOrEmpty(moblie)
				&& !StringUtils.isNullOrEmpty(authoCode)
				&& !StringUtils.isNullOrEmpty(pwd)) {
			IMCustomToast.makeText(RegisterActivity.this, "手机号码不能为空",
					3).show();
		} else if (!RegexUtil.isMobile(moblie)) {
			IMCustomToast.makeText(RegisterActivity.this, "请输入有效的手机号码",
					3).show();
		} else {
			validate = true;
		}
		return validate;
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		// Unknown actions are ignored here after the base class has seen the entity.
		String action = entity.getAction();
		if ("air.com.wuba.bangbang.common.proxy.RegisterProxy.get_register_auth_code".equals(action)) {
			disposeAuthoCode(entity);
			Logger.trace("get_securitycode_success");
		} else if ("air.com.wuba.bangbang.common.proxy.RegisterProxy.action_register_img_validatecode"
				.equals(action)) {
			disposeImgValidate(entity);
		} else if ("RegisterProxy.action_register".equals(action)) {
			disposeRegister(entity);
			Logger.trace("common_reg_success");
		} else if (ACTION_UPDATE_REGISTER_WAIT_TIME.equals(action)) {
			disposeAuthCodeCount(entity);
		}
	}

	private void disposeAuthCodeCount(ProxyEntity entity) {
		// The error code carries timer state set by ScheduleTask, not a server result.
		switch (entity.getErrorCode()) {
			case MSG_WAHT_TIME_OVER:
				// Dropping the task and executor lets the next startCount build fresh ones;
				// resetting waitSeconds makes the next countdown start at full length.
				if (timerTask != null) {
					timerTask = null;
				}
				if (mExecService != null) {
					mExecService.shutdown();
					mExecService = null;
				}
				waitSeconds = KEY_WAIT_INTERVAL;
				mAuthCodeTV.setClickable(true);
				mAuthCodeTV
						.setText(R.string.comm_get_authcode);
				break;
			case MSG_WHAT_TIMING:
				// Label is made unclickable for the countdown so no further code request can be
				// sent from it.
				mAuthCodeTV.setClickable(false);
				mAuthCodeTV.setText(waitSeconds
						+ "秒以后重新获取");
				break;
			default:
				break;
		}

	}

	private void disposeRegister(ProxyEntity entity) {
		// -1 means no usable reply. Otherwise the data is a HashMap: code "0" logs in with the
		// just-typed credentials, "23" adds a network toast, and other codes get only the errMsg
		// tip.
		if (entity.getErrorCode() != -1) {
			showTip(entity);
			String code = (String) ((HashMap) entity.getData()).get("code");
			if (code.equals("0")) {
				login(mRegisterMobileET.getText().toString(), mRegisterPwdET
						.getText().toString());
			} else if (code.equals("23")) {
				IMCustomToast.makeText(RegisterActivity.this, "网络异常，请稍后再试",
						3).show();
			}
		}
	}

	private void login(String mobile, String pwd) {
		// Login screen receives mobile, password and a source tag as extras; finish removes this
		// screen so back does not return here.
		Intent registerIntet = new Intent(RegisterActivity.this,
				LoginActivity.class);
		registerIntet.putExtra("register_mobile", mobile);
		registerIntet.putExtra("register_pwd", pwd);
		registerIntet.putExtra("from", "RegisterActivity");
		startActivity(registerIntet);
		finish();
	}

	private void disposeImgValidate(ProxyEntity entity) {
		if (entity.getErrorCode() != -1) {
			// First reply builds and shows the dialog; later replies, such as refreshes from
			// onAuthImgClick, only swap the image in the existing builder.
			RegisterEntity registerEntity = (RegisterEntity) entity.getData();
			passportVerifyCode = registerEntity.mPassportVerifyCode;
			Bitmap bitmap = registerEntity.mAuthImg;
			if (mRegisterAlert == null) {
				mRegisterAlertBuilder = new IMRegisterImgAlert.Builder(mCtx);
				mRegisterAlertBuilder.setAuthBitmap(bitmap);
				mRegisterAlertBuilder.setRegisterClickListener(this);
				mRegisterAlert = mRegisterAlertBuilder.create();
				mRegisterAlert.show();
			} else {
				mRegisterAlertBuilder.updateAuthImg(bitmap);
			}
		}
	}

	private void disposeAuthoCode(ProxyEntity entity) {
		if (entity.getErrorCode() != -1) {
			// Error code 0x00000060 skips the tip and asks for an image captcha instead; 0 starts
			// the countdown and sets hasMobile.
			if (entity.getErrorCode() != 0x00000060) {
				showTip(entity);
			}
			switch (entity.getErrorCode()) {
				case 0:
					startCount();
					hasMobile = true;
					break;
				case 0x00000060:
					registerProxy.getImageAuth();
					break;
				default:
					break;
			}
		}
	}

	private void startCount() {
		// Existing executor and task are reused; both are nulled when a countdown ends or the
		// screen is destroyed. Initial delay 0 makes the first tick run at once.
		if (mExecService == null) {
			mExecService = Executors.newScheduledThreadPool(1);
		}
		if (timerTask == null) {
			timerTask = new ScheduleTask();
		}
		mExecService.scheduleAtFixedRate(timerTask, 0, 1000,
				TimeUnit.MILLISECONDS);
	}

	private void showTip(ProxyEntity entity) {
		// Reply data must be a map holding an errMsg entry, which is shown as the toast text.
		Map<String, String> map = (Map<String, String>) entity.getData();
		String errMsg = map.get("errMsg");
		IMCustomToast.makeText(RegisterActivity.this, errMsg,
				3).show();
	}

	@Override
	public void onAuthImgClick() {
		// Requests a new captcha; the reply comes back through disposeImgValidate and updates the
		// open dialog.
		registerProxy.getImageAuth();
	}

	@Override
	public void onAuthAndGet(String imgAuthCode) {
		// Resends the code request with the captcha answer and the passport code from the image
		// reply, then closes the dialog.
		registerProxy.getRegisterAuthCode(mRegisterMobileET.getText()
				.toString(), passportVerifyCode, imgAuthCode);
		dimissAlert();
	}

	@Override
	public void onAlertDeleteClick() {
		dimissAlert();
	}

	/**
	 * Drops both the dialog and its builder so the next captcha reply builds a new dialog instead
	 * of updating this one.
	 */
	private void dimissAlert() {
		mRegisterAlert.dismiss();
		mRegisterAlert = null;
		mRegisterAlertBuilder = null;
	}

	/**
	 * Trace from 60: the first run, at once, makes it 59 and shows 59; the run that finds 1 sends
	 * time-over instead. So labels go 59 down to 1, then reset, over 60 runs about 59 seconds
	 * apart.
	 */
	private class ScheduleTask implements Runnable {

		@Override
		public void run() {
			Message msg = new Message();
			ProxyEntity pEntity = new ProxyEntity(
					ACTION_UPDATE_REGISTER_WAIT_TIME,
					-1, null);
			if (waitSeconds == 1) {
				pEntity.setErrorCode(MSG_WAHT_TIME_OVER);
				sendMsg(msg, pEntity);
				// Stops further ticks; disposeAuthCodeCount later shuts it down again and nulls
				// the field.
				mExecService.shutdown();
			} else {
				--waitSeconds;
				pEntity.setErrorCode(MSG_WHAT_TIMING);
				sendMsg(msg, pEntity);
			}
		}
	}

	private void sendMsg(Message msg, ProxyEntity pEntity) {
		// Entity rides in obj; what stays at its default value.
		msg.obj = pEntity;
		getProxyCallbackHandler().sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static key fields are cleared, and shutting down the scheduler cancels further periodic
		// ticks once the screen is gone.
		publicKey = "";
		rsaKeyVersion = "";
		if (timerTask != null) {
			timerTask = null;
		}
		if (mExecService != null) {
			mExecService.shutdown();
			mExecService = null;
		}

	}

}
