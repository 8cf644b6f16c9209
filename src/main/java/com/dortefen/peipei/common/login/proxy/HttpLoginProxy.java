/*
 * Logs a user in against a passport HTTP endpoint, then records the session and reports the
 * outcome through the base proxy's callback. login() builds the POST parameters and, on a success
 * code, stores the PPU cookie and user id before calling a LoginCallback. startLogin() wraps
 * login() and, on success, saves a history row, initialises system parameters, starts the socket
 * login and posts ACTION_USER_PPU_RESULT. A local history table, trimmed whenever five or more
 * rows are stored, or failing that an older SQLite file, seeds the login screen. reportCheck()
 * separately queries a report endpoint and posts a success or failure action.
 */
package com.dortefen.peipei.common.login.proxy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.SystemInitialiser;
import com.dortefen.peipei.common.login.LoginException;
import com.dortefen.peipei.common.login.special.ISpecialProxy;
import com.dortefen.peipei.common.login.special.SpecialProxyCallback;
import com.dortefen.peipei.common.login.special.SpecialProxyFactory;
import com.dortefen.peipei.common.model.IMCommonDaoMgr;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.orm.UserInfo;
import com.dortefen.peipei.common.model.orm.UserInfoDao;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.IndustryProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.Base64Decoder;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.ThirdLoginUtils;
import com.dortefen.peipei.common.utils.Tools;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BufferedHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ul>
 *  <li>1.登录</li>
 *  <li>2.获取PPU</li>
 * </ul>
 */
public class HttpLoginProxy extends BaseProxy {

    /**
     * Endpoint queried with a GET by reportCheck, with the device id sent as parameter "i".
     */
    private static final String REPORT_CHECK = "http://report-server.example/peipei/report/check";


    /**
     * Action posted by reportCheck when respCode is "0", and also when the request fails or the
     * response cannot be parsed.
     */
    public static final String REPORT_CHECK_SUCCESS = "REPORT_CHECK_SUCCESS";
    /**
     * Action posted by reportCheck when respCode is anything else; the entity then carries the
     * parsed respCode as its error code.
     */
    public static final String REPORT_CHECK_FAILED = "REPORT_CHECK_FAILED";

    /**
     * Action set on every entity posted by invokeStartLoginCallback, for both successful and
     * failed logins; the empty-string concatenation does not change the value.
     */
    public static final String ACTION_USER_PPU_RESULT = "com.dortefen.peipei.universal.proxy.LoginProxy"
            + "" + ".ACTION_USER_PPU_RESULT";
    /**
     * Compared with the passport JSON "code" in login() and again in startLogin's callback; any
     * other value is treated as a failure.
     */
    private final String LOGIN_SUCESS_CODE = "0";

    /**
     * Once the DAO count reaches this value, saveHistoryUserInfo deletes one row before inserting
     * the new one.
     */
    private final int MAX_USER_NUM = 5;      //保存用户信息的最大条数

    /**
     * Resolved under Environment.getDataDirectory(); the file is read only if it exists and is a
     * regular file.
     */
    private final String DB_DIR = "/data/com.dortefen.peipei/com.dortefen.bangbang/Local Store/ANTON";     // 用户数据库文件路径
    private final String TABLE_NAME = "userinfo";                                                  //存放用户信息的表格
    private final String COLUMN_ACCOUNT = "account";                                               // 帐户字段名
    private final String COLUMN_PASSWORD = "password";                                             // 密码字段名
    /**
     * The industry id is read from the column named reserve2.
     */
    private final String COLUMN_INDUSTRYID = "reserve2";                                          //行业ID字段名


    /**
     * Taken from the singleton DAO manager and may be null; the history read and save helpers
     * check for that before use.
     */
    private final UserInfoDao mUserInfoDao;
    /**
     * Hex-encoded RSA key; while it is non-empty, login() sends the encrypted password as p3, and
     * when it is empty it sends the plain "password" field.
     */
    private String publicKey = "";
    /**
     * Sent as rsakeyversion together with p3.
     */
    private String rsaKeyVersion = "";


