/*
 * Runs sign-in with a QQ, WeChat or Sina Weibo account against the checkbind, register, bind and
 * getppu HTTP endpoints, and reports each outcome through Crouton alerts, toasts, activity
 * launches and ProxyEntity callbacks. checkBind is the usual entry point: it asks whether the
 * platform id is already bound, then either logs in at once through getPPUWithoutPassword or goes
 * through doBind. doBind registers a new account when needed and hands over to bind, which checks
 * the binding again with checkBindInSupplementary before binding or fetching the ppu. On success,
 * getPPUWithoutPassword stores the ppu and uid on the user object and saves the account in the
 * local third-party login list managed by ThirdLoginUtils. Replies are JSON with an integer
 * respCode, where 0 means success, plus a respData payload, and most handlers cast mContext to
 * BaseActivity without checking it.
 */
package com.dortefen.peipei.common.login.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.activity.LoginActivity;
import com.dortefen.peipei.common.login.activity.SupplementaryProfileActivity;
import com.dortefen.peipei.common.login.special.SpecialProxyFactory;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.CommonReportLogData;
import com.dortefen.peipei.common.model.orm.ThirdLoginUserInfo;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.ThirdLoginUtils;
import com.dortefen.peipei.common.utils.Tools;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mContext, mHandler, user, mLogicManager, callback() and getTag(), none of which are
 * declared in this class, so they come from BaseProxy.
 */
public class ThirdLoginProxy extends BaseProxy {

    /**
     * Intent extra key under which checkBindInLaunch passes the numeric platform type to
     * LoginActivity.
     */
    public static final String TYPE = "type";
    /**
     * Platform names as callers pass them. getType maps each to the numeric code that is sent as
     * the "type" request parameter.
     */
    public static final String TYPE_QQ = "qq";
    public static final int TYPE_QQ_VALUE = 1;
    public static final String TYPE_WEIXIN = "wechat";
    public static final int TYPE_WEIXIN_VALUE = 2;
    public static final String TYPE_SINA = "sina";
    public static final int TYPE_SINA_VALUE = 3;
    /**
     * Request parameter names shared by every endpoint call below.
     */
    public final String KEY_TYPE = "type";
    public final String KEY_OPENID = "openid";
    public final String KEY_ID = "id";
    public final String KEY_NICKNAME = "nickname";
    public final String KEY_ACCESSTOKEN = "accesstoken";
    public final String KEY_UID = "uid";
    public final String KEY_MD5 = "md5";

    public static final String ACTION_THIRD_USER_WX_RESULT = "com.dortefen.peipei.universal.proxy.ThirdLoginProxy.ACTION_THIRD_USER_WX_RESULT";
    /**
     * Callback action sent when the server rejects a login for an account that has a local entry.
     * Its data is a username or a platform display name.
     */
    public static final String CHECK_BIND_ERR = "ThirdLoginProxy.CHECK_BIND_ERR";
    /**
     * Callback action sent only when the checkBindInLaunch request itself fails.
     */
    public static final String CHECK_BIND_FAILED = "ThirdLoginProxy.CHECK_BIND_FAILED";
    public static final String CHECK_BIND_ERR_DATA = "ThirdLoginProxy.CHECK_BIND_ERR_DATA";
    /**
     * Callback action for a successful thirdLoginRegister, whose data is a map holding username
     * and uid.
     */
    public static final String LOGIN_REGISTER = "third_login_register";

    /**
     * Passed as the intent flags when checkBindInLaunch sends the user back to LoginActivity.
     */
    public static int CANCEL_FLAG = 17;

    private IMAlert mAlert;

    /**
     * Overwritten with the server-assigned username by each successful register response.
     */
    private String mUserName;
    private final String TAG = "ThirdLoginProxy";

    /**
     * A single entity reused by every thirdLoginRegister success, so each callback receives the
     * same object with new data.
     */
    private ProxyEntity mEntity = new ProxyEntity();

