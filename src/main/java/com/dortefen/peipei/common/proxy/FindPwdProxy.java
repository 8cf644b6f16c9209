/*
 * Drives password recovery against a passport service. It can request an SMS code for a mobile
 * number, check that code to get a token, reset the password with mobile and token, or request a
 * reset by email. Each call posts asynchronously with the shared parameters from setCommReqParam.
 * The callback gets the method's action constant, the server's code and errorMsg, or code -1 and a
 * fixed network-error message when the request fails. The mobile flow runs getAuthCode, then
 * invalidateAuthCode, then resetPwd with the token from the check.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.Tools;
import com.dortefen.peipei.common.utils.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class FindPwdProxy extends BaseProxy {
    /**
     * Action strings that tell the callback handler which of the four requests a result belongs
     * to.
     */
    public static final String ACTION_FIND_PWD_BYMOBILE                 = "com.dortefen.peipei.common.proxy.FindPwdProxy.find_pwd_bymobile";
    public static final String ACTION_INVALIDATE_AUTHCODE               = "com.dortefen.peipei.common.proxy.FindPwdProxy.action_invalidate_authcode";
    public static final String ACTION_RESET_PWD                         = "com.dortefen.peipei.common.proxy.FindPwdProxy.action_reset_pwd";
    public static final String ACTION_RESET_PWD_BY_EMAIL                = "com.dortefen.peipei.common.proxy.FindPwdProxy.action_reset_pwd_by_email";

    public FindPwdProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }
    public FindPwdProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }
    /**
     * 
     * <p>Description: 获取验证码</p>
     */
    public void getAuthCode(String MobileNumber) {
        HttpClient httpClient = new HttpClient();
        RequestParams params = setCommReqParam();
        params.put("mobile", MobileNumber);
        httpClient.post("http://passport.app-server.example/forget/mclient/forgetbymobile",  params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // optInt gives 0 when code is absent or not numeric, and opt gives null when
                // errorMsg is absent, so errMsg may be null.
                int code = response.optInt("code");
                String errMsg = (String) response.opt("errorMsg");
                setResultDataAndCallback(ACTION_FIND_PWD_BYMOBILE,code, errMsg);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable error, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, error, errorResponse);
                // Any HTTP or JSON failure is reported as code -1 with a fixed network-error
                // message.
                setResultDataAndCallback(ACTION_FIND_PWD_BYMOBILE,-1, "网络错误");
            }
            
        });
    }
    
    /**
     * 
     * <p>Description: 验证验证码</p>
     */
    public void invalidateAuthCode(final String mobileNum, final String authCode) {
        HttpClient httpClient = new HttpClient();
        RequestParams requestParams = setCommReqParam();
        requestParams.put("mobile", mobileNum);
        requestParams.put("mobilecode", authCode);
        httpClient.post("http://passport.app-server.example/forget/mclient/checkmobilecode", requestParams, new JsonHttpResponseHandler(){
            
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int code = response.optInt("code");
                String errMsg = (String) response.opt("errorMsg");
                // The token is what resetPwd needs next; optString gives an empty string when the
                // server omits it.
                String token = response.optString("token");
                Map<String,String> respMap = new HashMap<String,String>();
                respMap.put("errMsg",errMsg);
                respMap.put("token",token);
                // Unlike the other requests, the result is a map holding both errMsg and token,
                // passed straight to callback.
                ProxyEntity proxyEntity = new ProxyEntity(ACTION_INVALIDATE_AUTHCODE,code, respMap);
                callback(proxyEntity);
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable error, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, error, errorResponse);
                Map<String,String> respMap = new HashMap<String,String>();
                // The failure map holds only errMsg, with no token key.
                respMap.put("errMsg","网络错误");
                setResultDataAndCallback(ACTION_INVALIDATE_AUTHCODE,-1, respMap);
            }
        });
    }
    /**
     * 
     * <p>Description: 重置密码</p>
     */
    public void resetPwd(String mobileNum,String authToken,final String newPwd) {
        HttpClient httpClient = new HttpClient();
        RequestParams requestParams = setCommReqParam();
        requestParams.put("mobile", mobileNum);
        requestParams.put("token", authToken);
        requestParams.put("newpassword", newPwd);
        // This request goes over HTTPS and carries the new password together with the token from
        // invalidateAuthCode.
        httpClient.post("https://passport.app-server.example/forget/mclient/resetpassword", requestParams, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int code = response.optInt("code");
                String errMsg = (String) response.opt("errorMsg");
               
                setResultDataAndCallback(ACTION_RESET_PWD,code, errMsg);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable error, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, error, errorResponse);
              
                setResultDataAndCallback(ACTION_RESET_PWD,-1, "网络错误");
            }
        });
    }
    
    /**
     * Shared parameters for every request: a fixed username "forget", the device id as mid, ctype
     * 4, and a vcode derived from the device id. A device's requests therefore always carry the
     * same vcode.
     */
    private RequestParams setCommReqParam(){
        RequestParams params = new RequestParams();
        params.put("username", "forget");
        String deviceId = AndroidUtil.getDeviceId(mContext);
        params.put("mid",deviceId);
        params.put("ctype", "4");
        String sourceStr = "forget" + deviceId + "VCODE_SALT_PLACEHOLDER";
        // The MD5 is taken as a 32-character hex string and characters 8 to 15 are kept, giving an
        // 8-character vcode.
        String vcodeString = Tools.Md5(sourceStr,32).substring(8, 16);
        params.put("vcode", vcodeString);
        return params;
    }
    /**
     * 
     * <p>Description: 重置密码根据邮箱</p>
     * @param email
     */
    public void resetPwdByEmail(String email) {
        HttpClient httpClient = new HttpClient();
        RequestParams params = setCommReqParam();
        params.put("email", email);
        // Same code and errorMsg handling as getAuthCode, reported under the email action.
        httpClient.post("http://passport.app-server.example/forget/mclient/forgetbyemail",  params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int code = response.optInt("code");
                String errMsg = (String) response.opt("errorMsg");
                setResultDataAndCallback(ACTION_RESET_PWD_BY_EMAIL,code, errMsg);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable error, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, error, errorResponse);
                setResultDataAndCallback(ACTION_RESET_PWD_BY_EMAIL,-1, "网络错误");
            }
            
        });
    }
}
