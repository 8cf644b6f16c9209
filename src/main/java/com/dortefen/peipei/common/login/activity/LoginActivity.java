/*
 * Runs the sign-in screen, which offers account-and-password login, third-party login and a
 * swiping guide pager. Password login goes strartLogin → mLoginProxy.startLogin; the result comes
 * back to onResponse as a PPU-result action, which calls reportCheck, and that call's success
 * action hands off to an industry-specific proxy and finishes the activity. QQ and Sina Weibo
 * login go through ShareSDK: authorize → onComplete → mHandler's MSG_USERID_FOUND →
 * mThirdLoginProxy.checkBind. Failures come back through onError or onCancel and reach
 * handleMessage via UIHandler. WeChat login is sent straight through the WeChat SDK. Intent extras
 * read during onCreate decide whether kick-out, unbind, expired-login or abnormal-account alerts
 * appear, and whether login starts at once.
 */
package com.dortefen.peipei.common.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;
import com.dortefen.bangbang.uicomponents.utils.InputTools;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.CirclePageIndicator;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.HackyViewPager;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.PageIndicator;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.proxy.HttpLoginProxy;
import com.dortefen.peipei.common.login.proxy.ThirdLoginProxy;
import com.dortefen.peipei.common.login.special.ISpecialProxy;
import com.dortefen.peipei.common.login.special.SpecialProxyFactory;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.CommonReportLogData;
import com.dortefen.peipei.common.model.orm.ThirdLoginUserInfo;
import com.dortefen.peipei.common.model.orm.UserInfo;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.proxy.IndustryProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.NetworkDetection;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.ThirdLoginUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.FindPwdActivity;
import com.dortefen.peipei.common.view.listener.AbsTextWatcher;
import com.dortefen.peipei.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements
        View.OnClickListener, IActionSheetListener, Handler.Callback,
        PlatformActionListener, IMHeadBar.IOnRightBtnClickListener, IMHeadBar.IOnBackClickListener {

    /**
     * Intent extra keys read by checkKickout; if either holds a non-empty string the relogin alert
     * is shown, and a non-empty EXTRA_KICKOUT value is also written into the password field.
     */
    public final static String EXTRA_KICKOUT = "EXTRA_KICKOUT";
    public final static String EXTRA_KICKOUT_THIRD = "EXTRA_KICKOUT_THIRED";
    public static final String REGISTER_UIR = "http://register.example/reg/";
    public static boolean aHasKickOut = false;

    /**
     * Static, and rebuilt on every forget-password click; onOtherButtonClick case 3 indexes it
     * with the tapped position, so index 0 must stay the phone option and index 1 the email
     * option.
     */
    private static String[] mFindPwdMethods;

    private Button mLoginButton;
    private IMButton mQQLoginButton;
    private EditText mAccountEdit;
    private EditText mPasswordEdit;
    private ImageView mCleanButton;
    private ImageView mCleanPasButton;
    private TextView mIndustryText;
    private CheckBox mRememberPasswordCheckBox;
    private IMHeadBar mHeadBar;
    private IMTextView registered;
    // 登录按钮状态
    private final int STATE_NORMAL = 1;
    private final int STATE_LOGIN = 2;
    private HttpLoginProxy mLoginProxy;
    private ThirdLoginProxy mThirdLoginProxy;

    /**
     * Records which action sheet is open so onOtherButtonClick knows how to read the tapped index:
     * 0 is the history accounts, 2 the industries, 3 the password-recovery methods. The starting
     * value -1 and any other value make a tap do nothing.
     */
    private int mCurrentEditItem = -1;
    private String[] mAllHistroyUserAccounts;
    private String[] mIndustryOption;
    private boolean mAccountEditChanged = false;
    /**
     * Set to "qq", "wechat" or "sina" just before a third-party login starts; passed to checkBind
     * and checked by handleMessage to pick the error text.
     */
    private String mFlatType;

    /**
     * Created in a field initializer, so it is bound to the activity's main thread; onComplete
     * posts MSG_USERID_FOUND here so the binding check runs there. Every other message code is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_USERID_FOUND: {
                    setOnBusy(true);
                    // The platform is also stored in App.platform, so code outside this activity
                    // can reach the one that just authorized.
                    Platform platform = (Platform) msg.obj;
                    App.platform = platform;
                    String id = platform.getDb().getUserId();
                    // QQ空间未返回userId时，从头像地址中取32位的id
                    if (TextUtils.equals(platform.getName(), PLAT_QQ) && StringUtils.isNullOrEmpty(id)) {
                        // Example: for an icon URL split on "/", the first segment exactly 32
                        // characters long becomes the id; if no segment has that length, id stays
                        // empty and the branch below reports failure.
                        String icon = platform.getDb().get("icon");
                        if (icon.length() > 0) {
                            String[] parts = icon.split("/");
                            for (String part : parts) {
                                if (part.length() == 32) {
                                    id = part;
                                    break;
                                }
                            }
                        }
                    }
                    // Without a user id no binding request is possible, so the busy state is
                    // cleared and only a failure crouton is shown.
                    if (id.length() == 0) {
                        setOnBusy(false);
                        Crouton.makeText(LoginActivity.this, "第三方登录失败！", Style.ALERT).show();
                        break;
                    }
                    // Looks for a saved third-party record matching this user name and platform
                    // type. With no record, checkBind runs at once; with a record, it runs only
                    // while platform.isValid() is true. Both calls pass 0L as their last argument.
                    List<ThirdLoginUserInfo> list = ThirdLoginUtils.getThirdLoginUserList(LoginActivity.this);
                    ThirdLoginUserInfo userInfo = ThirdLoginUtils.getUserByNameAndType(list,
                            platform.getDb().getUserName(),
                            getTypeFromShareSDK(platform.getDb().getPlatformNname()));
                    if (userInfo == null) {
                        mThirdLoginProxy.checkBind(platform, mFlatType, id,
                                platform.getDb().getUserName(), platform.getDb().getToken(), 0L);
                    } else if (platform.isValid()) {
                        ThirdLoginUtils.getExpiretimeByFlat(ThirdLoginProxy.getType(mFlatType));
                        userInfo.getExpirein();
                        mThirdLoginProxy.checkBind(platform, mFlatType, id,
                                platform.getDb().getUserName(), platform.getDb().getToken(), 0L);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private Boolean mIsLogin = false;
    private View.OnClickListener mOnClickListener;
    private ViewGroup mGuideLayout;
    private IMAlert mAlert;

    private final String TAG = "LoginActivity";
    private final int MSG_USERID_FOUND = 1;
    private final int MSG_LOGIN = 2;
    private final int MSG_AUTH_CANCEL = 3;
    private final int MSG_AUTH_ERROR = 4;
    private final int MSG_AUTH_COMPLETE = 5;

    private final String PLAT_WEIBO = "SinaWeibo";
    private final String PLAT_WECHAT = "Wechat";
    private final String PLAT_QQ = "QZone";

    private final int CHECK_BIND = 1;
    private IWXAPI mApi;
    private int[] images = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4,
            R.drawable.guide_5};
    private HackyViewPager mHackyViewPager;
    private ImagePagerAdapter mPageAdapter;
    private LayoutInflater mInflater;
    private IMTextView ll_forget_pwd;
    private ViewGroup m58LoginLayout;
    private ViewGroup mOtherLoginLayout;
    private boolean isAutoErr;
    private DisplayImageOptions mDisplayImageOptions;

    /**
     * Maps a ShareSDK platform name to a ThirdLoginProxy type. Null or unknown names fall back to
     * the QQ type. Example: "Wechat" gives TYPE_WEIXIN_VALUE, and "QZone" (PLAT_QQ) gives
     * TYPE_QQ_VALUE.
     */
    public int getTypeFromShareSDK(String platname) {
        int type = ThirdLoginProxy.TYPE_QQ_VALUE;
        if (TextUtils.equals(platname, PLAT_WEIBO)) {
            type = ThirdLoginProxy.TYPE_SINA_VALUE;
        } else if (TextUtils.equals(platname, PLAT_WECHAT)) {
            type = ThirdLoginProxy.TYPE_WEIXIN_VALUE;
        } else if (TextUtils.equals(platname, PLAT_QQ)) {
            type = ThirdLoginProxy.TYPE_QQ_VALUE;
        }
        return type;
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // Routes by action string: the PPU result from the password login, then the two outcomes
        // of the reportCheck call that a successful PPU result starts.
        String action = entity.getAction();
        String errorMsg = "";
        int responseCode = entity.getErrorCode();
        if (action.equals("com.dortefen.peipei.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT")) {
            switch (responseCode) {
                // Code 0 means the login itself succeeded; the device check that follows answers
                // later as REPORT_CHECK_SUCCESS or REPORT_CHECK_FAILED.
                case 0:
                    mLoginProxy.reportCheck(AndroidUtil.getDeviceId(this));
                    break;

                case ResultCode.FAIL_LOGIN:
                    // The server's text is preferred; null data or an empty string falls back to
                    // the login_ppu_error resource. The button then returns to its normal state so
                    // touches work again.
                    errorMsg = "";
                    if (entity.getData() != null) {
                        errorMsg = entity.getData().toString();
                    }
                    if (errorMsg.equals("")) {
                        errorMsg = getResources().getString(R.string.login_ppu_error);
                    }
                    Crouton.makeText(this, errorMsg, Style.ALERT).show();
                    changeViewState(STATE_NORMAL);

                    // trace
                    Logger.trace("login_fail", "", "errorMsg", errorMsg);
                    break;

                // errorMsg is still "" here, so the trace carries no text; the user sees the
                // generic resource message.
                default:

                    // trace
                    Logger.trace("login_fail", "", "errorMsg", errorMsg);

                    Crouton.makeText(LoginActivity.this,
                            R.string.login_ppu_error, Style.ALERT).show();
                    changeViewState(STATE_NORMAL);
                    break;
            }
        } else if (action.equals("REPORT_CHECK_SUCCESS")) {
            // The industry id already stored on the User singleton picks the proxy that
            // SpecialProxyFactory builds; httpLoginSuccess(null) runs before finish(), while the
            // activity and its callback handler still exist.
            setOnBusy(false);
            int industryCode = User.getInstance().getIndustryID();
            ISpecialProxy specialProxy = SpecialProxyFactory.create(industryCode, getProxyCallbackHandler(), this);
            specialProxy.httpLoginSuccess(null);
            // trace
            Logger.trace("login_success");
            finish();
        } else if (action.equals("REPORT_CHECK_FAILED")) {
            // trace
            Logger.trace("login_fail", "", "errorMsg", "REPORT_CHECK_FAILED");

            // A failed device check switches auto-login off through exitAction, so the blocked
            // account is not signed in again on its own. The button is then reset and the alert
            // shows the server's string when the data is a String, otherwise a default text.
            setOnBusy(false);
            exitAction();
            changeViewState(STATE_NORMAL);
            if (entity.getData() != null && entity.getData() instanceof String) {
                showIllegalAlter((String) entity.getData());
            } else {
                showIllegalAlter(null);
            }
        }
    }

    /**
     * Builds a one-button, non-editable alert; a null or empty message is replaced by the built-in
     * account-abnormal text. The positive button's listener has an empty body.
     */
    private void showIllegalAlter(String message) {
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setTitle("账号异常");
        builder.setMessage(StringUtils.isEmpty(message) ? "该账号由于发布不合格内容，违反配配相关规定，暂时无法使用，如有问题请联系客服。" : message);
        builder.setEditable(false);
        builder.setPositiveButton("我知道了", new IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int btnID) {

            }
        });
        builder.setIsShowNegativeButton(View.GONE);
        builder.create().show();
    }

    /**
     * Switches off automatic login for the signed-in user. A non-empty third-party id marks the
     * first saved record with that openid as not auto-login and saves the list back. Otherwise the
     * stored history record of the password user has isautologin cleared. cancelAuthorize runs in
     * every case.
     */
    private void exitAction() {
        // 如果第三方登录过，则取消自动登录
        if (!TextUtils.isEmpty(User.getInstance().getmThirdUserId())) {
            ThirdLoginUtils.cancelAuthorize();
            List<ThirdLoginUserInfo> list = ThirdLoginUtils.getThirdLoginUserList(this);
            for (ThirdLoginUserInfo info : list) {
                if (TextUtils.equals(info.getOpenid(), User.getInstance().getmThirdUserId())) {
                    info.setAutoLogin(false);
                    break;
                }
            }
            ThirdLoginUtils.saveUserinfoIntoList(this, list);
        } else {
            // 58登录，取消自动登录并保存历史userinfo
            HttpLoginProxy loginProxy = new HttpLoginProxy(null, this);
            UserInfo histroyUserInfo = loginProxy.getHistoryUserInfo();
            histroyUserInfo.setIsautologin(false);
            loginProxy.saveHistoryUserInfo(histroyUserInfo);
        }

        App.isUpdateNotificated = false;
        ThirdLoginUtils.cancelAuthorize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ShareSDK is set up before any Platform is created here. setContentView must precede
        // init, which looks up every view. checkKickout and checkReLgPressed come after init
        // because they use the edit fields and the proxies it builds.
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(App.getApp());
        setContentView(R.layout.activity_login);
        init();
        checkKickout();

        checkReLgPressed();

        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mApi.registerApp("YOUR_WECHAT_APP_ID");

        // 如果登陆态失效自动登陆则弹出提示
        isAutoErr = getIntent().getBooleanExtra("ThirdLoginProxy.CHECK_BIND_ERR", false);
        if (isAutoErr) {
            String msg = getIntent().getStringExtra("ThirdLoginProxy.CHECK_BIND_ERR_DATA");
            showAutoErrorAlert(msg);
        }
        dealThirdLogin(getIntent());

        // 引导页
        mInflater = LayoutInflater.from(getApplicationContext());
        mHackyViewPager = (HackyViewPager) findViewById(R.id.guide_viewpager);

        mPageAdapter = new ImagePagerAdapter(LoginActivity.this, images);
        mHackyViewPager.setAdapter(mPageAdapter);
        mHackyViewPager.setCurrentItem(0);

        PageIndicator indicator = (CirclePageIndicator) findViewById(R.id.guide_indicator);
        indicator.setViewPager(mHackyViewPager);

        mGuideLayout = (ViewGroup) findViewById(R.id.guide_layout);

        registered = (IMTextView) findViewById(R.id.registered);
        registered.setOnClickListener(this);
        // Two seconds after creation the guide pager calls its own startChange with the arguments
        // 1 and 250.
        mHackyViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHackyViewPager.startChange(1, 250);
            }
        }, 2000);

        // The same abnormal-account alert as REPORT_CHECK_FAILED, triggered by an isIllegalUser
        // extra with an optional message.
        Intent intent = getIntent();
        if(null != intent){
            if(intent.getBooleanExtra("isIllegalUser", false)){
                showIllegalAlter(intent.getStringExtra("illegalMessage"));
            }
        }

    }

    /**
     * Shows an unbind notice only when the intent's flags equal ThirdLoginProxy.CANCEL_FLAG
     * exactly and the type extra is nonzero. The type selects the QQ, WeChat or Weibo message; any
     * other nonzero type shows an empty message.
     */
    public void dealThirdLogin(Intent intent) {
        // 给出提示
        int type = intent.getIntExtra("type", 0);
        int flag = intent.getFlags();
        String errInfo = "";
        if (flag == ThirdLoginProxy.CANCEL_FLAG) {
            if (type != 0) {
                switch (type) {
                    case ThirdLoginProxy.TYPE_QQ_VALUE:
                        errInfo = getString(R.string.user_exist_qq_unbinded);
                        break;
                    case ThirdLoginProxy.TYPE_WEIXIN_VALUE:
                        errInfo = getString(R.string.user_exist_weixin_unbinded);
                        break;
                    case ThirdLoginProxy.TYPE_SINA_VALUE:
                        errInfo = getString(R.string.user_exist_weibo_unbinded);
                        break;
                }
                IMAlert.Builder builder = new IMAlert.Builder(this);
                builder.setEditable(false);
                builder.setTitle("提示");
                builder.setMessage(errInfo);
                builder.setNegativeButton(R.string.confirm,
                        new IMAlert.IOnClickListener() {
                            @Override
                            public void onClick(View v, int which) {
                                if (mAlert != null) {
                                    mAlert.dismiss();
                                }
                            }
                        });
                mAlert = builder.create();
                mAlert.show();
            }
        }
    }

    /**
     * 登陆态失效弹出提示
     */
    private void showAutoErrorAlert(String data) {
        // String concatenation turns a null data into the text "null" at the start of the message.
        // The confirm button dismisses mAlert only while it is showing.
        com.dortefen.bangbang.uicomponents.IMAlert.Builder builder = new com.dortefen.bangbang.uicomponents.IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle("提示");
        builder.setMessage(data + "已与58帐号解除绑定，请重新登录。");
        builder.setNegativeButton(R.string.confirm,
                new com.dortefen.bangbang.uicomponents.IMAlert.IOnClickListener() {
                    @Override
                    public void onClick(View v, int which) {
                        if (mAlert != null && mAlert.isShowing()) {
                            mAlert.dismiss();
                        }
                    }
                });
        mAlert = builder.create();
        mAlert.show();
    }

    /**
     * 如果之前已点击过登陆，则直接开始登陆
     */
    private void checkReLgPressed() {
        // When this extra is true, login starts straight away with whatever init and checkKickout
        // put into the fields, or through third-party auto-login.
        boolean restartLoginPressed = getIntent().getBooleanExtra("restartLoginHasPressed",
                false);
        if (restartLoginPressed) {
            strartLogin();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK event is handled here; held-key repeats go to the superclass. An
        // open fragment such as an action sheet is popped first. Otherwise the home screen is
        // launched instead of finishing, so this screen stays in its task.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                Intent it = new Intent(Intent.ACTION_MAIN);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.addCategory(Intent.CATEGORY_HOME);
                startActivity(it, false);
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void init() {

        // Both proxies report through the same callback handler, so their results all reach
        // onResponse.
        mLoginProxy = new HttpLoginProxy(getProxyCallbackHandler(), this);
        mThirdLoginProxy = new ThirdLoginProxy(getProxyCallbackHandler(), this);

        // 获取到上一次登陆的用户数据
        UserInfo histroyUserInfo = mLoginProxy.getHistoryUserInfo();
        // A null history record is replaced by an empty one so the getter calls below have an
        // object to act on.
        if (histroyUserInfo == null)
            histroyUserInfo = new UserInfo();

        mHeadBar = (IMHeadBar) findViewById(R.id.login_header);
        mHeadBar.showBackButton(true);
        mHeadBar.showBackButtonIcon(true);
        mHeadBar.setRightButtonText("注册");
        mHeadBar.setOnRightBtnClickListener(this);
        mHeadBar.setOnBackClickListener(this);

        // The head bar stays hidden until show58LoginLayout(true) switches to the account form;
        // its back button switches away again.
        mHeadBar.setVisibility(View.GONE);

        mQQLoginButton = (IMButton) findViewById(R.id.qqlogin_button);
        mQQLoginButton.setOnClickListener(this);

        // 用户名
        mAccountEdit = (EditText) findViewById(R.id.login_account_edit);
        mAccountEdit.setText(histroyUserInfo.getAccount());
        mAccountEdit.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                mAccountEditChanged = true;
                if (s.length() > 0) {
                    mCleanButton.setVisibility(View.VISIBLE);
                } else {
                    mCleanButton.setVisibility(View.GONE);
                }
            }
        });

        mAccountEdit
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus hides the clear button with INVISIBLE, which keeps its
                        // space. Empty text uses GONE instead, in the watcher above.
                        if (!hasFocus) {
                            mCleanButton.setVisibility(View.INVISIBLE);
                        } else if (mAccountEdit.getText().length() > 0) {
                            mCleanButton.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // 密码
        mPasswordEdit = (EditText) findViewById(R.id.login_password_edit);
        // Set before the watcher for the same reason as the account field: mCleanPasButton is
        // assigned only further down.
        mPasswordEdit.setText(histroyUserInfo.getPassword());
        mPasswordEdit.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    mCleanPasButton.setVisibility(View.VISIBLE);
                } else {
                    mCleanPasButton.setVisibility(View.GONE);
                }
            }
        });

        mPasswordEdit
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            mCleanPasButton.setVisibility(View.INVISIBLE);
                        } else if (mPasswordEdit.getText().length() > 0) {
                            mCleanPasButton.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // 账号箭头
        IMImageView mAccountSelect = (IMImageView) findViewById(R.id.login_iv_account_arrow);
        mAccountSelect.setOnClickListener(this);

        // 行业
        ViewGroup mIndustrySelect = (ViewGroup) findViewById(R.id.login_industry_select);
        mIndustrySelect.setOnClickListener(this);

        // 过去最后一次登录的行业
        int industryId = -1;
        String industrytext = "";
        try {
            industryId = Integer.parseInt(histroyUserInfo.getIndustryid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (industryId != -1) {
            industrytext = IndustryProxy.getEntityByValue(industryId,
                    IndustryProxy.getListData(this)).getTitle();
        }
        mIndustryText = (TextView) findViewById(R.id.login_industry_text);
        mIndustryText.setText(industrytext);

        // 记住密码
        mRememberPasswordCheckBox = (CheckBox) findViewById(R.id.login_remember_password_checkbox);

        // The stored flag is a Boolean that may be null; null is treated as unchecked.
        if (histroyUserInfo.getIsrememberpassword() == null) {
            mRememberPasswordCheckBox.setChecked(false);
        } else {
            mRememberPasswordCheckBox.setChecked(histroyUserInfo
                    .getIsrememberpassword());
        }

        mLoginButton = (Button) findViewById(R.id.login_login_button);
        mLoginButton.setOnClickListener(this);

        mIndustryOption = IndustryProxy.getIndustryString(this);

        IMLinearLayout loginView = (IMLinearLayout) findViewById(R.id.login_view);
        loginView.setOnClickListener(this);

        mCleanButton = (ImageView) findViewById(R.id.login_iv_clear_all_name);
        mCleanButton.setOnClickListener(this);

        mCleanPasButton = (ImageView) findViewById(R.id.login_iv_clear_all_password);
        mCleanPasButton.setOnClickListener(this);

        // Sets the starting visibility of the clear buttons for the prefilled text, since the
        // watchers only react to later edits. Non-empty text shows the button only when the
        // ImageView is focusable.
        Editable enamEditable = mAccountEdit.getText();
        if (TextUtils.isEmpty(enamEditable)) {
            mCleanButton.setVisibility(View.INVISIBLE);
        } else if (mCleanButton.isFocusable()) {
            // 用户名不为空，清除按钮显示
            mCleanButton.setVisibility(View.VISIBLE);
        }

        Editable passEditable = mPasswordEdit.getText();
        if (TextUtils.isEmpty(passEditable)) {
            mCleanPasButton.setVisibility(View.INVISIBLE);
        } else if (mCleanPasButton.isFocusable()) {
            // 密码不为空，清除按钮显示
            mCleanPasButton.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.wubalogin).setOnClickListener(this);
        findViewById(R.id.weixinlogin).setOnClickListener(this);
        findViewById(R.id.sinalogin).setOnClickListener(this);

        ll_forget_pwd = (IMTextView) findViewById(R.id.ll_forget_pwd);
        ll_forget_pwd.setOnClickListener(this);

        // 从重置密码页返回时填入手机号
        boolean isFromResetPwd = getIntent().getBooleanExtra(
                "com.dortefen.peipei.common.view.activity.ResetPwdActivity.from_reset_pwd", false);
        if (isFromResetPwd) {
            String mobileNum = getIntent().getStringExtra("common_mobile_number");
            mAccountEdit.setText(mobileNum);
        }

        m58LoginLayout = (ViewGroup) findViewById(R.id.wubalogin_layout);
        mOtherLoginLayout = (ViewGroup) findViewById(R.id.other_login_layout);

        dispostFromRegister();
    }

    /**
     * register from
     */
    private void dispostFromRegister() {
        // Fills both fields from the register extras only when "from" is exactly
        // "RegisterActivity". Because it runs last in init, it wins over the history and
        // reset-password values.
        Intent intent = getIntent();
        String register_mobile = intent.getStringExtra("register_mobile");
        String register_pwd = intent.getStringExtra("register_pwd");
        String fromRegister = intent.getStringExtra("from");
        if (!StringUtils.isNullOrEmpty(fromRegister) && fromRegister.equals("RegisterActivity")) {
            mAccountEdit.setText(register_mobile);
            mPasswordEdit.setText(register_pwd);
        }
    }

    /**
     * Swaps between the account-and-password form (with head bar) and the third-party entry view
     * (with register link and QQ button). The two sides always show opposite visibility.
     */
    private void show58LoginLayout(boolean isShow) {
        if (isShow) {
            m58LoginLayout.setVisibility(View.VISIBLE);
            mOtherLoginLayout.setVisibility(View.GONE);
            mQQLoginButton.setVisibility(View.GONE);
            mHeadBar.setVisibility(View.VISIBLE);
            registered.setVisibility(View.GONE);
        } else {
            m58LoginLayout.setVisibility(View.GONE);
            mOtherLoginLayout.setVisibility(View.VISIBLE);
            mQQLoginButton.setVisibility(View.VISIBLE);
            mHeadBar.setVisibility(View.GONE);
            registered.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查被踢出的情况
     */
    private void checkKickout() {

        String kickout = getIntent().getStringExtra(EXTRA_KICKOUT);
        String kickoutThird = getIntent().getStringExtra(EXTRA_KICKOUT_THIRD);
        // With both extras null or empty there was no kick-out, so no alert is built.
        if (StringUtils.isNullOrEmpty(kickout)
                && StringUtils.isNullOrEmpty(kickoutThird)) {
            return;
        }
        if (!TextUtils.isEmpty(kickout)) {
            mPasswordEdit.setText(kickout);
        }

        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(R.string.login_kickout_alert_titie);
        builder.setMessage(R.string.login_kickout_alert_msg);
        builder.setMessageGravity(Gravity.CENTER);
        // The relogin button calls strartLogin with the password just restored. The negative
        // button gets a null listener.
        builder.setPositiveButton(R.string.login_kickout_relogin_label,
                new IMAlert.IOnClickListener() {
                    @Override
                    public void onClick(View v, int which) {
                        strartLogin();
                    }
                });

        builder.setNegativeButton(R.string.login_kickout_console_label, null);
        builder.create().show();
        return;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While mIsLogin is true every touch is dropped without dispatch, so the form cannot
        // change mid-login. Only changeViewState clears it, and the third-party paths use
        // setOnBusy rather than this flag.
        return mIsLogin ? false : super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_view: {
                // Tapping the background clears focus from both fields, which also hides their
                // clear buttons through the focus listeners, and closes the soft keyboard.
                mAccountEdit.clearFocus();
                mPasswordEdit.clearFocus();
                InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputManger) {
                    inputManger.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            }
            case R.id.registered: {
                openRegisterURL();
                Logger.trace("login_regist_click");
                break;
            }
            case R.id.qqlogin_button: {
                // The busy state is raised before authorize; if creating the platform or starting
                // authorization throws, it is cleared here, because no SDK callback will clear it.
                if (NetworkDetection.getIsNetworkConnected(this)) {
                    setOnBusy(true);
                    try {
                        Platform qq = new QQ(this);
                        mFlatType = "qq";
                        authorize(qq);
                        App.platform = qq;
                        Logger.trace("login_qq");
                    } catch (Exception e) {
                        setOnBusy(false);
                    }
                } else {
                    Crouton.makeText(LoginActivity.this, "登录失败，请检查网络重试！", Style.ALERT).show();
                }
                break;
            }
            case R.id.weixinlogin: {
                if (NetworkDetection.getIsNetworkConnected(this)) {
                    // mFlatType is set before the install check, so handleMessage's WeChat error
                    // text applies even when no request was sent. The request goes through IWXAPI
                    // instead of ShareSDK. The current time as transaction gives each request its
                    // own id.
                    mFlatType = "wechat";
                    if (mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI()) {
                        setOnBusy(true);
                        WXEntryActivity.IS_SHARE = false;
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "bangbang_wechat_login";
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        mApi.sendReq(req);
                        Logger.trace("login_wx");
                    } else {
                        Crouton.makeText(LoginActivity.this, "未安装微信客户端，请先安装微信客户端。", Style.ALERT).show();
                    }

                } else {
                    Crouton.makeText(LoginActivity.this, "登录失败，请检查网络重试！", Style.ALERT).show();
                }

                break;
            }
            case R.id.wubalogin: {
                show58LoginLayout(true);
                Logger.trace("login_wuba");
                break;
            }
            case R.id.sinalogin: {
                // Same flow as QQ, but without a try/catch, so an exception here leaves the busy
                // state raised.
                if (NetworkDetection.getIsNetworkConnected(this)) {
                    setOnBusy(true);
                    mFlatType = "sina";
                    Platform sina = new SinaWeibo(this);
                    authorize(sina);
                    App.platform = sina;
                    Logger.trace("login_wb");
                } else {
                    Crouton.makeText(LoginActivity.this, "登录失败，请检查网络重试！", Style.ALERT).show();
                }
                break;
            }
            case R.id.login_iv_clear_all_name: {
                // Clearing the account also hides the password clear button, but the password text
                // stays.
                mAccountEdit.setText("");
                mCleanButton.setVisibility(View.INVISIBLE);
                mCleanPasButton.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.login_iv_account_arrow: {
                // History accounts are offered only while remember-password is checked, and the
                // sheet opens only if at least one account exists. mCurrentEditItem is set to 0
                // even when no sheet appears.
                if (mRememberPasswordCheckBox.isChecked()) {
                    mCurrentEditItem = 0;

                    // 显示全部的帐号数据
                    mAllHistroyUserAccounts = mLoginProxy
                            .getAllHistoryUserAccounts();

                    // Show action sheet
                    String currentNameString = "";
                    if (mAccountEdit != null)
                        currentNameString = mAccountEdit.getText().toString();

                    if (null != mAllHistroyUserAccounts
                            && mAllHistroyUserAccounts.length > 0) {
                        ActionSheet
                                .createBuilder(this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles(mAllHistroyUserAccounts)
                                .setSelectorTitle(currentNameString)
                                .setCancelableOnTouchOutside(true)
                                .setListener(this).show();
                    }

                }

                break;
            }
            case R.id.login_iv_clear_all_password: {
                mPasswordEdit.setText("");
                mCleanPasButton.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.login_industry_select: {
                // The sheet lists the mIndustryOption strings; the tapped index goes back into
                // that same array in onOtherButtonClick.
                mCurrentEditItem = 2;
                String currentNameString = "";
                if (mIndustryText != null)
                    currentNameString = mIndustryText.getText().toString();

                ActionSheet
                        .createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(mIndustryOption)
                        .setCancelableOnTouchOutside(true)
                        .setSelectorTitle(currentNameString)
                        .setListener(this).show();

                break;
            }
            case R.id.login_login_button: {
                // Clearing focus first hides both clear buttons before the login begins.
                mAccountEdit.clearFocus();
                mPasswordEdit.clearFocus();

                InputTools.hideKeyboard(mLoginButton);
                strartLogin();
                break;
            }
            // 点击忘记密码按钮
            case R.id.ll_forget_pwd: {
                // trace
                Logger.trace(CommonReportLogData.COMMON_FORGET_BTNCLICK);

                // The recovery choice is made in onOtherButtonClick; only the labels are set here.
                mCurrentEditItem = 3;
                mFindPwdMethods = new String[2];
                mFindPwdMethods[0] = "手机找回密码";
                mFindPwdMethods[1] = "邮箱找回密码";

                // ActionSheet
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(mFindPwdMethods)
                        .setCancelableOnTouchOutside(true)
                        .setListener(this).show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An "out_of_date" intent whose flags match one of the three platform types cancels
        // authorization once; resetting the flags to -1 and the action to "" makes later resumes
        // skip that branch. Any other intent clears the busy state, for example when returning
        // from an SDK login screen.
        Intent intent = getIntent();
        if (null != intent && TextUtils.equals(intent.getAction(), "out_of_date")) {
            int flag = intent.getFlags();
            if (flag == ThirdLoginProxy.TYPE_QQ_VALUE) {
                intent.setFlags(-1);
                intent.setAction("");
                ThirdLoginUtils.cancelAuthorize();
            } else if (flag == ThirdLoginProxy.TYPE_WEIXIN_VALUE) {
                intent.setFlags(-1);
                intent.setAction("");
                ThirdLoginUtils.cancelAuthorize();
            } else if (flag == ThirdLoginProxy.TYPE_SINA_VALUE) {
                intent.setFlags(-1);
                intent.setAction("");
                ThirdLoginUtils.cancelAuthorize();
            }
        } else {
            setOnBusy(false);
            if (!WXEntryActivity.IS_SHARE) {
                setOnBusy(false);
            }
        }
    }

    /**
     * Nothing happens when a sheet closes without a choice; mCurrentEditItem keeps its last value
     * until the next sheet sets it.
     */
    @Override
    public void onDismiss(Fragment actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(Fragment actionSheet, int index) {

        // The index refers to the array the open sheet was built from, as chosen by
        // mCurrentEditItem.
        if (actionSheet instanceof ActionSheet) {
            switch (mCurrentEditItem) {
                // account click
                case 0: {
                    // Picking a history account fills the account field, the saved password and
                    // the saved industry label from the proxy.
                    String userAccount = mAllHistroyUserAccounts[index];
                    String mUserPwd = mLoginProxy
                            .getUserPwdByAccount(userAccount);
                    String industry = mLoginProxy
                            .getUserIndustryByAccount(userAccount);
                    mAccountEdit.setText(userAccount);
                    mPasswordEdit.setText(mUserPwd);
                    mIndustryText.setText(industry);
                    break;
                }
                // 行业选择
                case 2: {
                    mIndustryText.setText(mIndustryOption[index]);
                    break;
                }
                // 忘记密码
                case 3: {
                    String findPwdMethod = mFindPwdMethods[index];
                    Intent intent = new Intent(LoginActivity.this,
                            FindPwdActivity.class);
                    // Picks the recovery method by matching words in the label: the phone option
                    // gives find_pwd_method 1 and the email option gives 2. A label matching
                    // neither starts FindPwdActivity with no extra.
                    if (findPwdMethod.contains("手机")) {
                        intent.putExtra("find_pwd_method", 1);
                    } else if (findPwdMethod.contains("邮箱")) {
                        intent.putExtra("find_pwd_method", 2);
                    }
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * mIsLogin only changes here, together with the button label; values other than the two states
     * do nothing.
     */
    private void changeViewState(int nowState) {

        switch (nowState) {

            // 正常状态
            case STATE_NORMAL: {
                mIsLogin = false;
                mLoginButton.setText(R.string.login_button_text1);
                break;
            }
            // 登录中
            case STATE_LOGIN: {
                mIsLogin = true;
                mLoginButton.setText(R.string.login_button_text2);
                break;
            }
        }
    }

    private void strartLogin() {
        // 是否自动登陆,只有第三方已经登陆过，并且设置了自动登陆，才能启动
        ThirdLoginUserInfo thirdInfo = ThirdLoginUtils.getLatestThirdLoginUserInfo(this);
        if (null != thirdInfo && thirdInfo.isAutoLogin()) {
            setOnBusy(true);
            mThirdLoginProxy.getPPUWithoutPassword(thirdInfo.getOpenid(), thirdInfo.getType(), thirdInfo.getMd5(),
                    thirdInfo.getUsername(), thirdInfo.getIndustryValue(), thirdInfo.getExpirein());
        } else {
            // 检查账号和密码是否已录入
            if (checkAccountData().booleanValue()) {
                retractKeyBoard();
                changeViewState(STATE_LOGIN);
                String username = mAccountEdit.getText().toString();
                String pwd = mPasswordEdit.getText().toString();
                mLoginProxy.startLogin(username, pwd, SpecialProxyFactory.INDUSTRY_JOB, mRememberPasswordCheckBox.isChecked());

                // rememberPassword
                if (!mRememberPasswordCheckBox.isChecked()) {

                }
            }
        }
    }

    /**
     * peekDecorView returns null when the window has no decor view yet; in that case nothing is
     * hidden.
     */
    private void retractKeyBoard() {
        View currentFocusView = getWindow().peekDecorView();
        if (currentFocusView != null) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
        }
    }

    private Boolean checkAccountData() {
        // Old croutons are removed so messages don't pile up. The account is checked before the
        // password, so only the first missing field is reported, and text made only of spaces
        // counts as input.
        Crouton.cancelAllCroutons();
        // 帐号输入框为空
        if (mAccountEdit.getText().length() == 0) {
            Crouton.makeText(LoginActivity.this, "请输入帐号",
                    com.dortefen.bangbang.uicomponents.crouton.Style.ALERT).show();
            return false;
        }
        // 密码输入框为空
        if (mPasswordEdit.getText().length() == 0) {
            Crouton.makeText(LoginActivity.this, "请输入密码",
                    com.dortefen.bangbang.uicomponents.crouton.Style.ALERT).show();
            return false;
        }

        return true;
    }

    private void openRegisterURL() {

        // Starts RegisterActivity; if that throws, a crouton is shown and the error is logged, and
        // the screen stays as it is.
        try {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            Crouton.makeText(LoginActivity.this,
                    "没有成功调起手机浏览器，请选择其他方式查看。", Style.ALERT).show();
            e.printStackTrace();
            Logger.e(getTag(), e.toString());
        }
    }

    // ThirdLogin oauth 授权
    private void authorize(Platform plat) {
        // With this activity as listener, showUser(null) asks the platform for the current user's
        // profile; the results come back to onComplete, onError or onCancel with
        // ACTION_USER_INFOR.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> userData) {
        // Only the user-info action is handled. The platform goes to mHandler for the binding
        // check, and its profile is copied into the User singleton.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = Message.obtain();
            msg.what = MSG_USERID_FOUND;
            msg.obj = platform;
            mHandler.sendMessage(msg);

            // 保存第三方用户信息到User对象上
            if (null != platform) {
                User.ThirdUserInfo info = new User.ThirdUserInfo();
                info.headPath = platform.getDb().getUserIcon();
                info.nickName = platform.getDb().getUserName();
                // Gender "m" becomes "1" and "f" becomes "0"; any other value leaves sex unset.
                // hometown is filled only when province is a String.
                String sex = platform.getDb().getUserGender();
                if ("m".equals(sex)) {
                    info.sex = "1";
                } else if ("f".equals(sex)) {
                    info.sex = "0";
                }
                info.id = platform.getDb().getUserId();
                if (null != userData) {
                    Object province = userData.get("province");
                    info.hometown = province instanceof String ? (String) province : null;
                }
                User.getInstance().setThirdUserInfo(info);
            }
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The busy state is cleared and authorization cancelled for any failing action; only the
        // user-info action also posts an error message to handleMessage.
        setOnBusy(false);
        ThirdLoginUtils.cancelAuthorize();
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Handled like onError, but posts MSG_AUTH_CANCEL so the user sees a cancel toast.
        setOnBusy(false);
        ThirdLoginUtils.cancelAuthorize();
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handler.Callback for messages sent through UIHandler, separate from mHandler. Every
        // message clears the busy state before showing its toast. For MSG_AUTH_ERROR, a "wechat"
        // mFlatType selects the no-client text.
        setOnBusy(false);
        String text = "";
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                text = getString(R.string.userid_found);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_USERID_FOUND--------");
            }
            break;
            case MSG_LOGIN: {
                // The logining string gets msg.obj as its format argument.
                text = getString(R.string.logining, msg.obj);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_LOGIN--------");
            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
            case MSG_AUTH_ERROR: {
                if (TextUtils.equals(mFlatType, "wechat")) {
                    Toast.makeText(this, R.string.auth_error_no_client, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                }
                System.out.println("-------MSG_AUTH_ERROR--------");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            }
            break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Pairs with ShareSDK.initSDK in onCreate. mLoginProxy is destroyed and then set to null.
        ShareSDK.stopSDK(this);
        mLoginProxy.destroy();
        mLoginProxy = null;
        super.onDestroy();
    }

    /**
     * One guide page per drawable id. It inflates through the outer mInflater, which onCreate
     * assigns before creating the adapter; a null array gives zero pages.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private Context mContext;
        private int[] mImages;

        ImagePagerAdapter(Context context, int[] images) {
            mContext = context;
            mImages = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object o) {
            container.removeView((View) o);
        }

        @Override
        public int getCount() {
            return mImages != null ? mImages.length : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching to the container, then added at index 0. The returned
            // view itself is the key that isViewFromObject and destroyItem receive.
            View imageLayout = mInflater.inflate(
                    R.layout.guide_image_pager_item, view, false);

            IMImageView imageView = (IMImageView) imageLayout.findViewById(R.id.guide_image_view);
            imageView.setImageResource(mImages[position]);

            if (null != mOnClickListener) {
            }

            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        openRegisterURL();
    }

    @Override
    public void onBackClick(View backView) {
        show58LoginLayout(false);
    }
}