    public ThirdLoginProxy(Handler callback, Context context) {
        super(callback, context);
        // Keeps the handler in mHandler as well, and getPPUWithoutPassword passes it on to the
        // HttpLoginProxy it creates.
        mHandler = callback;
    }

    /**
     * Traces a success event only for Sina Weibo (3). QQ and WeChat codes log nothing.
     */
    public static void makeStatistics(int type) {
        switch (type) {
            case TYPE_SINA_VALUE:
                Logger.trace(CommonReportLogData.LOGIN3RD_LOGIN_SUCCEED_WEIBO);
                break;
        }
    }


    /**
     * Any string other than "wechat" or "sina", including null and "qq", falls back to QQ. For
     * example, "wechat" gives 2, "sina" gives 3, and "weibo" gives 1.
     */
    public static int getType(String type) {
        int result = TYPE_QQ_VALUE;
        if (TextUtils.equals(type, TYPE_WEIXIN)) {
            result = TYPE_WEIXIN_VALUE;
        } else if (TextUtils.equals(type, TYPE_SINA)) {
            result = TYPE_SINA_VALUE;
        }
        return result;
    }

    /**
     * Asks the server whether platform account id is bound, then picks one of three paths: direct
     * login through getPPUWithoutPassword, doBind(true) for a bound account without a usable local
     * session, or doBind(false) to register and bind a new account. expirein 0 means the platform
     * gave no lifetime, and a per-platform default is then used.
     */
    public void checkBind(final Platform platform, final String type, final String id, final String username, final String accessToken, final long expirein) {
        final HttpClient client = new HttpClient();
        final RequestParams params = new RequestParams();
        // The server expects the numeric code, so the type name is converted first.
        params.put(KEY_TYPE, getType(type));
        params.put(KEY_ID, id);

        client.get("https://api.service.example/comm/thirdlogin/checkbind", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Looks up the locally saved entry for this openid. thirdInfo is null when the
                // account was never saved on this device.
                List<ThirdLoginUserInfo> list = ThirdLoginUtils.getThirdLoginUserList(mContext);
                final ThirdLoginUserInfo thirdInfo = ThirdLoginUtils.isAlreadyLoginedByOpenid(id, list);

                // The whole reply is ignored unless the context is a BaseActivity, because every
                // path below needs it for busy state and alerts.
                if (mContext instanceof BaseActivity) {
                    try {
                        JSONObject response = new JSONObject(new String(responseBody));
                        // getInt throws JSONException when respCode is missing. That falls into
                        // the catch below and is shown as a login failure.
                        int respCode = response.getInt("respCode");
                        // A non-zero code for a known local account turns off its auto-login,
                        // saves the list, and reports CHECK_BIND_ERR with the username. An unknown
                        // account only shows a failure alert.
                        if (respCode != 0) {
                                if (thirdInfo != null) {
                                    thirdInfo.setAutoLogin(false);
                                    thirdInfo.setIndustryValue(thirdInfo.getIndustryValue());
                                    ThirdLoginUtils.saveUserinfoIntoList(mContext, list);
                                    //第三方账号登录异常
                                    ProxyEntity entity = new ProxyEntity();
                                    entity.setAction(CHECK_BIND_ERR);
                                    entity.setErrorCode(-1);
                                    entity.setData(username);
                                    callback(entity);
                                } else {
                                    ((BaseActivity) mContext).setOnBusy(false);
                                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                                }

                        } else {
                            // optString returns "" when respData is absent, so a non-empty value
                            // means the server returned a binding.
                            String respData = response.optString("respData", "");
                            if (!TextUtils.isEmpty(respData)) {
                                //已绑定
                                JSONObject jsonObject = response.optJSONObject("respData");
                                // Auto-login applies only when a saved entry exists for this
                                // openid.
                                if (list != null && list.size() > 0 && thirdInfo != null) {
                                    //执行自动登陆
                                    String uName = username;
                                    // The server's username wins over the one passed in, unless it
                                    // is empty. getString throws if the key is absent, which ends
                                    // in the failure alert.
                                    if (!StringUtils.isNullOrEmpty(jsonObject.getString("username"))) {
                                        uName = jsonObject.getString("username");
                                    }
                                    // WeChat logs in with the saved credentials at once, without
                                    // any expiry check.
                                    if (TextUtils.equals(type, TYPE_WEIXIN)) {
                                        getPPUWithoutPassword(thirdInfo.getOpenid(), thirdInfo.getType(), thirdInfo.getMd5(), uName,
                                                thirdInfo.getIndustryValue(), thirdInfo.getExpirein());
                                        return;
                                    } else if (thirdInfo.getType() != TYPE_WEIXIN_VALUE) {
                                        //仍在授权有效期内则直接登录
                                        if ((System.currentTimeMillis() < thirdInfo.getExpirein() + thirdInfo.getTimestamp() && thirdInfo.getTimestamp() > 0)
                                                ||
                                                (thirdInfo.getExpirein() == 0)) {

                                            getPPUWithoutPassword(thirdInfo.getOpenid(), thirdInfo.getType(), thirdInfo.getMd5(), uName,
                                                    thirdInfo.getIndustryValue(), thirdInfo.getExpirein());
                                            return;
                                        } else {
                                            // With an expired authorization, the user sees the
                                            // out-of-date message and the account is bound again
                                            // as an existing one, using the platform's fresh
                                            // token.
                                            if (mContext instanceof BaseActivity) {
                                                ((BaseActivity) mContext).setOnBusy(false);
                                                if (mContext instanceof BaseActivity) {
                                                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.auth_outofdate), Style.ALERT).show();
                                                } else {
                                                    Toast.makeText(mContext, mContext.getString(R.string.auth_outofdate), Toast.LENGTH_LONG).show();
                                                }
                                                ((BaseActivity) mContext).setOnBusy(false);
                                                final Intent intent = new Intent(mContext, SupplementaryProfileActivity.class);
                                                intent.putExtra("user_name", jsonObject.getString("username"));
                                                intent.putExtra("open_id", id);
                                                intent.putExtra("access_token", platform.getDb().getToken());
                                                intent.putExtra("flat_type", type);
                                                intent.putExtra("binded", true);
                                                long expiretime = 0;
                                                // The passed lifetime is used when non-zero.
                                                // Otherwise the default comes from ThirdLoginUtils
                                                // for the platform code.
                                                if (expirein == 0) {
                                                    expiretime = ThirdLoginUtils.getExpiretimeByFlat(getType(type));
                                                } else {
                                                    expiretime = expirein;
                                                }

                                                intent.putExtra("expirein", expiretime);

                                                // isBind true skips registration, so bind receives
                                                // userId 0.
                                                doBind(true, SpecialProxyFactory.INDUSTRY_JOB, type,
                                                        id, jsonObject.getString("username"),
                                                        expiretime, platform.getDb().getToken());
                                            }
                                        }
                                    }
                                } else if (platform != null
                                        && (thirdInfo == null || (thirdInfo != null && !thirdInfo.isAutoLogin()))) {
                                            ((BaseActivity) mContext).setOnBusy(false);
                                            final Intent intent = new Intent(mContext, SupplementaryProfileActivity.class);
                                            intent.putExtra("user_name", jsonObject.getString("username"));
                                            intent.putExtra("open_id", id);
                                            intent.putExtra("access_token", platform.getDb().getToken());
                                            intent.putExtra("flat_type", type);
                                            intent.putExtra("binded", true);

                                            // Gives the same result as the other branches in
                                            // reverse order: start from the platform default and
                                            // replace it with expirein when that is non-zero.
                                            long expiretime = ThirdLoginUtils.getExpiretimeByFlat(getType(type));
                                            if (expirein != 0) {
                                                expiretime = expirein;
                                            }

                                            intent.putExtra("expirein", expiretime);

                                            doBind(true, SpecialProxyFactory.INDUSTRY_JOB, type,
                                                    id, jsonObject.getString("username"),
                                                    expiretime, platform.getDb().getToken());
                                            return;
                                } else if (TextUtils.equals(type, TYPE_WEIXIN)) {
                                            ((BaseActivity) mContext).setOnBusy(false);
                                            final Intent intent = new Intent(mContext, SupplementaryProfileActivity.class);
                                            intent.putExtra("user_name", jsonObject.getString("username"));
                                            intent.putExtra("open_id", id);
                                            intent.putExtra("access_token", accessToken);
                                            intent.putExtra("flat_type", type);
                                            intent.putExtra("binded", true);
                                            long expiretime = 0;
                                            if (expirein == 0) {
                                                expiretime = ThirdLoginUtils.getExpiretimeByFlat(getType(type));
                                            } else {
                                                expiretime = expirein;
                                            }

                                            doBind(true, SpecialProxyFactory.INDUSTRY_JOB, type,
                                                    id, jsonObject.getString("username"),
                                                    expiretime, accessToken);
                                }
                                // Every bound-account path ends here. A saved WeChat entry reached
                                // with a non-WeChat type falls through without any request.
                                return;
                            }
                            ((BaseActivity) mContext).setOnBusy(false);
                            if (mContext instanceof BaseActivity) {
                                try {
                                    // Any exception raised while showing the message is swallowed,
                                    // so the registration below still runs.
                                    Crouton.makeText((BaseActivity) mContext, App.getApp().getResources().getString(R.string.third_login_success), Style.INFO).show();
                                } catch (final Exception e) {

                                }

                            }

                            final Intent intent = new Intent(mContext, SupplementaryProfileActivity.class);
                            intent.putExtra("user_name", username);
                            intent.putExtra("open_id", id);
                            intent.putExtra("access_token", accessToken);
                            intent.putExtra("flat_type", type);
                            intent.putExtra("binded", false);
                            ((BaseActivity) mContext).setOnBusy(false);

                            long expiretime;
                            if (expirein == 0) {
                                expiretime = ThirdLoginUtils.getExpiretimeByFlat(getType(type));
                            } else {
                                expiretime = expirein;
                            }

                            // isBind false makes doBind call the register endpoint first and then
                            // bind with the new uid.
                            doBind(false, SpecialProxyFactory.INDUSTRY_JOB, type,
                                    id, username,
                                    expiretime, accessToken);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ((BaseActivity) mContext).setOnBusy(false);
                        // A JSON parse failure leaves the flow at this point, with the busy state
                        // cleared and a generic failure alert shown.
                        Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                showError(responseBody);
            }
        });
    }

    /**
     * 启动时检查第三方账号是否已绑定
     */
    public void checkBindInLaunch(final int type, final String id, final String username) {
        final HttpClient client = new HttpClient();
        final RequestParams params = new RequestParams();
        params.put(KEY_TYPE, type);
        params.put(KEY_ID, id);

        client.get("https://api.service.example/comm/thirdlogin/checkbind", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                List<ThirdLoginUserInfo> list = ThirdLoginUtils.getThirdLoginUserList(mContext);
                final ThirdLoginUserInfo thirdInfo = ThirdLoginUtils.isAlreadyLoginedByOpenid(id, list);

                if (mContext instanceof BaseActivity) {
                    try {
                        JSONObject response = new JSONObject(new String(responseBody));
                        int respCode = response.getInt("respCode");
                        // Handles a server rejection in the same way as checkBind: auto-login is
                        // turned off for a known account, otherwise a failure alert is shown.
                        if (respCode != 0) {
                            if (thirdInfo != null) {
                                thirdInfo.setAutoLogin(false);
                                thirdInfo.setIndustryValue(thirdInfo.getIndustryValue());
                                ThirdLoginUtils.saveUserinfoIntoList(mContext, list);
                                //第三方账号登录异常
                                ProxyEntity entity = new ProxyEntity();
                                entity.setAction(CHECK_BIND_ERR);
                                entity.setErrorCode(-1);
                                entity.setData(username);
                                callback(entity);
                            } else {
                                ((BaseActivity) mContext).setOnBusy(false);
                                Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                            }
                        } else {
                            String respData = response.optString("respData", "");
                            if (!TextUtils.isEmpty(respData)) {
                                // All login fields come from the saved entry, so this path relies
                                // on an entry for id being present in the local list.
                                getPPUWithoutPassword(thirdInfo.getOpenid(), thirdInfo.getType(), thirdInfo.getMd5(), thirdInfo.getUsername(),
                                        thirdInfo.getIndustryValue(), thirdInfo.getExpirein());
                            } else {
                                ((BaseActivity) mContext).setOnBusy(false);
                                //未绑定：删除本地最近登录的用户并返回登录页
                                List<ThirdLoginUserInfo> temp = ThirdLoginUtils.getThirdLoginUserList(mContext);
                                ThirdLoginUserInfo userInfo = ThirdLoginUtils.getLatestThirdLoginUserInfo(mContext);
                                List<ThirdLoginUserInfo> result = ThirdLoginUtils.removeUserInfo(mContext, temp, userInfo);
                                ThirdLoginUtils.saveUserinfoIntoList(mContext, result);
                                final Intent intent = new Intent((BaseActivity) mContext, LoginActivity.class);
                                intent.setFlags(CANCEL_FLAG);
                                intent.putExtra(TYPE, type);
                                ((BaseActivity) mContext).startActivity(intent, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ((BaseActivity) mContext).setOnBusy(false);
                        Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                showError(responseBody);
                // Besides the error alert, the caller also receives CHECK_BIND_FAILED so it can
                // react to the failed launch check.
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(CHECK_BIND_FAILED);
                callback(entity);
            }
        });
    }

    /**
     * Checks the binding for the given platform name and id and reports it through callBack.
     * Neither callback runs on a non-zero respCode or on a request failure.
     */
    public void checkBindInSupplementary(final String type, String id, final CallBack callBack) {
        final HttpClient client = new HttpClient();
        final RequestParams params = new RequestParams();
        params.put(KEY_TYPE, getType(type));
        params.put(KEY_ID, id);

        client.get("https://api.service.example/comm/thirdlogin/checkbind", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    int respCode = response.getInt("respCode");
                    // This alert does not clear the busy state, unlike the catch and onFailure
                    // paths.
                    if (respCode != 0) {
                        Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    } else {
                        String respData = response.optString("respData", "");
                        // A non-empty respData means bound, using the same rule as checkBind.
                        if (!TextUtils.isEmpty(respData)) {
                            //有绑定
                            callBack.isBinded();

                        } else {
                            callBack.notBinded();
                        }
                    }
                } catch (Exception e) {
                    ((BaseActivity) mContext).setOnBusy(false);
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                Logger.d(getTag(), "onFailure");
                Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
            }
        });
    }

    /**
     * Registers a new account from the platform nickname, openid and token. On respCode 0 it
     * stores the username and reports LOGIN_REGISTER with a username and uid map. A non-zero code
     * produces no callback and no alert.
     */
    public void thirdLoginRegister(String nickName, String openId, String accessToken, final String type) {
        final HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.put(KEY_NICKNAME, nickName);
        params.put(KEY_OPENID, openId);
        params.put(KEY_ACCESSTOKEN, accessToken);
        params.put(KEY_TYPE, getType(type));

        client.post("https://api.service.example/comm/thirdlogin/register", params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    int resultCode = object.getInt("respCode");
                    if (resultCode == 0) {
                        // respData is re-parsed from its string form, so it must be a JSON object
                        // with username and uid. A missing key throws into the catch.
                        JSONObject jsonObject = new JSONObject(object.get("respData").toString());
                        mUserName = jsonObject.getString("username");
                        long uid = jsonObject.getLong("uid");

                        mEntity.setAction(LOGIN_REGISTER);
                        Map<String, Object> map = new HashMap<>();
                        map.put("username", mUserName);
                        map.put("uid", uid);
                        mEntity.setData(map);
                        callback(mEntity);

                    }

                } catch (JSONException e) {
                    ((BaseActivity) mContext).setOnBusy(false);
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                showError(responseBody);
            }
        });
    }

    /**
     * 第三方登录绑定账号
     */
    public void thirdLoginBind(final String openId, long uid, final int type, final String accessToken, final String username, final int industryValue, final long expirein) {
        final HttpClient client = new HttpClient();
        final RequestParams params = new RequestParams();
        params.put(KEY_OPENID, openId);
        params.put(KEY_UID, uid);
        params.put(KEY_TYPE, type);
        params.put(KEY_ACCESSTOKEN, accessToken);

        client.post("https://api.service.example/comm/thirdlogin/bind", params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                final int code;
                try {
                    // The busy state is only cleared after parsing, so the parse-failure path
                    // clears it separately before returning.
                    code = new JSONObject(result).getInt("respCode");

                } catch (JSONException e) {
                    ((BaseActivity) mContext).setOnBusy(false);
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    e.printStackTrace();
                    return;
                }
                ((BaseActivity) mContext).setOnBusy(false);
                if (code == 0) {
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.bind_third_login_success), Style.CONFIRM).show();
                    String md5 = ThirdLoginUtils.getMD5(openId);
                    // The industry is set on the shared User before the login request, so that
                    // request starts with it in place.
                    User.getInstance().setIndustryID(industryValue);
                    getPPUWithoutPassword(openId, type, md5, username,
                            industryValue, expirein);
                } else if (code == 1) {
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.bind_third_58_existed), Style.ALERT).show();
                } else if (code == 2) {
                    if (type == TYPE_QQ_VALUE || type == TYPE_SINA_VALUE) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                showError(responseBody);
            }
        });
    }


    /**
     * Same bind request as thirdLoginBind, reached from bind for accounts not yet bound. It
     * derives the md5 differently and shows a bind-failure alert for any code other than 0, 1 or
     * 2.
     */
    public void thirdLoginBindWithoutPassword(final String openId, long uid, final int type, final String accessToken, final String username, final int industryValue, final long expirein) {
        final HttpClient client = new HttpClient();
        final RequestParams params = new RequestParams();
        params.put(KEY_OPENID, openId);
        params.put(KEY_UID, uid);
        params.put(KEY_TYPE, type);
        params.put(KEY_ACCESSTOKEN, accessToken);
        client.post("https://api.service.example/comm/thirdlogin/bind", params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                int code = 0;
                try {
                    // code starts at 0, but a parse failure returns from the catch before the code
                    // is checked, so it is never treated as success.
                    code = new JSONObject(result).getInt("respCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((BaseActivity) mContext).setOnBusy(false);
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    return;
                }
                ((BaseActivity) mContext).setOnBusy(false);
                if (code == 0) {
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.bind_third_login_success), Style.CONFIRM).show();
                    User.getInstance().setIndustryID(industryValue);
                    // The md5 sent to getppu is Tools.Md5 of openId with "thirdlogin" appended,
                    // using length argument 32.
                    String md5 = Tools.Md5(openId + "thirdlogin", 32);
                    getPPUWithoutPassword(openId, type, md5, username,
                            industryValue, expirein);
                } else if (code == 1) {
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.bind_third_58_existed), Style.ALERT).show();
                } else if (code == 2) {

                    if (type == TYPE_QQ_VALUE || type == TYPE_SINA_VALUE) {
                    }
                } else {
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.bind_third_login_fail), Style.ALERT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                showError(responseBody);
            }
        });
    }

    /**
     * Exchanges openId, type and md5 for a ppu and uid, then completes the login. On a server
     * rejection it may turn off auto-login and report CHECK_BIND_ERR. For non-WeChat accounts with
     * an expired saved authorization, it sends the user back to LoginActivity instead of saving
     * the session.
     */
    public void getPPUWithoutPassword(final String openId, final int type, final String md5, final String username, final int industryValue, final long expirein) {
        final HttpClient client = new HttpClient();
        final RequestParams params = new RequestParams();
        params.put(KEY_OPENID, openId);
        params.put(KEY_TYPE, type);
        params.put(KEY_MD5, md5);
        client.get("https://api.service.example/comm/thirdlogin/getppu", params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // The most recently saved entry drives both the rejection handling and the expiry
                // check below. It can differ from the openId being logged in.
                ThirdLoginUserInfo userInfo = ThirdLoginUtils.getLatestThirdLoginUserInfo(mContext);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("respCode");

                    if (code != 0) {
                        // Only an auto-login attempt is downgraded. The entry whose openid matches
                        // the latest entry gets auto-login off, then the list is saved and the
                        // callback data is a platform display name such as "微博" for 3.
                        if (userInfo != null && userInfo.isAutoLogin()) {
                            List<ThirdLoginUserInfo> list = ThirdLoginUtils.getThirdLoginUserList(mContext);
                            for (ThirdLoginUserInfo info : list) {
                                if (TextUtils.equals(info.getOpenid(), userInfo.getOpenid())) {
                                    info.setAutoLogin(false);
                                    info.setIndustryValue(info.getIndustryValue());
                                    break;
                                }
                            }
                            ThirdLoginUtils.saveUserinfoIntoList(mContext, list);
                            ProxyEntity entity = new ProxyEntity();
                            entity.setAction(CHECK_BIND_ERR);
                            entity.setErrorCode(-1);
                            entity.setData(getTypeByIntValue(type));
                            callback(entity);
                        } else {
                            ((BaseActivity) mContext).setOnBusy(false);
                            Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                        }


                    } else {
                        // respData is parsed from its string form, once for ppu and again for uid.
                        String ppu = new JSONObject(object.getString("respData")).getString("ppu");
                        user.setPPU(ppu);
                        long uid = new JSONObject(object.getString("respData")).getLong("uid");
                        user.setPPU(ppu);
                        user.setUid(uid);
                        // The uid goes to both the user object and mLogicManager.
                        mLogicManager.setUid(uid);
                        user.setUserName(username);
                        user.setCompanyName(username);
                        user.setIndustryID(industryValue);
                        user.setmThirdUserId(openId);
                        HttpLoginProxy httpLoginProxy = new HttpLoginProxy(mHandler, mContext);
                        if (type != TYPE_WEIXIN_VALUE) {
                            // Expired means now is at or after the latest entry's expirein plus
                            // timestamp. For example, timestamp 1,000,000 and expirein 7,200,000
                            // count as expired from 8,200,000 ms.
                            if (userInfo != null && userInfo.getType() != TYPE_WEIXIN_VALUE &&
                                    (userInfo != null && System.currentTimeMillis() >= userInfo.getExpirein() + userInfo.getTimestamp())) {
                                // The timestamp is refreshed before removeUserInfo runs on the
                                // reloaded list.
                                userInfo.setTimestamp(System.currentTimeMillis());
                                List<ThirdLoginUserInfo> list = ThirdLoginUtils.getThirdLoginUserList(mContext);
                                ThirdLoginUtils.removeUserInfo(mContext, list, userInfo);

                                Toast.makeText((BaseActivity) mContext, mContext.getString(R.string.user_accesstoken_outofdate),
                                        Toast.LENGTH_LONG).show();
                                final Intent intent = new Intent((BaseActivity) mContext, LoginActivity.class);
                                intent.setAction("out_of_date");
                                // The numeric platform type is placed in the intent's flags field,
                                // next to the "out_of_date" action.
                                intent.setFlags(type);
                                ((BaseActivity) mContext).startActivity(intent);
                            } else {
                                // Saves or updates the local entry with auto-login on and an empty
                                // fifth argument, then loads VIP info for the user's industry and
                                // records statistics.
                                ThirdLoginUtils.saveLoginUser(mContext, openId, type, md5, username, "", industryValue, true, expirein);
                                httpLoginProxy.initUserVipInfo(user.getIndustryID());
                                makeStatistics(type);
                            }
                        } else {
                            // WeChat skips the expiry check and always saves the session.
                            ThirdLoginUtils.saveLoginUser(mContext, openId, type, md5, username, "", industryValue, true, expirein);
                            httpLoginProxy.initUserVipInfo(user.getIndustryID());
                            makeStatistics(type);
                        }
                    }

                } catch (JSONException e) {
                    ((BaseActivity) mContext).setOnBusy(false);
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                showError(responseBody);
            }
        });
    }

    /**
     * Shows the raw response body as an alert. Nothing is shown when the body is null or the
     * context is not an Activity, and only the Activity case is logged.
     */
    public void showError(byte[] responseBody) {
        if (responseBody != null) {
            String message = new String(responseBody);
            if (mContext instanceof Activity) {
                Log.e(TAG, "--------->第三方登录绑定失败");
                Crouton.makeText((Activity) mContext, message, Style.ALERT).show();
            }
        }
    }

    /**
     * Maps a numeric platform code to a display name: 2 gives "微信", 3 gives "微博", and any other
     * value, 1 included, gives "QQ".
     */
    public String getTypeByIntValue(int type) {
        String result = "QQ";
        switch (type) {
            case TYPE_WEIXIN_VALUE:
                result = "微信";
                break;
            case TYPE_SINA_VALUE:
                result = "微博";
                break;
        }
        return result;
    }

    /**
     * isBind true goes straight to bind with userId 0. isBind false first registers an account
     * with name as nickname, then calls bind with the new uid. A non-zero register code shows a
     * failure alert and stops the flow.
     */
    private void doBind(final boolean isBind, final int industryValue, final String flatType,
                        final String openId, final String name,
                        final long expired, final String accessToken) {
        if (!isBind) {
            final HttpClient client = new HttpClient();
            RequestParams params = new RequestParams();
            params.put(KEY_NICKNAME, name);
            params.put(KEY_OPENID, openId);
            params.put(KEY_ACCESSTOKEN, accessToken);
            params.put(KEY_TYPE, getType(flatType));

            client.post("https://api.service.example/comm/thirdlogin/register", params, new HttpResponse() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject object = new JSONObject(new String(responseBody));
                        int resultCode = object.getInt("respCode");
                        if (resultCode == 0) {
                            JSONObject jsonObject = new JSONObject(object.get("respData").toString());
                            // The server username is kept in mUserName, but bind still receives
                            // the original name.
                            mUserName = jsonObject.getString("username");
                            long uid = jsonObject.getLong("uid");
                            bind(uid, industryValue, flatType, openId, name, expired, accessToken);
                        } else {
                            ((BaseActivity) mContext).setOnBusy(false);
                            Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                        }

                    } catch (JSONException e) {
                        ((BaseActivity) mContext).setOnBusy(false);
                        Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                        Log.e("ThirdLoginBind", "register error ", e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    ((BaseActivity) mContext).setOnBusy(false);
                    showError(responseBody);
                }
            });
        } else {
            bind(0, industryValue, flatType, openId, name, expired, accessToken);
        }

    }

    /**
     * Sets the industry on the shared User, then checks the binding again. A bound account fetches
     * its ppu with the ThirdLoginUtils md5, and an unbound one is bound to userId first.
     */
    private void bind(final long userId, final int industryValue, final String flatType,
                      final String openId, final String name,
                      final long expired, final String accessToken) {
        User.getInstance().setIndustryID(industryValue);
        checkBindInSupplementary(flatType, openId, new CallBack() {
            @Override
            public void isBinded() {
                Log.e("ThirdLoginBind", "isBinded");
                getPPUWithoutPassword(openId, getType(flatType),
                        ThirdLoginUtils.getMD5(openId), name, industryValue, expired);
            }

            @Override
            public void notBinded() {
                Log.e("ThirdLoginBind", "notBinded");
                thirdLoginBindWithoutPassword(openId, userId, getType(flatType),
                        accessToken, name, industryValue, expired);
            }
        });
    }

    /**
     * Result of checkBindInSupplementary. At most one method is called per check, and neither is
     * called on a server or request failure.
     */
    public interface CallBack {
        void isBinded();

        void notBinded();
    }
}