    /**
     * The context stored here is used for the device id, the industry list, SocketLoginProxy and
     * the busy flag. The built-in key and version "1" make login() take the RSA path unless
     * getPUblicKey later clears the key.
     */
    public HttpLoginProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler);
        this.mContext = context;
        this.mUserInfoDao = IMCommonDaoMgr.getInstance().getmUserInfoDao();
        this.publicKey = "30819f300d06092a864886f70d010101050003818d0030818902818100ad8a0b5e18d8cb90f39878e35c5e74cde91c6d0911bdbcdac1bf3e45da71f50a37839486073c9576e65bf5fb44f44b49b6a8f4781e3181fd7b77a929cb512a11afb4744461ee186ec5eead18693645dd9c383d0cac278ae75865df358f8bc71e3c13c5e3217f33bf4749116e44d9e87eba38308bd053835e2fb401d1e95ca58b0203010001";
        this.rsaKeyVersion = "1";
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * 用户登录
     *
     * @param username 用户名
     * @param password 密码
     * @param industryValue 行业ID
     */
    public void startLogin(final String username, final String password, final int industryValue) {
        // Remembers the password by default.
        startLogin(username, password, industryValue, true);
    }

    /**
     * 用户登录
     *
     * @param username         用户名
     * @param password         密码
     * @param industryValue          行业ID
     * @param isRememberPassword 是否记住密码
     */
    public void startLogin(final String username, final String password, final int industryValue,
            final boolean isRememberPassword) {
        login(username, password, new LoginCallback() {
            @Override
            public void onSuccess(String code) {
                // On "0", the user singleton is filled in and a history row is built from the same
                // values.
                if (LOGIN_SUCESS_CODE.equals(code)) {
                    user.setUserName(username);
                    user.setPwd(password);
                    user.setIndustryID(industryValue);
                    UserInfo userinfo = new UserInfo();
                    userinfo.setAccount(username);
                    userinfo.setIndustryid(String.valueOf(industryValue));
                    userinfo.setIsautologin(true);
                    userinfo.setTime(new Date().getTime());
                    userinfo.setIsrememberpassword(isRememberPassword);
                    // Clears the third-party user id, since this login used an account and
                    // password.
                    user.setmThirdUserId("");
                    // When the password is not remembered, the history row stores an empty string
                    // in its place, so only the account and industry can be recalled later.
                    if (isRememberPassword) {
                        userinfo.setPassword(password);
                    } else {
                        userinfo.setPassword("");
                    }
                    saveHistoryUserInfo(userinfo);
                    user.setIsAotuLogin(true);
                    // Runs before the socket login starts and before success is posted, so
                    // listeners see an initialised system.
                    SystemInitialiser.getInstance().initSystemParametersAfterLogin(mContext);
                    // 启动socket登录
                    new SocketLoginProxy(mContext).startLogin();

                    // Error code 0 with empty data signals success to whoever handles
                    // ACTION_USER_PPU_RESULT.
                    invokeStartLoginCallback(0, "");

                    Logger.d(getTag(), "身份判断完成");
                } else {
                    // LoginException maps the server code to a string resource id.
                    String errorMsg = App.getApp().getString(LoginException.getErrorMessage(code));
                    invokeStartLoginCallback(ResultCode.FAIL_LOGIN, errorMsg);
                }
            }

            @Override
            public void onFailure(String code) {
                // An empty code comes from transport failures and parse exceptions in login(), so
                // those get the generic message.
                String errorMsg = App.getApp().getString(R.string.login_http_result_error);
                if (!StringUtils.isNullOrEmpty(code)) {
                    errorMsg = App.getApp().getString(LoginException.getErrorMessage(code));
                }
                invokeStartLoginCallback(ResultCode.FAIL_LOGIN, errorMsg);
            }
        });
    }

    /**
     * 登录
     *
     * @param username       用户名
     * @param password       密码
     * @param callback       回调
     */
    public void login(final String username, final String password, final LoginCallback callback) {
        // 获取ppu
        Logger.d(getTag(), "发送HTTP请求到passport获取PPU");
        // In the loopj client, false leaves the NoHttpResponseException workaround off, and 80 and
        // 443 are the HTTP and HTTPS ports.
        AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("username", username);
        if (!StringUtils.isNullOrEmpty(publicKey)) {
            // Encrypts the UTF-8 password bytes with the public key and hex-encodes the result. If
            // either step throws, p3 and the RSA fields are not added and the catch sends the
            // plain password instead.
            try {
                String p3 = AndroidUtil
                        .encodeHEX(AndroidUtil.encryptByPublicKey(password.getBytes("UTF-8"), publicKey));
                params.put("p3", p3);
                params.put("vptype", "RSA2");
                params.put("rsakeyversion", rsaKeyVersion);
                params.put("source", "app-android");
            } catch (Exception e) {
                e.printStackTrace();
                params.put("password", password);
            }
        } else {
            params.put("password", password);
        }
        // ctype is also part of the vcode input, so changing one changes the vcode the server
        // expects.
        String ctypeString = "2";
        params.put("ctype", ctypeString);
        // The device id is sent as mid and is also folded into vcode.
        String midString = AndroidUtil.getDeviceId(mContext);
        params.put("mid", midString);
        // vcode is taken from Tools.Md5 over username + mid + ctype + salt, with length argument
        // 32; substring(8, 16) keeps the eight characters at indexes 8 through 15.
        String vcodeString = Tools.Md5(username + midString + ctypeString + "YOUR_VCODE_SALT", 32)
                .substring(8, 16);
        params.put("vcode", vcodeString);
        params.put("loginflag", "0");

        httpClient.post("https://passport-server.example/pso/domclientunionlogin", params,
                new HttpResponse() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decoded with the platform default charset.
                        String jsonStr = new String(responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // getString throws if "code" is absent, and the catch below then
                            // reports onFailure("").
                            String codeString = jsonObject.getString("code");
                            Logger.d(HttpLoginProxy.this.getTag(), "获取PPU请求结果回调，结果代码：", codeString,
                                    " json=" + jsonStr);

                            if (LOGIN_SUCESS_CODE.equals(codeString)) {
                                // Each header is cast to BufferedHeader; any exception here also
                                // reaches the catch below.
                                for (int i = 0; i < headers.length; i++) {
                                    BufferedHeader header = (BufferedHeader) headers[i];
                                    // The first Set-Cookie header whose value contains "PPU" wins,
                                    // and its whole value is stored. If none matches, the PPU is
                                    // left unchanged and the login still proceeds.
                                    if (header.getName().equalsIgnoreCase("Set-Cookie") && header.getValue()
                                            .indexOf("PPU") != -1) {
                                        // 保存ppu
                                        String ppu = header.getValue();
                                        User.getInstance().setPPU(ppu);
                                        break;
                                    }
                                }
                                // A missing userId throws after the PPU may already be stored, and
                                // the login is then reported as failed with an empty code.
                                long uid = jsonObject.getLong("userId");
                                user.setUid(uid);
                                // The uid is set on both the user and the logic manager before the
                                // caller is notified.
                                mLogicManager.setUid(uid);

                                if (callback != null) {
                                    callback.onSuccess(codeString);
                                }

                            } else {
                                if (callback != null) {
                                    callback.onFailure(codeString);
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                // An empty code lets startLogin fall back to the generic error
                                // text.
                                callback.onFailure("");
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable throwable) {
                        if (callback != null) {
                            // Transport failures also pass an empty code, whatever the HTTP status
                            // was.
                            callback.onFailure("");
                        }
                    }
                });
    }

    /**
     * 获取publicKey，RSA加密用
     */
    private void getPUblicKey() {
        // On success, both fields are overwritten from the response's "data" object. If parsing
        // throws partway, publicKey may be updated while rsaKeyVersion keeps its old value.
        HttpClient http = new HttpClient();
        http.get("https://passport-server.example/pso/loginrsapublickey",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            publicKey = dataObject.getString("rsapublickey");
                            rsaKeyVersion = dataObject.getString("rsakeyversion");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        // Clearing the key makes later login() calls send the plain "password"
                        // field.
                        publicKey = "";
                    }
                });
    }


    /**
     * 得到最近一次的登录历史记录
     */
    public UserInfo getHistoryUserInfo() {
        // Returns the last element of loadAll when any rows exist, and those rows are returned as
        // stored. Otherwise it reads the flash database or builds a blank entry with industry
        // "-1", and both of those get remember-password on and auto-login off.
        UserInfo userInfo;
        List<UserInfo> userinfoList = getAllHistoryUserInfo();    //从数据库中查询出所有保存的用户数据
        if (userinfoList != null && userinfoList.size() > 0) {
            userInfo = userinfoList.get(userinfoList.size() - 1);
        } else {
            userInfo = getHistoryUserInfoFromFlashDB();         //从flash数据库中取出上次保存的用户信息
            if (userInfo == null) {
                userInfo = new UserInfo();
                userInfo.setAccount("");
                userInfo.setPassword("");
                userInfo.setIndustryid("-1");
            }
            userInfo.setIsrememberpassword(true);
            userInfo.setIsautologin(false);
        }
        return userInfo;
    }

    /**
     * 从数据库中查询出所有的历史用户输入数据
     *
     * @return List<UserInfo> 用户日志信息
     */
    private List<UserInfo> getAllHistoryUserInfo() {
        // Returns null without a DAO, so callers must handle null as well as an empty list.
        return mUserInfoDao == null ? null : mUserInfoDao.loadAll();
    }

    /**
     * With five rows stored, saving another first deletes the row returned by an unordered
     * offset-0, limit-1 query, then inserts, leaving five. The account must be non-null, and a
     * null or empty-account entry is not inserted even though the deletion has already happened.
     */
    public void saveHistoryUserInfo(UserInfo userinfo) {
        if (mUserInfoDao != null) {
            if (mUserInfoDao.count() >= this.MAX_USER_NUM) {
                List<UserInfo> infos = mUserInfoDao.queryBuilder().offset(0).limit(1).list();
                mUserInfoDao.deleteInTx(infos);
            }

            if (userinfo != null && !userinfo.getAccount().equals("")) {
                mUserInfoDao.insertOrReplace(userinfo);
            }

        }
    }

    /**
     * Wraps the code and data in an entity tagged ACTION_USER_PPU_RESULT: code 0 means success,
     * and ResultCode.FAIL_LOGIN carries an error message as data.
     */
    private void invokeStartLoginCallback(int code, Object data) {
        ProxyEntity pEntity = new ProxyEntity();
        pEntity.setAction(ACTION_USER_PPU_RESULT);
        pEntity.setErrorCode(code);
        pEntity.setData(data);
        callback(pEntity);
    }

    /**
     * 初始化vip身份
     */
    public void initUserVipInfo(int industryValue) {
        // The factory picks an industry-specific proxy. Its success path repeats startLogin's
        // final steps and posts the proxy's result as data.
        Logger.d(getTag(), "初始化网邻通身份信息");
        ISpecialProxy specialProxy = SpecialProxyFactory.create(industryValue, mHandler, mContext);
        specialProxy.initUserVipInfo(new SpecialProxyCallback() {

            @Override
            public void onSuccess(Object result) {
                user.setIsAotuLogin(true);
                SystemInitialiser.getInstance().initSystemParametersAfterLogin(mContext);
                new SocketLoginProxy(mContext).startLogin();
                invokeStartLoginCallback(0, result);
                Logger.d(getTag(), "身份判断完成");
            }

            @Override
            public void onFailure(Object error) {
                // A non-null context must be a BaseActivity for this cast; the busy state is
                // cleared before the failure is posted.
                if (mContext != null) {
                    ((BaseActivity) mContext).setOnBusy(false);
                }
                String errorMsg = App.getApp().getApplicationContext()
                        .getString(R.string.login_http_result_error);
                invokeStartLoginCallback(ResultCode.FAIL_LOGIN,
                        errorMsg);
                // 关闭三方授权
                ThirdLoginUtils.cancelAuthorize();
            }
        });
    }

    /**
     * 获取所有历史登录用户的账号
     */
    public String[] getAllHistoryUserAccounts() {
        // Returns null without a DAO; otherwise accounts come in reverse load order, for example
        // rows a, b, c give c, b, a. The cast requires loadAll to return an ArrayList.
        String[] strings = null;
        ArrayList<UserInfo> mUsers = (ArrayList<UserInfo>) getAllHistoryUserInfo();
        if (mUsers != null) {
            strings = new String[mUsers.size()];
            for (int i = mUsers.size() - 1, index = 0; i >= 0; i--, index++) {
                strings[index] = mUsers.get(i).getAccount();
            }

        }
        return strings;
    }


    /**
     * 得到指定用户账号对应的密码
     */
    public String getUserPwdByAccount(String userAccount) {
        // Needs a non-null DAO and at least one row for the account, or get(0) throws; with
        // duplicate accounts, the first match is used.
        QueryBuilder<UserInfo> builder = mUserInfoDao.queryBuilder();
        List<UserInfo> list = builder.where(UserInfoDao.Properties.Account.eq(userAccount)).list();
        return list.get(0).getPassword();
    }


    /**
     * 得到指定用户账号对应的行业
     */
    public String getUserIndustryByAccount(String userAccount) {
        QueryBuilder<UserInfo> builder = mUserInfoDao.queryBuilder();

        List<UserInfo> list = builder.where(UserInfoDao.Properties.Account.eq(userAccount)).list();
        // The stored industry id must parse as an int; it is mapped to a title through the
        // industry list loaded from the context.
        String industryId = list.get(0).getIndustryid();
        return IndustryProxy.getEntityByValue(Integer.parseInt(industryId), IndustryProxy.getListData(mContext)).getTitle();
    }

    /**
     * 从Environment.getDataDirectory()下Local Store目录中ANTON文件存放的用户数据库里
     * 读取最近一次保存的帐户名、密码和行业ID，只取用户表格中的第一项
     *
     * @return UserInfo    最后一次登录用户的信息，没有帐户时返回null
     */
    private UserInfo getHistoryUserInfoFromFlashDB() {
        // These stay empty if the file is absent, has no rows or any step throws, and the method
        // then returns null.
        String account = "";
        String password = "";
        String industryId = "";
        try {
            // DB_DIR begins with "/", and File(parent, child) joins it under the data directory.
            File file = new File(Environment.getDataDirectory(), DB_DIR);
            if (file.exists() && file.isFile()) {
                SQLiteDatabase sqliteDatabase = SQLiteDatabase
                        .openOrCreateDatabase(file.getPath(), null);
                Cursor cursor = null;
                try {
                    // With no selection or grouping and time DESC ordering, only the first row,
                    // the one with the latest time, is read.
                    cursor = sqliteDatabase.query(TABLE_NAME, new String[]{"*"}, "", null, "",
                            "", " time DESC", null);
                    if (cursor != null && cursor.moveToNext()) {
                        // 得到数据库中最近输入的以一条记录
                        account = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT));
                        password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
                        industryId = cursor.getString(cursor.getColumnIndex(COLUMN_INDUSTRYID));
                        // The stored password is Base64-encoded and decoded here.
                        password = Base64Decoder.decode(password);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // The database is closed in finally even when the query throws.
                    sqliteDatabase.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        UserInfo userInfo = null;
        // Null is returned only for an empty account; the password and industry id may still be
        // empty.
        if (!TextUtils.isEmpty(account)) {
            userInfo = new UserInfo();
            userInfo.setAccount(account);
            userInfo.setPassword(password);
            userInfo.setIndustryid(industryId);
        }
        return userInfo;
    }


    /**
     * 查询上报ID的状态
     *
     * @param deviceId 上报的ID
     */
    public void reportCheck(String deviceId) {
        // One entity is filled and posted from whichever response callback runs.
        final ProxyEntity entity = new ProxyEntity();

        HttpClient httpClient = new HttpClient();
        Log.d("devtag", "url=" + REPORT_CHECK);
        RequestParams params = new RequestParams();
        params.put("i", deviceId);
        httpClient.get(REPORT_CHECK, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = null;
                try {
                    jsonStr = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Log.d("devtag", "http://report-server.example/peipei/report/check onSuccess:"
                            + jsonObject);
                    // Success carries no data; any other respCode produces the failure action.
                    if ("0".equals(jsonObject.getString("respCode"))) {
                        entity.setAction(REPORT_CHECK_SUCCESS);

                    } else {
                        // respData is optional and, when present, becomes the entity's data as an
                        // error message.
                        if (jsonObject.has("respData")) {
                            String errorMsg = jsonObject.getString("respData");
                            Log.d("devtag", "respData=" + errorMsg);
                            entity.setData(errorMsg);
                        }
                        // A non-numeric respCode throws here and is caught below, which reports
                        // success.
                        entity.setErrorCode(Integer.parseInt(jsonObject.getString("respCode")));
                        entity.setAction(REPORT_CHECK_FAILED);
                    }
                } catch (Exception e) {
                    Log.e("devtag", "Exception", e);
                    // Parse errors are reported as success, so a check that cannot be read does
                    // not produce REPORT_CHECK_FAILED.
                    entity.setAction(REPORT_CHECK_SUCCESS);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable throwable) {
                Log.e("devtag", "onFailure", throwable);
                // Transport failures are likewise posted as success.
                entity.setAction(REPORT_CHECK_SUCCESS);
                callback(entity);
            }
        });


    }

    /**
     * onSuccess receives the server's success code. onFailure receives the server's code, or an
     * empty string for transport and parse errors.
     */
    public interface LoginCallback {

        void onSuccess(String code);

        void onFailure(String code);
    }
}
