/*
 * Runs the app's startup: it shows an optional full-screen launch ad, loads configuration, then
 * moves through login by reacting to asynchronous proxy replies that all arrive in onResponse. The
 * config reply starts autoLogin, which picks a stored password login, a stored third-party login,
 * or the login page. Later replies such as the login result, REPORT_CHECK_SUCCESS, personal-info
 * results and profile updates move it on toward the main screen or sex selection. While the ad is
 * on, each forward step is delayed until adDisplayTime has passed since onCreate began, and
 * navigation asked for before the App is initialized is re-sent through a LaunchHandler one second
 * later.
 */
package com.dortefen.peipei.common.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.mipush.PushMessage;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.orm.ThirdLoginUserInfo;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.trace.logger.TraceService;
import com.dortefen.peipei.common.utils.operations.Advertisement;
import com.dortefen.peipei.common.utils.operations.Industry;
import com.dortefen.peipei.proguard.ErrorToast;
import com.dortefen.peipei.proguard.ToastStyle;
import com.dortefen.peipei.proguard.AppInitializer;
import com.dortefen.peipei.proguard.StartupCallback;
import com.dortefen.peipei.proguard.AdClickListener;
import com.dortefen.peipei.proguard.LoginPageRunnable;
import com.dortefen.peipei.proguard.DeviceLoginRunnable;
import com.dortefen.peipei.proguard.LaunchHandler;
import com.dortefen.peipei.proguard.LoginPresenter;
import com.dortefen.peipei.proguard.ConfigInfoPresenter;
import com.dortefen.peipei.proguard.ThirdLoginPresenter;
import com.dortefen.peipei.proguard.StartupManager;
import com.dortefen.peipei.proguard.EventBus;
import com.dortefen.peipei.proguard.EventMessage;
import com.dortefen.peipei.proguard.LoginInfo;
import com.dortefen.peipei.proguard.BindPresenter;
import com.dortefen.peipei.proguard.UploadPresenter;
import com.dortefen.peipei.proguard.DeviceUtil;
import com.dortefen.peipei.proguard.DensityUtil;
import com.dortefen.peipei.proguard.FileUtil;
import com.dortefen.peipei.proguard.PersonalInfoHelper;
import com.dortefen.peipei.proguard.PersonalInfoListener;
import com.dortefen.peipei.proguard.StringUtils2;
import com.dortefen.peipei.proguard.ThirdLoginUserStore;
import com.dortefen.peipei.proguard.LogUtil;
import com.dortefen.peipei.proguard.OperationsUtil;
import com.dortefen.peipei.proguard.BaseActivity;
import com.dortefen.peipei.proguard.AppProxy;

import java.io.File;
import java.util.List;

/**
 * 启动页/登陆之后的功能分发页面
 */
public class LaunchRealActivity extends BaseActivity implements PersonalInfoListener {
	/**
	 * 要传到首页的消息数据
	 */
	private PushMessage pushMessage = null;

	// 用来表示启动页广告页面展示的开始时间
	private long startTime;

	// 启动页广告
	private SimpleDraweeView operationsImage;
	/**
	 * Set by loadOperationsAd; when non-null with on equal to "1", autoLogin and the login-result
	 * branch delay their next step instead of moving on at once.
	 */
	private Advertisement advertisement;
	// 启动页广告展示时间，单位毫秒，默认3秒
	private long adDisplayTime;

	// 配置数据的相关事件处理类
	private ConfigInfoPresenter configPresenter;

	// 表示是否已经启动的一个值
	private static boolean launched = false;
	/**
	 * Created lazily on the first REPORT_CHECK_SUCCESS reply, and onThirdUserInfoChecked reuses
	 * that same instance.
	 */
	private UploadPresenter uploadPresenter;

	/**
	 * 登录逻辑的处理接口
	 */
	private LoginPresenter loginPresenter;
	private BindPresenter bindPresenter;
	/**
	 * Logs in with a stored third-party account when autoLogin finds no usable password login.
	 */
	private ThirdLoginPresenter autoLoginPresenter;
	/**
	 * Created on the first personal-info reply, success or fail, and reused after that.
	 */
	private PersonalInfoHelper personalInfoHelper;

	private static final String OPERATIONS = "Operations";

	/**
	 * Static accessors that let other classes reach this activity's private bind presenter,
	 * navigate and device-id login.
	 */
	public static BindPresenter getBindPresenter(LaunchRealActivity activity) {
		return activity.bindPresenter;
	}

