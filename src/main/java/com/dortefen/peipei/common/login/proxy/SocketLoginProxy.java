/*
 * Runs one socket login to the IM server and the setup that follows it. startLogin blocks
 * overlapping attempts with a static flag and tears down the previous connection through reset. It
 * then gets an address from SocketServerIpPortGenerator; connServer opens TCP, login sends the
 * credentials and PPU, and querySelfInfo fills the User singleton before loginSuccess starts the
 * services and broadcasts success. Each step runs only from the asynchronous success callback of
 * the one before, and every failure branch calls loginFail.
 */
package com.dortefen.peipei.common.login.proxy;

import android.content.Context;
import android.content.Intent;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.message.GetAllOfflineMessagesRequest;
import com.belnotec.bean.message.GetAllOfflineMessagesResponed;
import com.belnotec.bean.statis.StatisBangQueryRequest;
import com.belnotec.bean.statis.StatisBangQueryResponse;
import com.belnotec.bean.user.UserInfoValue;
import com.belnotec.bean.user.UserLoginRequest;
import com.belnotec.bean.user.UserLoginResponse;
import com.belnotec.bean.user.UserQueryRequest;
import com.belnotec.bean.user.UserQueryResponse;
import com.belnotec.bean.user.UserQueryResults;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.ISocketConnectStatusListener;
import com.google.protobuf.ByteString;
import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.App;
import com.dortefen.peipei.common.login.LoginException;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.IMServiceManager;
import com.dortefen.peipei.common.model.model.MainModel;
import com.dortefen.peipei.common.model.model.ModelManager;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.orm.ThirdLoginUserInfo;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.ThirdLoginUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketLoginProxy extends BaseProxy {

    private final String TAG = "IMSocket.SocketLoginProxy";
    /**
     * Intent actions broadcast with no extras: success from loginSuccess, failure from loginFail,
     * and offline from SocketMonitorService when the socket status reports 10 or 20.
     */
    public static final String SOCKET_LOGIN_SUCCESS = "com.dortefen.bangbang.common.login.success";
    public static final String SOCKET_LOGIN_FAIL = "com.dortefen.bangbang.common.login.fail";
    public static final String SOCKET_OFFLINE = "com.dortefen.bangbang.common.login.offline";

    private final User mUser;
    /**
     * The keep-alive comes from getInstance, but the monitor is a new SocketMonitorService per
     * proxy, separate from the getInstance one; its flag and receiver are its own, while its alarm
     * uses the same TAG string as every instance.
     */
    private final IService mSocketKeepAliveService;
    private final IService mSocketMonitorService;
    private final SocketServerIpPortGenerator socketServerIpPortGenerator;
    /**
     * Static, so one running attempt blocks startLogin on every proxy instance, including the
     * fresh proxy the monitor builds for each retry; loginSuccess and loginFail are the only
     * places that set it back to false.
     */
    private static boolean mIsConnecting = false;
    /**
     * Cleared on each startLogin and set in login's callback just before getLastestPPU, so the PPU
     * refresh happens at most once per attempt.
     */
    private boolean mPPURefreshed = false;

    public SocketLoginProxy(Context context) {
        super(null, context);
        mContext = context;
        mSocketKeepAliveService = SocketKeepAliveService.getInstance();
        mSocketMonitorService = new SocketMonitorService();
        mUser = User.getInstance();
        socketServerIpPortGenerator = new SocketServerIpPortGenerator();
    }

    /**
     * The flag is set before any work, so a second call during the asynchronous chain returns at
     * once. reset runs before the PPU check, so even an immediate failure leaves the socket closed
     * before loginFail restarts the monitor.
     */
    public void startLogin() {
        if (mIsConnecting) {
            Logger.d(TAG, "正在登录中，取消当前登录请求");
            return;
        }
        mIsConnecting = true;
        mPPURefreshed = false;
        if (mContext == null) {
        	mContext = App.getApp();
        }
        Logger.d(TAG, "开始登录");
        // 重置TCP连接状态等
        reset();

        // A missing User or empty PPU ends the attempt without touching the network; loginFail
        // clears the flag and starts the monitor, whose alarm will call startLogin again.
        if (mUser == null || StringUtils.isNullOrEmpty(mUser.getPPU())) {
            // 未登录返回
            loginFail(new LoginException(LoginException.ACCOUNT_PWD_ERROR));
        } else {
            randomHost();
        }
    }

    /**
     * Lookup is asynchronous; a success goes straight to connServer, and if that address later
     * fails anywhere in the chain, loginFail calls deleteCurrentIpPort on this same generator.
     */
    private void randomHost() {
        socketServerIpPortGenerator.getIpPort(new SocketServerIpPortGenerator.OnResultListenner() {

            @Override
            public void onSuccess(String ip, int port) {
                Logger.d(TAG, "获取服务器登录地址 ip=" + ip + " port=" + port);
                connServer(ip, port);
            }

            @Override
            public void onFail(LoginException e) {
                loginFail(e);
            }
        });
    }

    /**
     * The listener is registered before init and connServer so the first status callback reaches
     * it; it removes itself on that callback and only status 1 leads on to login. Any other
     * status, or an exception, fails with SOCKET_CONN_ERROR.
     */
    private void connServer(String ip, int port) {
        Logger.d(TAG, "初始化并连接IM服务器", ip, port);
        try {
            mLogicManager.registerSocketConnectStatusListener(new ISocketConnectStatusListener() {
                @Override
                public void connectStatus(int status, String info) {
                    // 取消第一次TCP连接状态监听
                    mLogicManager.unregisterSocketConnectStatusListener();
                    switch (status) {
                        case 1:
                            // TCP登录成功，则开始进行用户名登录请求
                            mLogicManager.registerSocketConnectStatusListener(new ISocketConnectStatusListener() {
                                @Override
                                public void connectStatus(int status, String info) {
                                    switch (status) {
                                        case 10:
                                        case 20:
                                            // 如果用户登录的过程中，TCP连接状态由成功变为断开连接，或其他设备上线，则登录失败。
                                            // UserLoginCallback没有响应过来
                                            loginFail(new LoginException(LoginException.SOCKET_ERROR, status));
                                            break;
                                    }
                                }
                            });
                            login(mUser.getUserName(), mUser.getPwd());
                            break;
                        default:
                            loginFail(new LoginException(LoginException.SOCKET_CONN_ERROR, status));
                            break;
                    }
                }
            });
            mLogicManager.init(ip, port);
            mLogicManager.connServer();
        } catch (Exception e) {
            loginFail(new LoginException(LoginException.SOCKET_CONN_ERROR, e));
        }
    }

    /**
     * Called when the server rejects the login with 401017. Accounts without a third-party id log
     * in over HTTP again, then retry the socket login. Third-party accounts fetch a new PPU using
     * the stored openid, type and md5. Each retry goes through login() again, and a second 401017
     * in the same attempt fails with code 4. Failures are code 4.
     */
    private void getLastestPPU() {
        if (StringUtils.isNullOrEmpty(user.getmThirdUserId())) {
            // The HTTP result string is ignored; success simply resends the socket login with
            // mUser's name and password, and login reads the PPU again through user.getPPU().
            new HttpLoginProxy(null, App.getApp()).login(user.getUserName(), user.getPwd(), new HttpLoginProxy.LoginCallback() {
                @Override
                public void onSuccess(String result) {
                    login(mUser.getUserName(), mUser.getPwd());
                }

                @Override
                public void onFailure(String result) {
                    loginFail(new LoginException(LoginException.SOCKET_LOGIN_ERROR));
                }
            });
        } else {
            ThirdLoginUserInfo userInfo = ThirdLoginUtils.getLatestThirdLoginUserInfo(App.getApp());
            if (userInfo != null) {
                HttpClient client = new HttpClient();
                RequestParams params = new RequestParams();
                params.put("openid", userInfo.getOpenid());
                params.put("type", userInfo.getType());
                params.put("md5", userInfo.getMd5());
                // The body is parsed as JSON, respData is read as text and parsed a second time,
                // and ppu is taken from that inner object; a missing key or unparseable text
                // throws JSONException and fails the attempt with SOCKET_LOGIN_ERROR.
                client.get("https://api.example/comm/thirdlogin/getppu", params, new HttpResponse() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        JSONObject object;
                        try {
                            object = new JSONObject(result);
                            JSONObject respData = new JSONObject(object.getString("respData"));
                            String ppu = respData.getString("ppu");
                            User.getInstance().setPPU(ppu);
                            login(mUser.getUserName(), mUser.getPwd());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loginFail(new LoginException(LoginException.SOCKET_LOGIN_ERROR));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        loginFail(new LoginException(LoginException.SOCKET_LOGIN_ERROR));
                    }
                });
            } else {
                loginFail(new LoginException(LoginException.SOCKET_LOGIN_ERROR));
            }
        }
    }

    /**
     * The device id is sent both as info and, as UTF-8 bytes, as rmsession; session, imei and the
     * vcode fields stay empty, and a null password becomes an empty string. The PPU is set after
     * construction.
     */
    private void login(String username, String password) {
        Logger.d(TAG, "登录服务器 username=", username);

        // 设置登录参数
        String version = AndroidUtil.getVersionName(mContext);
        String pcCode = AndroidUtil.getDeviceId(mContext);

        UserLoginRequest login = new UserLoginRequest(
                username, // userSelf
                password == null ? "" : password, // sign
                version, //version
                pcCode, // info
                "", // imei
                1, // type
                ByteString.copyFromUtf8(""), // session
                ByteString.copyFromUtf8(pcCode), // rmsession
                0, //session_timeout
                ByteString.copyFromUtf8(""), // vcode_session
                ""); // vcode

        login.setPPU(user.getPPU());

        // 登录用户名
        mLogicManager.mUserLogic.doLogin(login, new IMLogicCallbackListener() {
            public void responseCallback(BaseCallbackEntity callbackEntity) {
                if (callbackEntity != null && callbackEntity.getResponseCode() == 200000) {
                    UserLoginResponse userLoginResponse = (UserLoginResponse) callbackEntity;
                    long uid = userLoginResponse.getUid();
                    querySelfInfo(uid);
                } else if (callbackEntity != null && callbackEntity.getResponseCode() == 401017 && !mPPURefreshed) {
                	mPPURefreshed = true;
                	getLastestPPU();
                } else {
                    loginFail(new LoginException(LoginException.SOCKET_LOGIN_ERROR));
                }
            }

            @Override
            public void responseErrorCodeCallback(int errorCode) {
                loginFail(new LoginException(LoginException.SOCKET_LOGIN_ERROR, errorCode));
            }
        });
    }

    /**
     * Requests fields 2, 23 and 3 for the one uid and copies each returned value onto mUser by
     * field number; null entries and other numbers are skipped and only the first result is read.
     * A wrong response type, an empty list or an error code fails with SOCKET_USER_QUERY_ERROR,
     * even though the server accepted the login.
     */
    private void querySelfInfo(Long uid) {
        Logger.d(TAG, "查询当前登录者用户名及昵称信息，uid=", uid);
        List<Long> uids = new ArrayList<Long>(Arrays.asList(uid));

        // 查询字段：2 用户名，23 真实姓名，3 昵称
        List<Integer> fields = new ArrayList<Integer>(Arrays.asList(2, 23, 3));
        UserQueryRequest userQueryRequest = new UserQueryRequest(uids, fields, 1, null, null);
        mLogicManager.mUserLogic.doUserQuery(userQueryRequest, new IMLogicCallbackListener() {

            @Override
            public void responseCallback(BaseCallbackEntity callbackEntity) {
                if (callbackEntity != null && callbackEntity instanceof UserQueryResponse) {

                    UserQueryResponse userQueryResponse = (UserQueryResponse) callbackEntity;
                    List<UserQueryResults> resultsList = userQueryResponse.getList();
                    if (resultsList.size() > 0) {
                        UserQueryResults result = resultsList.get(0);
                        List<UserInfoValue> values = result.getFieldResults();
                        for (UserInfoValue userInfoValue : values) {
                            if (userInfoValue != null) {
                                switch (userInfoValue.getField()) {
                                    case 2:
                                        mUser.setUserName(userInfoValue.getInfoValue());
                                        break;
                                    case 3:
                                        mUser.setUserNickName(userInfoValue.getInfoValue());
                                        break;
                                    case 23:
                                        mUser.setUserRealName(userInfoValue.getInfoValue());
                                        break;
                                }
                            }
                        }
                        // Success is reported once a first result is present, even if it held none
                        // of the three fields.
                        loginSuccess();
                    } else {
                        // 查询用户信息失败，试当失败。
                        loginFail(new LoginException(LoginException.SOCKET_USER_QUERY_ERROR));
                    }
                } else {
                    // 查询用户信息失败，试当失败。
                    loginFail(new LoginException(LoginException.SOCKET_USER_QUERY_ERROR));
                }
            }

            @Override
            public void responseErrorCodeCallback(int errorCode) {
                // 查询用户信息失败，试当失败。
                loginFail(new LoginException(LoginException.SOCKET_USER_QUERY_ERROR, errorCode));
            }
        }, 3);
    }

    /**
     * The flag and online state are set first, then the monitor takes over the status listener,
     * keep-alive starts, notifications are registered and opened, and the offline and statistics
     * requests are sent; the broadcast does not wait for their replies.
     */
    private void loginSuccess() {
        Logger.d(TAG, "登录IM服务器成功");
        mIsConnecting = false;
        mUser.setOnline(true);

        // 启动网络监控服务
        mSocketMonitorService.startService();
        // 启动TCP保活线程
        mSocketKeepAliveService.startService();
        // 注册接收消息回调
        mLogicManager.registerNotify(NewNotify.getInstance());
        // 启动各服务
        IMServiceManager.getInstance().startService();
        // 注册消息接收回调
        mLogicManager.openReceiveNotifyCallback();
        // 拉取离线消息
        getOfflineMessages(0, 0);
        // 获取帮帮团队消息
        getBangbangTeamMsg();

        // 发送广播
        Intent intent = new Intent(SOCKET_LOGIN_SUCCESS);
        mContext.sendBroadcast(intent);
        getFootprintRemindState();
    }

	/**
	 * Picks one stored flag by industry id and returns it as "1" or "0": ids 1, 4, 0 and 2 each
	 * have their own flag and every other id shares the last. For example id 4 with its flag true
	 * returns "1".
	 */
	public String getFootprintRemindState() {
		boolean footprintRemindState;
        if (user.getIndustryID() == 1) {// 订购车的情况
            footprintRemindState = user.isFootprintRemind_car();
        } else if (user.getIndustryID() == 4) {// 订购job的情况
            footprintRemindState = user.isFootprintRemind_job();
        } else if (user.getIndustryID() == 0) {
            footprintRemindState = user.isFootPrintRemind_honse();
        } else if (user.getIndustryID() == 2) {
            footprintRemindState = user.isFootprintRemind_life();
        } else {
            footprintRemindState = user.isFootprintRemind_other();
        }
        String footprintRemindStr = (footprintRemindState) ? "1" : "0";
		return footprintRemindStr;
	}

    /**
     * A SERVER_XML_ERROR code only logs and returns, doing none of the steps below. Any other code
     * clears the flag, drops the current address, broadcasts failure and starts the monitor, whose
     * alarm and network receiver then call startLogin again.
     */
    private void loginFail(LoginException e) {
        Logger.e(TAG, "登录失败，退出本次登录，code=" + e.getCode() + " msg=" + e.getMessage());
        if (e.getCode() == LoginException.SERVER_XML_ERROR) {
            return;
        }
        mIsConnecting = false;
        mUser.setOnline(false);
        socketServerIpPortGenerator.deleteCurrentIpPort();

        // 发送登录失败广播
        Intent intent = new Intent(SOCKET_LOGIN_FAIL);
        mContext.sendBroadcast(intent);

        // 启动服务器监控服务
        mSocketMonitorService.startService();
    }

    /**
     * Same teardown order as SocketLogoutProxy.logout, without the server logout request and using
     * this proxy's own monitor instance; mIsConnecting is left as it is.
     */
    public void reset() {
        Logger.d(TAG, "重置登录状态");
        mUser.setOnline(false);
        // 停止服务器监控服务
        mSocketMonitorService.stopService();
        // 关闭TCP保活线程
        mSocketKeepAliveService.stopService();
        // 取消监听TCP连接状态
        mLogicManager.unregisterSocketConnectStatusListener();
        // 关闭消息接收回调
        mLogicManager.closeReceiveNotifyCallback();
        // 关闭Socket
        mLogicManager.closeSocket();
        // 清选消息接收回调注册
        mLogicManager.unregisterNotify();
    }

    /**
     * Pages ten per request: each reply's startID and startTime become the next cursor, and paging
     * stops at a reply with count 0, so replies with counts 10, 10 and 0 make three requests.
     * Errors are only logged, ending the paging.
     */
    private void getOfflineMessages(final long startID, final long startTime) {
        GetAllOfflineMessagesRequest req = new GetAllOfflineMessagesRequest();
        req.setStartID(startID);
        req.setCount(10);
        req.setStartTime(startTime);
        mLogicManager.messageLogic.getAllOfflineMessages(req, new IMLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity callbackEntity) {
                GetAllOfflineMessagesResponed resp = (GetAllOfflineMessagesResponed) callbackEntity;
                if (resp.getCount() != 0) {
                    getOfflineMessages(resp.getStartID(), resp.getStartTime());
                }
            }

            @Override
            public void responseErrorCodeCallback(int errorcode) {
                Logger.e(TAG, "拉取离线消息失败，code=" + errorcode);
            }
        });
    }
   /**
    * Adds the industry id when a User exists. On code 200000 the data goes to the MainModel held
    * under the key "MainModel.class"; a missing model or any other code drops the result.
    */
   public void getBangbangTeamMsg() {
       StatisBangQueryRequest request = new StatisBangQueryRequest(1);
       User user = User.getInstance();
       if (user != null) {
           request.setIndustryId(user.getIndustryID());
           Logger.d(getTag()," request.setIndustryId(user.getIndustryID());",user.getIndustryID());
       }

       mLogicManager.mStatisLogic.statisBangQueryReq(request,new IMLogicCallbackListener(){
           @Override
           public void responseCallback(BaseCallbackEntity callbackEntity) {
               if (callbackEntity != null && callbackEntity.getResponseCode() == 200000) {
                   StatisBangQueryResponse statisBangQueryResponse = (StatisBangQueryResponse)callbackEntity;
                   MainModel mainModel = (MainModel) ModelManager.getInstance().getModel("MainModel.class");
                    if (mainModel!=null){
                        mainModel.saveBangTeamMsg(statisBangQueryResponse.getData());
                    }
               }

           }

           @Override
           public void responseErrorCodeCallback(int errorCode) {
               Logger.e(TAG, "拉取帮帮团队消息失败，code=" + errorCode);
           }
       });
   }

}
