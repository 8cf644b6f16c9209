/*
 * Collects the details a third-party sign-in lacks, namely a display name and an industry, and
 * then completes the login. initView reads the platform account fields from the launching intent
 * and restores an industry saved earlier for the same open id. If the account is not yet bound, it
 * asks ThirdLoginProxy to register it, and onResponse later fills in the username and uid from
 * that reply. The complete button checks bind state and then either requests a PPU or binds
 * without a password; the PPU result either finishes the screen or shows an error. The industry
 * picker is an ActionSheet whose choice sets mIndustryValue, which both completion requests send.
 */
package com.dortefen.peipei.common.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.proxy.ThirdLoginProxy;
import com.dortefen.peipei.common.login.special.SpecialProxyFactory;
import com.dortefen.peipei.common.model.bean.common.IndustryEntity;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.CommonReportLogData;
import com.dortefen.peipei.common.model.orm.ThirdLoginUserInfo;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.proxy.IndustryProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.ThirdLoginUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.component.LineTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SupplementaryProfileActivity extends BaseActivity implements IActionSheetListener{

    private LineTextView mUsername;
    private LineTextView mSelectRole;
    private IMFrameLayout role_layout;
    private IMButton mLoginCompleteButton;
    private IMTextView mBindExistedAccount;

    private String mName;
    /**
     * Set only by the "third_login_register" response; until then it is null, and notBinded passes
     * it to thirdLoginBindWithoutPassword as it stands.
     */
    private Long mUserId;
    private String mOpenId;
    private String mAccessToken;
    /**
     * Platform string from the intent; it is compared to "wechat" and "sina" directly and
     * converted to a numeric type through ThirdLoginProxy.getType.
     */
    private String mFlatType;

    /**
     * Comes from the "expirein" extra, defaulting to ThirdLoginUtils' expire time for the platform
     * type.
     */
    private Long mExpiresin;
    /**
     * Read from the "binded" extra, default false; false triggers registration in initView, and
     * only true lets a saved industry title be restored.
     */
    private boolean isBinded;
    /**
     * Labels in the same order as the ActionSheet buttons, so the index given to
     * onOtherButtonClick maps straight into this array.
     */
    private String[] mIndustryOption;
    private ActionSheet mActionSheet;
    private IMAlert mAlert;

    /**
     * Stays 0 until restored or picked; it is copied to the User industry ID and sent in both
     * completion requests.
     */
    private int mIndustryValue = 0;

    private IMHeadBar mHeadbar;
    private ThirdLoginProxy mThirdLoginProxy;
    private String selectorTitle;

    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes the
     * throttle.
     */
    private long mLastClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before initView, which writes into the views, and initListener needs
        // the views as well.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplementary_profile);
        findView();
        initView();
        initListener();
    }

    private void findView() {
        mUsername = (LineTextView) findViewById(R.id.username);
        mSelectRole = (LineTextView) findViewById(R.id.select_role);
        role_layout = (IMFrameLayout) findViewById(R.id.role_layout);
        mLoginCompleteButton = (IMButton) findViewById(R.id.login_complete_button);
        mBindExistedAccount = (IMTextView) findViewById(R.id.bind_existed_account);
        mHeadbar = (IMHeadBar) findViewById(R.id.headbar);
    }

    private void initListener() {
        // The activity itself listens for these three views, and onClick dispatches by view id.
        mLoginCompleteButton.setOnClickListener(this);
        mBindExistedAccount.setOnClickListener(this);
        role_layout.setOnClickListener(this);
        mHeadbar.setOnBackClickListener(new IMHeadBar.IOnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
                ThirdLoginUtils.cancelAuthorize();
            }
        });
    }

    private void initView() {
        // Loaded before any click can open the picker, which uses these labels as its buttons.
        mIndustryOption = IndustryProxy.getIndustryString(this);

        Intent intent = getIntent();

        if (intent != null) {
            mName = intent.getStringExtra("user_name");
            mOpenId = intent.getStringExtra("open_id");
            mAccessToken = intent.getStringExtra("access_token");
            mFlatType = intent.getStringExtra("flat_type");
            isBinded = intent.getBooleanExtra("binded", false);
            long expiretimeByFlat = ThirdLoginUtils.getExpiretimeByFlat(ThirdLoginProxy.getType(mFlatType));
            mExpiresin = intent.getLongExtra("expirein", expiretimeByFlat);

            // Restore the previously chosen industry for this third-party account
            List<ThirdLoginUserInfo> userList = ThirdLoginUtils.getThirdLoginUserList(this);
            // Linear search by open id; break stops at the first match, so only one saved entry is
            // applied.
            for (int i = 0, len = userList.size(); i < len; i++) {
                ThirdLoginUserInfo user = userList.get(i);
                if (user.getOpenid().equals(mOpenId)) {
                    String industryTitle = "";

                    IndustryEntity entity = IndustryProxy.getEntityByValue(user.getIndustryValue(), IndustryProxy.getListData(this));
                    // The saved title is shown only when the entity is found, its value is not -1
                    // and the account is bound; otherwise the role text keeps its layout value.
                    if (entity != null && entity.getValue() != -1 && isBinded) {
                        industryTitle = entity.getTitle();
                        mSelectRole.setText(industryTitle);
                        mIndustryValue = user.getIndustryValue();
                    }
                    long currentExpiretimeByFlat = ThirdLoginUtils.getExpiretimeByFlat(ThirdLoginProxy.getType(mFlatType));
                    mExpiresin = intent.getLongExtra("expirein", expiretimeByFlat);
                    // When the expire value equals the platform default (for example, the extra
                    // was absent) and the platform is not WeChat, the text resets to the "please
                    // choose" prompt, so the complete button forces a new pick even though
                    // mIndustryValue may hold a restored value.
                    if (mExpiresin == currentExpiretimeByFlat
                            && ThirdLoginProxy.TYPE_WEIXIN_VALUE != ThirdLoginProxy.getType(mFlatType)) {
                        mSelectRole.setText(getString(R.string.please_choose));
                    }
                    break;
                }
            }

            // The name from the intent is shown only when non-empty; registration may overwrite it
            // later.
            if(!TextUtils.isEmpty(mName))
                mUsername.setText(mName);
        }

        // Created after the intent fields are read; replies come back through
        // getProxyCallbackHandler into onResponse.
        mThirdLoginProxy = new ThirdLoginProxy(getProxyCallbackHandler(),this);
        if (!isBinded) {
            mThirdLoginProxy.thirdLoginRegister(mName, mOpenId, mAccessToken, mFlatType);
        }
    }

    @Override
    protected void onResponse(final ProxyEntity response) {
        // Busy state is cleared for every response, whatever its action.
        setOnBusy(false);
        int code = response.getErrorCode();
        String action = response.getAction();
        if (TextUtils.equals(action, "third_login_register")) {
            // The register reply is a map with "username" and "uid", and the uid is cast to Long
            // before being stored in both this screen and User.
            Map<String, Object> data =(Map<String, Object>) response.getData();
            mName = (String) data.get("username");
            mUsername.setText(mName);
            mUserId = (Long) data.get("uid");
            User.getInstance().setUserName(mName);
            User.getInstance().setUid(mUserId);
        }else if (TextUtils.equals(action, "com.dortefen.peipei.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT")) {
            // The auto-login flag is cleared before the result code is looked at, so every PPU
            // result clears it.
            User.getInstance().setIsAotuLogin(false);
            switch (code) {
                case 0:
                    // The success handler is chosen by the User industry ID, which onClick set
                    // just before the request, and then the screen finishes.
                    SpecialProxyFactory.create(User.getInstance().getIndustryID(), getProxyCallbackHandler(), this)
                            .httpLoginSuccess(null);
                    this.finish();
                    break;
                case ResultCode.FAIL_LOGIN:
                    setOnBusy(false);
                    String message ="";
                    // Uses the response data's text when present and falls back to the
                    // login_ppu_error string when it is empty.
                    if(response.getData()!=null){
                        message= response.getData().toString();
                    }
                    if(message.equals("")){
                        message = getResources().getString(R.string.login_ppu_error);
                    }
                    Crouton.makeText(this, message, Style.ALERT).show();
                    setOnBusy(false);
                    break;
                default:
                    setOnBusy(false);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Throttle example: accepted at 1000 ms, a click at 2000 ms (a 1000 ms gap) is ignored and
        // leaves mLastClick unchanged, and a click at 2600 ms (1600 ms) is accepted.
        super.onClick(v);
        // ignore repeated clicks within 1.5 seconds
        if((System.currentTimeMillis() - mLastClick) > 1500){
            mLastClick = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.role_layout:
                    if (mSelectRole != null) {
                        // The current role text becomes the sheet's selector title.
                        selectorTitle = mSelectRole.getText().toString();
                    }
                    // The activity is the sheet's listener, so a pick arrives in
                    // onOtherButtonClick and closing arrives in onDismiss.
                    mActionSheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles(mIndustryOption)
                            .setCancelableOnTouchOutside(true)
                            .setSelectorTitle(selectorTitle)
                            .setListener(SupplementaryProfileActivity.this)
                            .show();
                    break;
                case R.id.login_complete_button:
                    // The prompt text doubles as the "nothing chosen" marker, so the check
                    // compares displayed strings.
                    if (TextUtils.equals(mSelectRole.getText().toString(), getString(R.string.please_choose))) {
                        Crouton.makeText(this, getString(R.string.please_choose), Style.ALERT).show();
                    } else {
                        setOnBusy(true);
                        // Set before the request so the success branch in onResponse can pick its
                        // proxy by this ID.
                        User.getInstance().setIndustryID(mIndustryValue);
                        // A bound account gets a PPU keyed by the open id and its MD5; an unbound
                        // one is bound using the uid from registration.
                        mThirdLoginProxy.checkBindInSupplementary(mFlatType, mOpenId, new ThirdLoginProxy.CallBack() {
                            @Override
                            public void isBinded() {
                                mThirdLoginProxy.getPPUWithoutPassword(mOpenId,
                                        ThirdLoginProxy.getType(mFlatType), ThirdLoginUtils.getMD5(mOpenId), mName, mIndustryValue, mExpiresin);
                            }

                            @Override
                            public void notBinded() {
                                mThirdLoginProxy.thirdLoginBindWithoutPassword(mOpenId, mUserId,
                                        ThirdLoginProxy.getType(mFlatType), mAccessToken, mName, mIndustryValue, mExpiresin);
                            }
                        });
                    }
                    break;
                case R.id.bind_existed_account:
                    Logger.trace(CommonReportLogData.LOGIN3RD_ADDINFO_BIND58ACCOUNT);
                    // The same bind check decides the flow: a bound account only sees an alert,
                    // and an unbound one opens BindNativeAccountActivity.
                    mThirdLoginProxy.checkBindInSupplementary(mFlatType, mOpenId, new ThirdLoginProxy.CallBack() {
                        @Override
                        public void isBinded() {
                            Logger.trace(CommonReportLogData.LOGIN3RD_ADDINFO_BINDED);
                            // The QQ text is the default, and the "wechat" and "sina" platform
                            // strings replace it.
                            String tips = getString(R.string.user_exist_qq_cannot_bind);
                            if(TextUtils.equals(mFlatType, "wechat")){
                                tips = getString(R.string.user_exist_weixin_cannot_bind);
                            } else if (TextUtils.equals(mFlatType, "sina")) {
                                tips = getString(R.string.user_exist_sina_cannot_bind);
                            }
                            IMAlert.Builder builder = new IMAlert.Builder(SupplementaryProfileActivity.this);
                            mAlert = builder
                                    .setEditable(false)
                                    .setTitle(tips)
                                    .setNegativeButton(getString(R.string.ok), new IMAlert.IOnClickListener() {
                                        @Override
                                        public void onClick(View view, int clickId) {
                                            if(mAlert !=null && mAlert.isShowing()){
                                                mAlert.dismiss();
                                            }
                                        }
                                    }).create();

                            // Shown only if it was built and is not already on screen, so repeated
                            // callbacks do not stack alerts.
                            if(mAlert !=null && !mAlert.isShowing()){
                                mAlert.show();
                            }
                        }

                        @Override
                        public void notBinded() {
                            Logger.trace(CommonReportLogData.LOGIN3RD_ADDINFO_INTO_BINDPAGE);
                            Intent intent = new Intent(SupplementaryProfileActivity.this, BindNativeAccountActivity.class);
                            // Hands the bind screen the open id, platform string, token and expire
                            // value it needs to link the account.
                            intent.putExtra("open_id", mOpenId);
                            intent.putExtra("flat_type", mFlatType);
                            intent.putExtra("access_token", mAccessToken);
                            intent.putExtra("expirein", mExpiresin);
                            startActivity(intent, true);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDismiss(Fragment fragment, boolean isCancel) {
        // Dismisses the sheet that onClick stored; onClick always creates it before any dismiss
        // callback can arrive.
        mActionSheet.dismiss();
    }

    @Override
    public void onOtherButtonClick(Fragment fragment, int index) {
        String industryName = mIndustryOption[index];
        mSelectRole.setText(industryName);
        ArrayList<IndustryEntity> list = IndustryProxy.getListData(this);
        // The stored value comes from a name lookup in the industry list, not from the button
        // index.
        mIndustryValue = IndustryProxy.getIndex(industryName,list);
    }

}