	public static void navigate(LaunchRealActivity activity, int resRet,
			String data) {
		activity.navigate(resRet, data);
	}

	public static void startLoginWithDeviceId(LaunchRealActivity activity,
			String ppu) {
		activity.startLoginWithDeviceId(ppu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Base time for the ad: delays are computed as adDisplayTime minus the time elapsed since
		// here, so it is taken before any setup work.
		startTime = System.currentTimeMillis();
		App.isExit = false;
		App.isLaunched = true;

		AppInitializer.getInstance().init(getApplicationContext());

		super.onCreate(savedInstanceState);
		Intent splashIntent = getIntent();
		// A local notification tap is traced and uploaded before the duplicate check, so it is
		// recorded even when this instance finishes at once.
		if (splashIntent != null && splashIntent.hasExtra("from_local_push")) {
			TraceService.trace(this, "pp_push_native_click_android");
			TraceService.upload();
		}
		// launched is static and is cleared when the instance that set it is destroyed. Any later
		// instance created while it is set finishes immediately, leaving all presenters null.
		if (launched) {
			finish();
		} else {
			launched = true;
			setContentView(R.layout.activity_launch_real);
			// 读取配置页面信息
			configPresenter = new ConfigInfoPresenter(getProxyCallbackHandler(), this);

			// 初始化登录信息
			loginPresenter = new LoginPresenter(getProxyCallbackHandler(), this);
			bindPresenter = new BindPresenter(getProxyCallbackHandler());

			pushMessage = (PushMessage) getIntent().getSerializableExtra(
					"pushmessage");
			// 判断是否是小米推送启动的应用
			if (pushMessage != null) {
				LogUtil.d(getTag(),
						new Object[] { "小米通知启动应用，通知消息ID："
								+ pushMessage.getMessageId() });
			} else {
				LogUtil.d(getTag(), new Object[] { "正常启动应用" });
			}

			LogUtil.d(getTag(), new Object[] { "未登录，显示launch画面进行登录" });
			// 根据本地推送类型跳转到找人或找工作首页
			if (splashIntent != null && splashIntent.hasExtra("local_type")) {
				// local_type replaces any pushmessage extra: 1 targets peipei_friend, 2 targets
				// peipei_job, and any other value leaves a PushMessage with no target.
				int localType = splashIntent.getIntExtra("local_type", 0);
				pushMessage = new PushMessage();
				if (localType == 1) {// 找人首页
					pushMessage.setTarget("peipei_friend");
				} else if (localType == 2) {// 找工作首页
					pushMessage.setTarget("peipei_job");
				}
			}
			// The ad is loaded before the config requests, so advertisement and adDisplayTime are
			// already set when later replies read them.
			loadOperationsAd();

			configPresenter.loadConfig();
			configPresenter.loadOperationsConfig();
			configPresenter.checkTopicTipUpdate();

			autoLoginPresenter = new ThirdLoginPresenter(getProxyCallbackHandler(), this);

			StartupManager.getInstance().attach(this);

			StartupManager.getInstance().setCallback(new StartupCallback(this));
			((IMImageView) findViewById(R.id.image_360)).setVisibility(View.GONE);
		}
	}

	/**
	 * 加载启动页广告信息，解析图片地址中的参数，设置广告内容和显示时间
	 */
	private void loadOperationsAd() {
		advertisement = OperationsUtil.getAdvertisement(this, Industry.AdvertisementsType.AD_5, "4");
		LogUtil.d(OPERATIONS, new Object[] { "mAdvertisement=" + advertisement });
		// The ad is shown only when on equals "1" and a picture URL exists; otherwise
		// advertisement may still be non-null but no view or timing is set here.
		if (advertisement != null && "1".equals(advertisement.getOn())) {
			String picUrl = advertisement.getPicUrl();
			LogUtil.d(OPERATIONS, new Object[] { "ad 5 pic url is " + picUrl });
			if (picUrl != null) {
				operationsImage = (SimpleDraweeView) findViewById(R.id.operations_image);
				if (operationsImage != null) {
					// Sized to the full screen width and the screen height minus the status bar.
					operationsImage.setLayoutParams(new FrameLayout.LayoutParams(
							DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this)
									- DensityUtil.getStatusBarHeight(this)));
					operationsImage.setImageURI(Uri.parse(picUrl));
				}

				// Both settings come from query parameters of the picture URL itself.
				String isClick = OperationsUtil.getUrlParam(picUrl, "isclick");
				String showTime = OperationsUtil.getUrlParam(picUrl, "showtime");
				Log.d(OPERATIONS, "initOperationsAd5: showtime = " + showTime);

				// showtime is in seconds: showtime=5 gives 5000 ms, and a missing or non-numeric
				// value gives 3000. If the ad is on but picUrl is null this block is skipped and
				// adDisplayTime stays 0, so later delays are 0 minus the elapsed time, which is
				// negative and makes the posted task due at once.
				if (showTime == null) {
					adDisplayTime = 3000L;
				} else {
					try {
						adDisplayTime = Long.parseLong(showTime) * 1000L;
					} catch (Exception e) {
						e.printStackTrace();
						adDisplayTime = 3000L;
					}
				}

				// The click handler is attached only when isclick is "1" and the view was found.
				if ("1".equals(isClick) && operationsImage != null) {
					operationsImage.setOnClickListener(new AdClickListener(this));
				}
			}
		}
	}

