/*
 * Binds a third-party account to a native account. The open id, access token, expiry and platform
 * type come from the launching intent. The user types a username and password and picks an
 * industry. A tap on the finish button first runs the native HTTP login, and only when that
 * succeeds asks the third-party proxy to bind using the uid now held by the User singleton.
 * Results that arrive through onResponse with the PPU result action either run the
 * industry-specific post-login step and close the screen, or show an error.
 */
package com.dortefen.peipei.common.login.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.proxy.HttpLoginProxy;
import com.dortefen.peipei.common.login.proxy.ThirdLoginProxy;
import com.dortefen.peipei.common.login.special.ISpecialProxy;
import com.dortefen.peipei.common.login.special.SpecialProxyFactory;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.CommonReportLogData;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.proxy.IndustryProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;

public class BindNativeAccountActivity extends BaseActivity implements IActionSheetListener {

	private IMEditText mUsername;
	private IMEditText mPassword;
	private IMTextView mSelectRole;
	private IMButton mLoginCompleteButton;
	private IMHeadBar mHeadbar;
	private IMImageView mCleanUserName;
	private IMImageView mCleanPassWord;
	/**
	 * Time of the last accepted finish-button tap, used for a 1500 ms debounce; 0 lets the first
	 * tap through.
	 */
	private long mLastClick;
	private String[] mIndustryOption;
	private ActionSheet mActionSheet;
	/**
	 * Index of the chosen industry, set only from the action sheet; the finish button refuses to
	 * proceed until a choice has replaced the prompt label.
	 */
	private int mIndustryValue;
	private String mOpenid = "";
	private String mAccessToken;
	private long mExpiresin;
	private int mType;

