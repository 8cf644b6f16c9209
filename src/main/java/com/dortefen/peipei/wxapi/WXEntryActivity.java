/*
 * Handles WeChat SDK callbacks for both sharing and WeChat login, using the static IS_SHARE flag
 * to tell the two apart. For a share, onResp shows a success or failure toast and closes the
 * screen. For a login, the authorization code from SendAuth.Resp is exchanged for an access token,
 * which is refreshed first when the returned lifetime is not positive. The token is then used to
 * fetch the user's profile and union id, which go to ThirdLoginProxy.checkBind. The proxies report
 * back through onResponse, which runs the device report check, completes login through an
 * industry-specific proxy, or logs the user out and shows an account alert.
 */
package com.dortefen.peipei.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.activity.LoginActivity;
import com.dortefen.peipei.common.login.proxy.HttpLoginProxy;
import com.dortefen.peipei.common.login.proxy.ThirdLoginProxy;
import com.dortefen.peipei.common.login.special.ISpecialProxy;
import com.dortefen.peipei.common.login.special.SpecialProxyFactory;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.model.orm.ThirdLoginUserInfo;
import com.dortefen.peipei.common.model.orm.UserInfo;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.ThirdLoginUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {
	/**
	 * Shared by all instances; when false, onResp treats a response as a login authorization
	 * rather than a share, and several failure paths plus the profile fetch set it back to true.
	 */
	public static boolean IS_SHARE = true;

	private IWXAPI mApi;
	/**
	 * Authorization code from SendAuth.Resp, sent to the token endpoint in getWxToken.
	 */
	private String mCode;
	/**
	 * openId and token are filled by the token or refresh response, and getWxUnionId needs both.
	 */
	private String openId;
	private String token;
	private String uName;
	private Long expiresin;// token 过期时间
	private String mUnionId;// 微信 unionId

	/**
	 * Both proxies post their results to getProxyCallbackHandler(), so their outcomes arrive in
	 * onResponse.
	 */
	private ThirdLoginProxy mThirdLoginProxy;
	private HttpLoginProxy mHttpLoginProxy;
	// 获取token地址
	private final String TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
	// 获取wxUnionId地址
	private final String UNION_ID_URL = "https://api.weixin.qq.com/sns/userinfo";
	// 刷新token地址
	private final String REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
	// 获取access_code 、unionId、 token
	private final int STEP_GET_CODE = 0x000, STEP_GET_TOKEN = 0x001,
			STEP_GET_UNIONID = 0x002;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mThirdLoginProxy = new ThirdLoginProxy(getProxyCallbackHandler(), this);
		mHttpLoginProxy = new HttpLoginProxy(getProxyCallbackHandler(), this);
		// This app id must match the one sent to the token and refresh endpoints below.
		mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// handleIntent parses the launch intent and calls onReq or onResp on this activity;
		// without WeChat installed nothing is dispatched and the screen stays open behind the
		// alert.
		if (mApi.isWXAppInstalled()) {
			mApi.handleIntent(getIntent(), this);
		} else {
			Crouton.makeText(this, "未安装微信客户端，请先安装微信客户端。", Style.ALERT)
					.show();
		}
	}

	/**
	 * Routes proxy results by action string: the PPU login result leads to a device report check,
	 * whose outcome arrives here again as REPORT_CHECK_SUCCESS or REPORT_CHECK_FAILED, and any
	 * other action just closes the screen.
	 */
	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		int responseCode = entity.getErrorCode();
		if (action.equals("com.dortefen.peipei.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT")) {// ppu接口
			String errorMsg = "";
			switch (responseCode) {
			case ResultCode.SUCCESS:
				// On success the device id is sent for a report check, and this activity stays
				// open until that result arrives.
				mHttpLoginProxy.reportCheck(AndroidUtil.getDeviceId(this));
				break;
			case ResultCode.FAIL_LOGIN:
				if (entity.getData() != null) {
					errorMsg = entity.getData().toString();
				}
				// Falls back to the login_ppu_error string when the error data is missing or
				// converts to an empty string.
				if (errorMsg.equals("")) {
					errorMsg = getResources().getString(R.string.login_ppu_error);
				}
				Crouton.makeText(this, errorMsg, Style.ALERT).show();
				Logger.trace("login_fail","","errorMsg","" + errorMsg);
				break;
			default:
				Crouton.makeText(this, R.string.login_ppu_error, Style.ALERT).show();
				break;
			}
		} else if (action.equals("REPORT_CHECK_SUCCESS")) {
			// The current user's industry id picks the special proxy that finishes the login; null
			// passes no extra data.
			ISpecialProxy specialProxy = SpecialProxyFactory.create(User.getInstance().getIndustryID(),
					getProxyCallbackHandler(), this);
			specialProxy.httpLoginSuccess(null);	//从http通道登录成功
			Logger.trace("login_success");
			finish();
		} else if (action.equals("REPORT_CHECK_FAILED")) {
			// Login state is cleared first, then the alert shows the data as the reason when it is
			// a String, otherwise the default message.
			Logger.trace("login_fail","","errorMsg","REPORT_CHECK_FAILED");
			exitAction();
			if (entity.getData() != null && entity.getData() instanceof String) {
				showIllegalAlter((String)entity.getData());
			} else {
				showIllegalAlter(null);
			}
		} else {
			finish();
		}
	}

	/**
	 * Shows a non-editable alert whose confirm button closes the activity; a null or empty reason
	 * uses the built-in account-restriction text.
	 */
	private void showIllegalAlter(String reason){
		IMAlert.Builder builder = new IMAlert.Builder(this);
		builder.setTitle("账号异常");
		builder.setMessage(StringUtils.isEmpty(reason) ? "该账号由于发布不合格内容，违反配配相关规定，暂时无法使用，如有问题请联系客服。" : reason);
		builder.setEditable(false);
		builder.setPositiveButton("我知道了", new IMAlert.IOnClickListener() {
			@Override
			public void onClick(View v, int which) {
				finish();
			}
		});
		// Hides the negative button so the alert offers a single choice.
		builder.setIsShowNegativeButton(View.GONE);
		builder.create().show();
	}

	/**
	 * 退出
	 */
	private void exitAction() {
		// 取消第三方认证
		if (!TextUtils.isEmpty(User.getInstance().getmThirdUserId())) {
			// 如果用户为第三方登录，退出登录时则清除该账号的自动登录标识符
			ThirdLoginUtils.cancelAuthorize();
			// For a third-party login, the first stored entry whose openid equals the current
			// third-party user id loses its auto-login flag; the list is saved back whole even
			// when no entry matches.
			List<ThirdLoginUserInfo> list = ThirdLoginUtils.getThirdLoginUserList(this);
			for (ThirdLoginUserInfo info : list) {
				if (TextUtils.equals(info.getOpenid(), User.getInstance().getmThirdUserId())) {
					info.setAutoLogin(false);
					break;
				}
			}
			ThirdLoginUtils.saveUserinfoIntoList(this, list);
		} else {
			// 如果用户为账号登录，退出登录时则清除自动登录标识符
			HttpLoginProxy proxy = new HttpLoginProxy(null, this);
			// For an account login, the history record's auto-login flag is cleared and saved
			// through a proxy built with no callback handler.
			UserInfo historyUserInfo = proxy.getHistoryUserInfo();
			historyUserInfo.setIsautologin(false);
			proxy.saveHistoryUserInfo(historyUserInfo);
		}

		// Resets the app-wide update notification flag; cancelAuthorize runs here for both login
		// kinds, so a third-party login calls it twice.
		App.isUpdateNotificated = false;
		ThirdLoginUtils.cancelAuthorize();
	}

	/**
	 * Replaces the stored intent before handing it to the SDK, so getIntent() returns the latest
	 * WeChat callback when this activity is reused.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mApi.handleIntent(intent, this);
	}

	/**
	 * Requests coming from WeChat are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Maps the SDK error code to a share message and, in login mode, starts the token exchange or
	 * reports the failure. In share mode each case ends with finish, preceded by a toast when the
	 * message string is not empty. For example, ERR_OK with IS_SHARE false stores the code and
	 * calls getWxToken; the toast block is then skipped, so the activity stays open for the
	 * network calls.
	 */
	@Override
	public void onResp(BaseResp resp) {
		int result = R.string.share_failed;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (!IS_SHARE) {
				if (resp instanceof SendAuth.Resp) {
					mCode = ((SendAuth.Resp) resp).code;
					getWxToken();
				}
			}
			result = R.string.share_completed;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (!IS_SHARE) {
				IMCustomToast.makeText(this, "用户取消操作！",
						IMCustomToast.TYPE_FAIL).show();
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (!IS_SHARE) {
				IMCustomToast.makeText(this, "拒绝授权！",
						IMCustomToast.TYPE_FAIL).show();
				// At this point only a denied authorization resets the flag; cancel and other
				// errors leave it false.
				IS_SHARE = true;
				finish();
			}
			result = R.string.share_failed;
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			result = R.string.share_failed;
			break;
		default:
			result = R.string.share_failed;
			if (!IS_SHARE) {
				IMCustomToast.makeText(this, "获取授权失败！",
						IMCustomToast.TYPE_FAIL).show();
			}
			break;
		}
		// Success uses a success toast and anything else a failure toast; both use the application
		// context, so they can outlive this activity, which finishes right after.
		if (IS_SHARE) {
			if (!StringUtils.isNullOrEmpty(getString(result))) {
				if (result == R.string.share_completed) {
					IMCustomToast.makeText(App.getApp(), getString(result),
							IMCustomToast.TYPE_SUCCESS).show();
				} else {
					IMCustomToast.makeText(App.getApp(), getString(result),
							IMCustomToast.TYPE_FAIL).show();
				}
			}
			WXEntryActivity.this.finish();
		}
	}

	/**
	 * 获取访问令牌
	 */
	private void getWxToken() {
		// Sends the code with the app id, secret and grant type authorization_code; the openid,
		// access_token, expires_in and refresh_token fields must all be present, or the catch
		// block treats the reply as a failure.
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("appid", "YOUR_WECHAT_APP_ID");
		params.put("secret", "YOUR_WECHAT_APP_SECRET");
		params.put("code", mCode);
		params.put("grant_type", "authorization_code");
		httpClient.get(TOKEN_URL, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				String resp = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resp);
					openId = jsonObject.getString("openid");
					token = jsonObject.getString("access_token");
					expiresin = jsonObject.getLong("expires_in");
					String refreshToken = jsonObject.getString("refresh_token");
					// A positive lifetime, such as 7200, goes straight to the profile request;
					// zero or a negative value triggers a refresh with refresh_token first.
					if (expiresin != null && expiresin > 0) {
						// 获取wxUnionId
						getWxUnionId();
					} else {
						refreshToken(refreshToken);
					}
				} catch (Exception e) {
					// Parse errors and HTTP failures both reset IS_SHARE, show a toast, open
					// LoginActivity and close this screen.
					WXEntryActivity.IS_SHARE = true;
					IMCustomToast.makeText(WXEntryActivity.this, "获取授权失败！",
							IMCustomToast.TYPE_FAIL).show();
					startActivity(new Intent(WXEntryActivity.this, LoginActivity.class), true);
					WXEntryActivity.this.finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				WXEntryActivity.IS_SHARE = true;
				IMCustomToast.makeText(WXEntryActivity.this, "获取授权失败！",
						IMCustomToast.TYPE_FAIL).show();
				startActivity(new Intent(WXEntryActivity.this, LoginActivity.class), true);
				WXEntryActivity.this.finish();
			}
		});
	}

	/**
	 * 刷新token
	 */
	private void refreshToken(String reToken) {
		// Exchanges the refresh token for a new access token, overwriting openId, token and
		// expiresin before fetching the profile; the new refresh_token is read only so that a
		// reply without it fails parsing.
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("appid", "YOUR_WECHAT_APP_ID");
		params.put("grant_type", "refresh_token");
		params.put("refresh_token", reToken);
		httpClient.get(REFRESH_TOKEN_URL, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				String resp = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resp);
					openId = jsonObject.getString("openid");
					token = jsonObject.getString("access_token");
					expiresin = jsonObject.getLong("expires_in");
					jsonObject.getString("refresh_token");
					// The refreshed lifetime is not checked again, so any successful parse leads
					// to the profile request.
					getWxUnionId();
				} catch (Exception e) {
					IMCustomToast.makeText(WXEntryActivity.this, "获取授权失败！",
							IMCustomToast.TYPE_FAIL).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				WXEntryActivity.IS_SHARE = true;
				IMCustomToast.makeText(WXEntryActivity.this, "获取授权失败！",
						IMCustomToast.TYPE_FAIL).show();
				startActivity(new Intent(WXEntryActivity.this, LoginActivity.class), true);
				WXEntryActivity.this.finish();
			}
		});
	}

	/**
	 * 获取微信UnionId
	 */
	private void getWxUnionId() {
		// Uses the access token and openid from the token or refresh step, so it must run only
		// after one of them succeeds.
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("access_token", token);
		params.put("openid", openId);
		httpClient.get(UNION_ID_URL, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				String resp = new String(responseBody);
				try {
					// IS_SHARE is reset before parsing, so later callbacks are in share mode even
					// after a parse error; the catch here shows a toast but keeps the activity
					// open.
					WXEntryActivity.IS_SHARE = true;
					JSONObject jsonObject = new JSONObject(resp);
					// optString yields an empty string for absent fields, so a reply without
					// unionid or nickname still continues with empty values.
					mUnionId = jsonObject.optString("unionid");
					uName = jsonObject.optString("nickname");
					//设置第三方登录用户信息
					User.ThirdUserInfo info = new User.ThirdUserInfo();
					info.id = mUnionId;
					info.nickName = uName;
					info.sex = jsonObject.optString("sex");
					info.headPath = jsonObject.optString("headimgurl");
					info.hometown = jsonObject.optString("province");
					// The profile is stored on the User singleton before checkBind sends the union
					// id, nickname and access token over the login channel; its result comes back
					// through onResponse.
					User.getInstance().setThirdUserInfo(info);
					//http 登录验证
					mThirdLoginProxy.checkBind(null, "wechat", mUnionId, uName, token, 0L);

				} catch (Exception e) {
					IMCustomToast.makeText(WXEntryActivity.this, "获取授权失败！",
							IMCustomToast.TYPE_FAIL).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// Same failure handling as the token request: reset the flag, toast, open
				// LoginActivity and finish.
				WXEntryActivity.IS_SHARE = true;
				IMCustomToast.makeText(WXEntryActivity.this, "获取授权失败！",
						IMCustomToast.TYPE_FAIL).show();
				startActivity(new Intent(WXEntryActivity.this, LoginActivity.class), true);
				WXEntryActivity.this.finish();
			}
		});
	}
}