	/**
	 * 登录操作
	 */
	private void autoLogin() {
		// 取配置文件中的用户名，判断
		LoginInfo loginInfo = loginPresenter.getLoginInfo();
		// 取第三方登录的用户信息
		ThirdLoginUserInfo userInfo = ThirdLoginUserStore.getAutoLoginUser(this);

		String userName = loginInfo.getUserName();
		String psd = loginInfo.getPassword();
		// 登录类型
		int loginType;
		// A missing or non-numeric type becomes -1, which rules out the password login below.
		try {
			loginType = Integer.parseInt(loginInfo.getLoginType());
		} catch (Exception e) {
			e.printStackTrace();
			loginType = -1;
		}
		boolean autoLogin = loginInfo.isAutoLogin();

		// Three outcomes in priority order: password login needs a non-empty user name and
		// password, a parsed type and auto-login set; failing that, a stored third-party user with
		// auto-login; failing both, the login page.
		if (!StringUtils2.isEmpty(userName) && !StringUtils2.isEmpty(psd)
				&& loginType != -1 && autoLogin) {
			LogUtil.d(getTag(), new Object[] { "开始自动登录，当前用户：", userName });
			loginPresenter.login(userName, psd, loginType);
		} else if (userInfo != null && userInfo.isAutoLogin()) {
			autoLoginPresenter.login(userInfo.getType(), userInfo.getOpenid(),
					userInfo.getUsername(), userInfo.getAccessToken());
		} else {
			LogUtil.d(getTag(), new Object[] { "没有记住密码的情况，直接跳转到登录页面" });

			if (advertisement != null
					&& advertisement.getOn().equals("1")) {
				// The login page waits for the rest of the ad time: with adDisplayTime 3000 and
				// 1200 ms elapsed since onCreate, the delay is 1800 ms.
				new Handler().postDelayed(new LoginPageRunnable(this), adDisplayTime
						- (System.currentTimeMillis() - startTime));
			} else {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent, true);
				finish();
			}
		}
	}

	private void startLoginWithDeviceId(String ppu) {
		// Logs in with the id from DeviceUtil through the same login presenter.
		String deviceId = DeviceUtil.getDeviceId(this);
		loginPresenter.loginWithDeviceId(deviceId);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// Every proxy reply is routed here by its action string; what the error code means depends
		// on the action.
		String action = entity.getAction();
		int resRet = entity.getErrorCode();

		if (action.equals("action_get_config")) {// 从启动页面走过来的配置读取
			// The config reply starts autoLogin through navigate(1), which waits until the App is
			// initialized.
			navigate(1, null);
		} else if (action
				.equals("com.dortefen.peipei.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT")) {// 登录
			// 处理登录后的结果消息
			LogUtil.d(getTag(), new Object[] { "登录服务返回处理结果：", resRet });
			// 0 means the login succeeded; any other code shows the error through navigate(2) and
			// closes this screen.
			if (resRet == 0) {
				// 启动页广告显示逻辑,延时启动主页面
				if (advertisement != null
						&& advertisement.getOn().equals("1")) {
					// Same remaining-ad-time delay as in autoLogin, applied before the device-id
					// login.
					new Handler().postDelayed(new DeviceLoginRunnable(this, entity),
							adDisplayTime
									- (System.currentTimeMillis() - startTime));
				} else {
					startLoginWithDeviceId(entity.getData().toString());
				}
			} else {
				navigate(2, null);
				finish();
			}
		} else if (action.equals("ThirdLoginProxy.CHECK_BIND_ERR")) {// 获取绑定情况
			// Only -1 is acted on; other codes for this action are ignored.
			if (resRet == -1) {
				navigate(3, (String) entity.getData());
				finish();
			}
		} else if (action.equals("ThirdLoginProxy.CHECK_BIND_FAILED")) {// 检查绑定失败
			ErrorToast.makeText(this, R.string.login_ppu_error, ToastStyle.ERROR).show();
			startActivity(new Intent(this, LoginActivity.class));
			LogUtil.trace("pp_login_fail", "",
					"errorMsg",
					"CHECK_BIND_FAILED");
			finish();
		} else if ("GET_OPERATIONS_CONFIG"
				.equals(action)) {
			// 运营配置无需处理
		} else if (action.equals("REPORT_CHECK_SUCCESS")) {
			if (uploadPresenter == null)
				uploadPresenter = new UploadPresenter(
						getProxyCallbackHandler(), this);
			uploadPresenter.requestPersonalInfo();
		} else if (action.equals("REPORT_CHECK_FAILED")) {
			// finish is requested first; showIllegalUserLogin then turns off auto-login and opens
			// the login page. The reply data is used as the message only when it is a String.
			finish();
			if (entity.getData() != null
					&& entity.getData() instanceof String) {
				showIllegalUserLogin((String) entity.getData());
			} else {
				showIllegalUserLogin(null);
			}
		} else if (action
				.equals("check_topictip_update")) {
			if (resRet == 0 && entity.getData() != null) {
				// The reply data is placed in the zip file name, and any existing tip_topic folder
				// under the app files dir is deleted before the download is requested.
				String topicZipUrl = "https://assets.example/mobile/static/pic/topic_image_"
						+ entity.getData() + ".zip";
				File file = new File(getFilesDir().getAbsolutePath()
						+ "/tip_topic");
				if (file.exists()) {
					FileUtil.delete(file);
				}
				LogUtil.trace("pp_source_version_load_succ");
				configPresenter.downloadTopicTip(topicZipUrl);
			}
		} else if ("GET_PERSONAL_INFO_SUCCESS".equals(action)) {
			// Both personal-info outcomes run the same check; the helper receives this activity,
			// which implements PersonalInfoListener.
			if (personalInfoHelper == null) {
				personalInfoHelper = new PersonalInfoHelper();
			}
			personalInfoHelper.check(this);
		} else if ("GET_PERSONAL_INFO_FAIL".equals(action)) {
			if (personalInfoHelper == null) {
				personalInfoHelper = new PersonalInfoHelper();
			}
			personalInfoHelper.check(this);
		} else if ("INIT_USER_DATA_SUCCESS".equals(action)
				|| "SET_PERSONAL_INFO_SUCCESS".equals(action)) {
			// Profile creation or update ends in loginSuccess whether it succeeded or failed, so a
			// failed update does not keep the user out of the app.
			loginSuccess();
		} else if ("INIT_USER_DATA_FAILED".equals(action)
				|| "SET_PERSONAL_INFO_FAIL".equals(action)) {
			loginSuccess();
		}
	}

	/**
	 * Receives the delayed messages from navigate: what equals resCode, and for code 3 the bundle
	 * carries data under the key "data".
	 */
	Handler handler = new LaunchHandler(this);

	/**
	 * 根据配置信息结果进行相应页面的跳转
	 */
	private void navigate(int resCode, String data) {
		App app = (App) getApplication();
		// Nothing navigates until the App reports it is initialized; code 1 starts auto-login, 2
		// shows the login error and opens the login page, 3 opens the login page with the
		// bind-error flag and data.
		if (App.isInitialized()) {
			switch (resCode) {
				case 1:
					autoLogin();
					break;
				case 2:
					ErrorToast.makeText(this, R.string.login_ppu_error, ToastStyle.ERROR).show();
					LogUtil.trace("pp_login_fail", "", "errorMsg", "登录失败");
					startActivity(new Intent(this, LoginActivity.class));
					break;
				case 3:
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.putExtra("ThirdLoginProxy.CHECK_BIND_ERR", true);
					loginIntent.putExtra("ThirdLoginProxy.CHECK_BIND_ERR_DATA", data);
					LogUtil.trace("pp_login_fail", "", "errorMsg", "CHECK_BIND_ERR");
					startActivity(loginIntent);
					break;
				default:
					break;
			}
		} else {
			// 应用尚未初始化完成，延时重试
			switch (resCode) {
				case 1:
				case 2:
					handler.sendEmptyMessageDelayed(resCode, 1000);
					break;
				case 3:
					Message message = new Message();
					Bundle messageBundle = new Bundle();
					messageBundle.putString("data", data);
					message.what = 3;
					message.setData(messageBundle);
					handler.sendMessageDelayed(message, 1000);
					break;
				default:
					break;
			}
		}

	}

	@Override
	public void onPersonalInfoChecked(boolean success) {
		// A passing check goes to the main screen; a failing one goes to sex selection.
		if (success) {
			loginSuccess();
		} else {
			goToSelectSex();
		}
	}

	@Override
	public void onThirdUserInfoChecked(boolean success, User.ThirdUserInfo info) {
		if (success) {
			loginSuccess();
		} else {
			// With third-party info, an existing personal profile gets only its sex updated,
			// otherwise a new profile is built from nickname, sex, birthday, hometown and
			// industry; the resulting SET or INIT reply then calls loginSuccess. Without info the
			// user picks a sex by hand.
			if (info != null) {
				if (User.getInstance().getPersonalInfo() != null) {
					uploadPresenter.setPersonalInfo(null, null, null, info.sex,
							null, null, null, null);
				} else {
					uploadPresenter.initUserData(info.nickName, info.sex, null,
							info.birthday, info.hometown, info.industry);
				}
			} else {
				goToSelectSex();
			}
		}
	}

	private void goToSelectSex() {
		setOnBusy(false);
		SelectSexTypeActivity.start(this);
		finish();
	}

	private void loginSuccess() {
		setOnBusy(false);
		LogUtil.trace("pp_login_success");
		// Hands pushMessage, which may be null or set from local_type, to startMain before closing
		// this screen.
		AppProxy appProxy = new AppProxy(getProxyCallbackHandler(), this);
		appProxy.startMain(pushMessage);
		finish();
	}

	/**
	 * 非法用户登录处理逻辑
	 *
	 * @param contents
	 */
	private void showIllegalUserLogin(String contents) {
		// A non-empty openId means a third-party session: the first stored entry with the same
		// openid loses auto-login and the whole list is saved back; otherwise the saved password
		// login info loses auto-login. Either way autoLogin will not sign this account in on the
		// next launch.
		if (!TextUtils.isEmpty(User.getInstance().getOpenId())) {
			List<ThirdLoginUserInfo> userInfos = ThirdLoginUserStore.getAll(this);
			for (ThirdLoginUserInfo thirdLoginUserInfo : userInfos) {
				if (TextUtils.equals(thirdLoginUserInfo.getOpenid(),
						User.getInstance().getOpenId())) {
					thirdLoginUserInfo.setAutoLogin(false);
					break;
				}
			}
			ThirdLoginUserStore.saveAll(this, userInfos);
		} else {
			LoginPresenter presenter = new LoginPresenter(null, this);
			LoginInfo loginInfo = presenter.getLoginInfo();
			loginInfo.setAutoLogin(false);
			presenter.saveLoginInfo(loginInfo);
		}

		// The event is posted and flushed before the login page is started.
		EventBus.getInstance().post("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA",
				new EventMessage());
		EventBus.getInstance().flush();
		Intent intent = new Intent(this, LoginActivity.class);
		// The login page gets the illegal-user flag and the message, which may be null.
		intent.putExtra("isIllegalUser", true);
		intent.putExtra("illegalMessage", contents);
		startActivity(intent);
		App.isLogin = false;
	}

	@Override
	protected void onDestroy() {
		// Only the instance that passed the launched check has a loginPresenter, so a duplicate
		// instance leaves the flag set.
		if (loginPresenter != null) {
			loginPresenter.destroy();
			launched = false;
		}
		if (configPresenter != null) {
			configPresenter.destroy();
		}
		if (uploadPresenter != null) {
			uploadPresenter.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the task to the background instead of finishing, so this activity stays alive
		// for the pending replies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