	private HttpLoginProxy mLoginProxy;
	private ThirdLoginProxy mThirdLoginProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_native_account);
		findView();

		initView();
		initListener();

		// Extras are read after the listeners are set, but they are only used on a finish tap. A
		// missing expiry becomes 0.
		mOpenid = getIntent().getStringExtra("open_id");
		mAccessToken = getIntent().getStringExtra("access_token");
		mExpiresin = getIntent().getLongExtra("expirein", 0);
		mType = ThirdLoginProxy.getType(getIntent().getStringExtra("flat_type"));
	}

	private void findView() {
		mUsername = (IMEditText) findViewById(R.id.username);// 用户账号
		mPassword = (IMEditText) findViewById(R.id.password);
		mSelectRole = (IMTextView) findViewById(R.id.select_role); // 行业选择
		mLoginCompleteButton = (IMButton) findViewById(R.id.login_complete_button);
		mHeadbar = (IMHeadBar) findViewById(R.id.headbar);
		mCleanUserName = (IMImageView) findViewById(R.id.clean_username);
		mCleanPassWord = (IMImageView) findViewById(R.id.clean_password);
	}

	private void initView() {
		mIndustryOption = IndustryProxy.getIndustryString(this);
		// Both proxies get the same callback handler from getProxyCallbackHandler.
		mThirdLoginProxy = new ThirdLoginProxy(getProxyCallbackHandler(), this);
		mLoginProxy = new HttpLoginProxy(getProxyCallbackHandler(), this);
	}

	private void initListener() {
		mSelectRole.setOnClickListener(this);
		mLoginCompleteButton.setOnClickListener(this);
		mHeadbar.setOnBackClickListener(new IMHeadBar.IOnBackClickListener() {

			@Override
			public void onBackClick(View v) {
				finish();
			}
		});
		mUsername.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the username empties the password field, so the password shown
				// always belongs to the current username.
				mPassword.setText("");
				// Each clear icon is shown only while its field has text.
				if (!TextUtils.isEmpty(s)) {
					mCleanUserName.setVisibility(View.VISIBLE);
				} else {
					mCleanUserName.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mCleanUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mUsername.getText().toString())) {
					mUsername.setText("");
				}
			}
		});
		mPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					mCleanPassWord.setVisibility(View.VISIBLE);
				} else {
					mCleanPassWord.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mCleanPassWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mPassword.getText().toString())) {
					mPassword.setText("");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.select_role: // 选择行业
			mActionSheet = ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(mIndustryOption).setCancelableOnTouchOutside(true)
					.setListener(this).show();
			break;
		case R.id.login_complete_button: // 登录按钮
			// Taps within 1500 ms of the last accepted one are ignored. For example, accepted at
			// t=1000, a tap at t=2000 is dropped because 1000 is not > 1500. The time is recorded
			// before validation, so a tap that fails validation still starts the window.
			if (System.currentTimeMillis() - mLastClick > 1500) {
				mLastClick = System.currentTimeMillis();
				final String username = mUsername.getText().toString();
				final String password = mPassword.getText().toString();

				if (TextUtils.isEmpty(username)) {
					Crouton.makeText(this, getString(R.string.bind_third_login_username_not_null), Style.ALERT).show();
				} else if (TextUtils.isEmpty(password)) {
					Crouton.makeText(this, getString(R.string.bind_third_login_password_not_null), Style.ALERT).show();
				} else if (TextUtils.equals(mSelectRole.getText().toString(), getString(R.string.please_choose))) {
					Crouton.makeText(this, getString(R.string.please_choose), Style.ALERT).show();
				} else {
					Logger.trace(CommonReportLogData.LOGIN3RD_BIND_FINISH_BTN);
					mLoginProxy.login(username, password, new HttpLoginProxy.LoginCallback() {

						@Override
						public void onSuccess(String code) {
							// The uid is read from the User singleton after the native login has
							// reported success. The username and industry index are sent along
							// with the third-party token data.
							mThirdLoginProxy.thirdLoginBind(mOpenid, User.getInstance().getUid(), mType, mAccessToken, username,mIndustryValue,mExpiresin);
						}

						@Override
						public void onFailure(String content) {
							// Shows the same username/password error whatever content the failure
							// carries.
							Crouton.makeText(BindNativeAccountActivity.this,getString(R.string.bind_third_login_username_password_error), Style.ALERT).show();
							
						}
					});
				}
			}
			break;
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {

		int responseCode = entity.getErrorCode();

		if (TextUtils.equals(entity.getAction(), "com.dortefen.peipei.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT")) {
			// Cleared for every result of this action, before the code is checked.
			User.getInstance().setIsAotuLogin(false);
			switch (responseCode) {
			case 0:
				// Code 0 is success. The post-login handler is chosen by the current user's
				// industry id, and the screen closes after it runs.
				ISpecialProxy proxy = SpecialProxyFactory.create(User.getInstance().getIndustryID(),
						getProxyCallbackHandler(), BindNativeAccountActivity.this);
				Logger.trace("login_success");
				proxy.httpLoginSuccess(null);
				finish();
				break;
			case ResultCode.FAIL_LOGIN:
				setOnBusy(false);
				String errorMsg = "";
				// Shows the response data's text, or a fixed login error when there is no data or
				// its text is empty.
				if (entity.getData() != null) {
					errorMsg = entity.getData().toString();
				}
				if (errorMsg.equals("")) {
					errorMsg = getResources().getString(R.string.login_ppu_error);
				}
				Crouton.makeText(this, errorMsg, Style.ALERT).show();
				setOnBusy(false);
				Logger.trace("login_fail", "", "errorMsg", errorMsg);
				break;
			default:
				// Any other code only clears the busy state.
				setOnBusy(false);
				break;
			}
		}
	}

	@Override
	public void onDismiss(Fragment source, boolean cancel) {
		// mActionSheet is set when the sheet is shown from the industry label.
		mActionSheet.dismiss();
	}

	@Override
	public void onOtherButtonClick(Fragment source, int which) {
		// which indexes the same mIndustryOption array given to the sheet. The stored value is
		// that label's index in IndustryProxy.getListData, looked up by getIndex.
		String select = mIndustryOption[which];
		mSelectRole.setText(select);
		mIndustryValue = IndustryProxy.getIndex(select, IndustryProxy.getListData(this));
	}
}
