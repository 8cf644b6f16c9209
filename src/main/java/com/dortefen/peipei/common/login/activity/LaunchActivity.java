/*
 * Runs the app's launch screen: it sets up system parameters, starts the config, location and
 * operations-config requests, and logs in from saved data without asking the user. Replies from
 * the proxies all come back through onResponse as ProxyEntity actions and drive a chain of steps.
 * The config reply calls login(), which does one of three things: a saved password login, a check
 * of a saved third-party binding, or opening LoginActivity. A password login then goes through a
 * device report check before handing off to the industry-specific proxy. A static flag keeps a
 * second launch instance from running this flow twice.
 */
package com.dortefen.peipei.common.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alnolin.clientlog.LegoClientLog;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.SystemInitialiser;
import com.dortefen.peipei.common.login.proxy.HttpLoginProxy;
import com.dortefen.peipei.common.login.proxy.LaunchProxy;
import com.dortefen.peipei.common.login.proxy.ThirdLoginProxy;
import com.dortefen.peipei.common.login.special.ISpecialProxy;
import com.dortefen.peipei.common.login.special.SpecialProxyFactory;
import com.dortefen.peipei.common.mipush.PushMessage;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.ThirdLoginUserInfo;
import com.dortefen.peipei.common.model.orm.UserInfo;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.proxy.OperationsProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.trace.logger.TraceService;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.ThirdLoginUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.utils.operations.Advertisement;
import com.dortefen.peipei.common.view.activity.BaseActivity;

import java.io.File;
import java.util.List;

/**
 * 启动时的一些初始化
 * <p>
 * 1.短时间内多次启动，会出现多个欢迎页问题，解决办法：在该Activity中添加一个静态标志位，在onCreate方法中，首先判断是否已设置这个标志位，如果已设置，那么就finish掉这个Activity <br>
 * 2.检测登陆：有记住的账号时自动登录，否则跳转到登录页面
 */
public class LaunchActivity extends BaseActivity {

    private static final long mDefaultTime = 3000;
    private IMImageView mOperationsView;
    private LaunchProxy mLaunchProxy;
    private HttpLoginProxy mLoginProxy;
    private OperationsProxy mOperationsProxy;
    private IMImageView mLaunchActivity;
    private IMAlert mAlert;
    private long startTime;
    /**
     * Shared by all instances of this activity. It is set by the first instance that gets past the
     * check in onCreate. It is cleared in onDestroy only by that same instance.
     */
    private static boolean mInitialized = false; //用于解决多次点击Launcher图标时，出现多个欢迎页的问题
    /**
     * Carries the push target into httpLoginSuccess after a successful login. It stays null on a
     * normal launch.
     */
    private PushMessage pushMessage = null;
    private ThirdLoginProxy mThirdLoginProxy;
    private Advertisement mAdvertisement;
    private long mShowTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before anything else so the delayed branches can subtract the time already spent
        // from mShowTime.
        startTime = System.currentTimeMillis();

        App.isClickOperationsImage = false;
        App.isLive = true;
        //初始化系统参数
        SystemInitialiser.getInstance().initSystemParametersInMainProgress(getApplicationContext());

        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        // This runs before the mInitialized check, so a click on a local push is traced even when
        // this instance then closes itself as a duplicate.
        if (it != null && it.hasExtra("from_local_push"))
        {
        	TraceService.trace(this, "push_native_click_android");
        	TraceService.uploadNow();
        }

        // A duplicate instance finishes here without creating mLaunchProxy. Because of that, its
        // onDestroy leaves the flag set for the instance that is still running.
        if (mInitialized) {
            finish();
        } else {
            //初始化登陆UI
            mInitialized = true;

            setContentView(R.layout.activity_launch);
            mLaunchProxy = new LaunchProxy(getProxyCallbackHandler(), this);
            mLoginProxy = new HttpLoginProxy(getProxyCallbackHandler(), this);
            mOperationsProxy = new OperationsProxy(getProxyCallbackHandler());

            /** 获取小米通知的参数 **/
            pushMessage = (PushMessage) getIntent().getSerializableExtra("pushmessage");
            if (pushMessage != null) {
                Logger.d(getTag(), "小米通知启动应用，通知消息ID：" + pushMessage.getMessageId());
            } else {
                Logger.d(getTag(), "正常启动应用");
            }
            Logger.d(getTag(), "未登录，显示launch画面进行登录");
            // A local_type extra replaces any pushMessage read above. Value 1 targets the friend
            // page and 2 the job page. Any other value, including the default 0, leaves a
            // PushMessage with no target.
            if (it != null && it.hasExtra("local_type")) {
                int localType = it.getIntExtra("local_type", 0);
                pushMessage = new PushMessage();
                if (localType == 1) {
                    pushMessage.setTarget("peipei_friend");
                } else if (localType == 2) {
                    pushMessage.setTarget("peipei_job");
                }
            }

            // Login is not started here. It begins only when the action_get_config reply reaches
            // onResponse.
            mLaunchProxy.getConfig();
            mLaunchProxy.getAppFunctionConfig();
            mLaunchProxy.getSourceVersionConfig();


            mThirdLoginProxy = new ThirdLoginProxy(getProxyCallbackHandler(), this);

            //获取定位信息
            IMLocaltionService.getInstance().init(this);
            // Both callbacks do the same two things, so the operations config request and the log
            // client setup happen whether or not a location is found. On failure, initLegoClient
            // reads whatever values the location service already holds.
            IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {
                @Override
                public void onSuccess(LocationInfo locationInfo) {
                    /* 获取运营配置 */
                    mOperationsProxy.getOperationsConfig();
                    // 初始化 lego
                    initLegoClient();
                }

                @Override
                public void onFailure(int code) {
                    mOperationsProxy.getOperationsConfig();
                    initLegoClient();
                }
            });

            IMImageView img360 = (IMImageView) findViewById(R.id.image_360);

            img360.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化 lego 日志上报平台
     */
    private void initLegoClient() {
        // Concatenating with an empty string turns the numeric coordinates into text. cityId stays
        // empty when the service has no last location.
        String latitude = IMLocaltionService.getInstance().getmLatitude() + "";
        String longitude = IMLocaltionService.getInstance().getmLongtitude() + "";
        String cityId = "";
        if (IMLocaltionService.getInstance().getmLastLocationInfo() != null) {
            cityId = IMLocaltionService.getInstance().getmLastLocationInfo().getCityId();
        }
        String appId = "YOUR_LEGO_APP_ID";
        String deviceid = SharedPreferencesUtil.getInstance(this).getString("first_installed");
        String productId = "1";
        String channelId = AndroidUtil.getChannel(this);
        String softVersion = AndroidUtil.getVersionName(this);
        String cateId = "";
        LegoClientLog.getInstance(this).initParams(appId, deviceid, productId, channelId, softVersion, latitude, longitude, cityId, cateId);
    }

    /**
     * Picks the first login route whose saved data is complete. If none fits, it opens
     * LoginActivity. The saved password account takes priority over the latest third-party
     * account.
     */
    private void login() {
        UserInfo userInfo = mLoginProxy.getHistoryUserInfo();
        ThirdLoginUserInfo thirdUserInfo = ThirdLoginUtils.getLatestThirdLoginUserInfo(this);

        String account = userInfo.getAccount();
        String pwd = userInfo.getPassword();
        int industryid = -1;
        // A null or non-numeric industry id throws and is caught, leaving -1. For example, "abc"
        // gives -1, which turns off password auto-login even when the account and password are
        // saved.
        try {
            industryid = Integer.parseInt(userInfo.getIndustryid());
        } catch (Exception e) {
            industryid = -1;
            e.printStackTrace();
        }
        boolean autologin = userInfo.getIsautologin();

        if (!StringUtils.isNullOrEmpty(account) && !StringUtils.isNullOrEmpty(pwd) && industryid != -1
                && autologin) {
            Logger.d(getTag(), "开始自动登录，当前用户：", account);
            mLoginProxy.startLogin(account, pwd, industryid);
        } else if (thirdUserInfo != null && thirdUserInfo.isAutoLogin()) {
            mThirdLoginProxy.checkBindInLaunch(thirdUserInfo.getType(), thirdUserInfo.getOpenid(), thirdUserInfo.getUsername());
        } else {
            Logger.d(getTag(), "没有记住密码的情况，直接跳转到登录页面");
            // When the advertisement switch is "1", opening the login page waits until mShowTime
            // has passed since startTime. With mShowTime 3000 and 1200 ms already spent, the delay
            // is 1800 ms. A negative delay makes the Handler run the task as soon as it can.
            if (mAdvertisement != null && mAdvertisement.getOn().equals("1")) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(LaunchActivity.this, LoginActivity.class), true);
                        LaunchActivity.this.finish();
                    }
                }, mShowTime - (System.currentTimeMillis() - startTime));

            } else {
                startActivity(new Intent(this, LoginActivity.class), true);
                finish();
            }
        }
    }

    /**
     * The action string is not used. The login continues through the device report check, whose
     * reply comes back as REPORT_CHECK_SUCCESS or REPORT_CHECK_FAILED.
     */
    private void loginSuccess(String action) {
        mLoginProxy.reportCheck(AndroidUtil.getDeviceId(this));
    }

    /**
     * Turns off auto-login for the account that was rejected, closes the other screens, and opens
     * the login page with the rejection message. If a third-party user id is set, only the
     * matching saved third-party entry is changed. Otherwise the saved password account is
     * changed.
     */
    private void exitAction(String message) {
        if (!TextUtils.isEmpty(User.getInstance().getmThirdUserId())) {
            ThirdLoginUtils.cancelAuthorize();
            List<ThirdLoginUserInfo> infos = ThirdLoginUtils.getThirdLoginUserList(this);
            // Only the first entry whose openid matches is changed. The whole list is then saved
            // back, even when nothing matched.
            for (ThirdLoginUserInfo info : infos) {
                if (TextUtils.equals(info.getOpenid(), User.getInstance().getmThirdUserId())) {
                    info.setAutoLogin(false);
                    break;
                }
            }
            ThirdLoginUtils.saveUserinfoIntoList(this, infos);
            //查询到失效用户后，关闭此用户的自动登录
        } else {
            // A proxy with no callback handler is used here only to read and write the saved
            // account.
            HttpLoginProxy loginProxy = new HttpLoginProxy(null, this);
            UserInfo userInfo = loginProxy.getHistoryUserInfo();
            //得到失效用户后，关闭此用户的自动登录
            userInfo.setIsautologin(false);
            loginProxy.saveHistoryUserInfo(userInfo);
        }
        // Sends the notice to finish all screens before removing every notify listener, so the
        // listeners get it first.
        NewNotify.getInstance().sendNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", new NotifyEntity());
        NewNotify.getInstance().removeAllNotify();

        Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
        intent.putExtra("isIllegalUser", true);
        intent.putExtra("illegalMessage", message);
        startActivity(intent);
        App.isUpdateNotificated = false;
        ThirdLoginUtils.cancelAuthorize();
    }

    /**
     * Every proxy reply comes through here with an action name and an error code. Any action not
     * listed is ignored.
     */
    @Override
    protected void onResponse(final ProxyEntity entity) {
        String action = entity.getAction();
        int responseCode = entity.getErrorCode();
        if (action.equals("action_get_config")) {
            login();
        } else if (action.equals("com.dortefen.peipei.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT")) {
            Logger.d(getTag(), "登录服务返回处理结果：", responseCode);
            // Error code 0 means the saved credentials were accepted. Any other code shows an
            // alert and falls back to the login page.
            if (responseCode == 0) {
                if (mAdvertisement != null && mAdvertisement.getOn().equals("1")) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loginSuccess(entity.getData().toString());
                        }
                    }, mShowTime - (System.currentTimeMillis() - startTime));


                } else {
                    loginSuccess(entity.getData().toString());
                }
            } else {
                Crouton.makeText(LaunchActivity.this, R.string.login_ppu_error, Style.ALERT).show();
                Logger.trace("login_fail", "", "errorMsg", "登录失败");
                startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                finish();
            }
        } else if (action.equals("ThirdLoginProxy.CHECK_BIND_ERR")) {
            // Only code -1 is handled. Any other code leaves this screen open with no further
            // step.
            if (responseCode == -1) {
                // The data is cast to String, so this branch expects the proxy to send text for
                // the login page to use.
                String data = (String) entity.getData();
                Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                intent.putExtra("ThirdLoginProxy.CHECK_BIND_ERR", true);
                intent.putExtra("ThirdLoginProxy.CHECK_BIND_ERR_DATA", data);
                Logger.trace("login_fail", "", "errorMsg", "CHECK_BIND_ERR");
                startActivity(intent);
                finish();
            }
        } else if (action.equals("ThirdLoginProxy.CHECK_BIND_FAILED")) {
            Crouton.makeText(LaunchActivity.this, R.string.login_ppu_error, Style.ALERT).show();
            startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
            Logger.trace("login_fail", "", "errorMsg", "CHECK_BIND_FAILED");
            finish();
        } else if ("GET_OPERATIONS_CONFIG".equals(action)) {
            //运营配置的返回，此处不做处理
        } else if (action.equals("REPORT_CHECK_SUCCESS")) {
            // The proxy is chosen by the logged-in user's industry id. It receives pushMessage so
            // that a launch from a notification can go on to that target after login.
            ISpecialProxy proxy = SpecialProxyFactory.create(User.getInstance().getIndustryID(), getProxyCallbackHandler(), LaunchActivity.this);
            proxy.httpLoginSuccess(pushMessage);

            Logger.trace("login_success");
            finish();
        } else if (action.equals("REPORT_CHECK_FAILED")) {
            //reportCheck返回非Success的结果时，返回登陆界面
            finish();
            //对应账号踢出登录的情况
            if (entity.getData() != null && entity.getData() instanceof String) {
                exitAction((String) entity.getData());
            } else {
                exitAction(null);
            }
        } else if (action.equals("check_topictip_update")) {
            /** 更新话题提示图片 */
            if (responseCode == 0 && entity.getData() != null) {
                // The version text from the reply is part of the archive URL.
                String version_extra = entity.getData().toString();
                String updateurl = "https://static.example/mobile/static/pic/topic_image_"
                        + version_extra + ".zip";

                // 删除文件夹
                File destDir = new File(getFilesDir().getAbsolutePath() + "/tip_topic");
                // The old extracted folder is deleted before the new download starts, so no stale
                // images are left in it.
                if (destDir.exists()) {
                    FileUtil.deleteFileDir(destDir);
                }
                mLaunchProxy.downloadTopicImageTask(updateurl);
            }
        }
    }

    @Override
    protected void onDestroy() {

        if (mLoginProxy != null)
            mLoginProxy.destroy();

        // Only the instance that created mLaunchProxy, meaning the one that passed the
        // mInitialized check, resets the flag.
        if (mLaunchProxy != null) {
            mLaunchProxy.destroy();
            mInitialized = false;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing this screen, so the
        // pending login steps are not cut off. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
