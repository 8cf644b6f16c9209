/*
 * Drives phone-number sign-up in order. getRegisterPublicKey fills the static key fields of
 * RegisterActivity; getImageAuth and getRegisterAuthCode obtain the picture code and the SMS code;
 * and doRegister sends the number, the SMS code and the RSA-encrypted password. The key fields are
 * shared state read by doRegister, and when the key is empty, doRegister posts a failure and
 * requests the key again instead of sending. Every form carries the device id and a vcode made
 * from the number in commonParams.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.login.activity.LoginActivity;
import com.dortefen.peipei.common.login.activity.RegisterActivity;
import com.dortefen.peipei.common.model.bean.common.RegisterEntity;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.Tools;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 手机号注册：取 RSA 公钥（存到 RegisterActivity.publicKey/rsaKeyVersion，密码用它加密）、
 * 取图片验证码、取短信验证码、注册。注册服务在 LoginActivity.REGISTER_UIR 下。
 */
public class RegisterProxy extends BaseProxy {

    /**
     * getRegisterAuthCode and doRegister post a map through ResultHandler; getImageAuth posts a
     * RegisterEntity.
     */
    public static final String ACTION_GET_REGISTER_AUTH_CODE = "air.com.wuba.bangbang.common.proxy.RegisterProxy.get_register_auth_code";
    public static final String ACTION_REGISTER_IMG_VALIDATECODE = "air.com.wuba.bangbang.common.proxy.RegisterProxy.action_register_img_validatecode";
    public static final String ACTION_REGISTER = "RegisterProxy.action_register";

    private static final String PUBLIC_KEY_URL = "https://passport-server.example/pso/loginrsapublickey";
    private static final String AUTH_CODE_URL = LoginActivity.REGISTER_UIR + "mclient/getmobilecode";
    private static final String IMG_CODE_URL = LoginActivity.REGISTER_UIR + "mclient/getimgcode";
    private static final String REGISTER_URL = LoginActivity.REGISTER_UIR + "mclient/register";

    public RegisterProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * Fills RegisterActivity.publicKey and rsaKeyVersion; without a key doRegister sends nothing
     * and asks for the key again. Nothing is posted.
     */
    public void getRegisterPublicKey() {
        new HttpClient().get(PUBLIC_KEY_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject data = new JSONObject(new String(responseBody, "UTF-8")).getJSONObject("data");
                    RegisterActivity.publicKey = data.getString("rsapublickey");
                    // A missing rsakeyversion throws after publicKey was already set, and the
                    // catch clears the key again, so the key counts only when both fields arrived.
                    RegisterActivity.rsaKeyVersion = data.getString("rsakeyversion");
                } catch (Exception e) {
                    RegisterActivity.publicKey = "";
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // rsaKeyVersion keeps its old value here; doRegister checks only publicKey.
                RegisterActivity.publicKey = "";
            }
        });
    }

    /**
     * Asks for the SMS code. The answer's code is the errorCode (0 sent, 0x60 an image code is
     * needed first) with {"errMsg"} as data; -1 when the server cannot be reached.
     */
    public void getRegisterAuthCode(String mobile, String passportVerifyCode, String imgAuthCode) {
        RequestParams params = commonParams(mobile);
        // commonParams uses the number only to make vcode, so the number is added as its own field
        // here.
        params.put("mobile", mobile);
        params.put("vcodekey", passportVerifyCode);
        params.put("validatecode", imgAuthCode);
        new HttpClient().post(AUTH_CODE_URL, params, new ResultHandler(ACTION_GET_REGISTER_AUTH_CODE));
    }

    /**
     * Fetches a picture code: a RegisterEntity with its key and the picture.
     */
    public void getImageAuth() {
        final ProxyEntity entity = new ProxyEntity(ACTION_REGISTER_IMG_VALIDATECODE, -1, null);
        new HttpClient().get(IMG_CODE_URL, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
                    // A body that is not valid Base64 throws here, before the code is read, so the
                    // result keeps -1. Bytes that are not an image give a null Bitmap, and the
                    // server's code is still kept.
                    byte[] img = Base64.decode(json.optString("img"), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    // The server's code is passed on unchanged; it is -1 when absent.
                    entity.setErrorCode(json.optInt("code", -1));
                    entity.setData(new RegisterEntity(json.optString("vcodekey"), bitmap));
                } catch (Exception e) {
                    entity.setErrorCode(-1);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback(entity);
            }
        });
    }

    /**
     * Registers the mobile number; the answer carries {"code", "errMsg"} (code "0" registered).
     */
    public void doRegister(String mobile, String password, String authCode) {
        RequestParams params = commonParams(mobile);
        params.put("mobile", mobile);
        params.put("mobilecode", authCode);
        if (!StringUtils.isNullOrEmpty(RegisterActivity.publicKey)) {
            try {
                // p3 is the hex text of the password encrypted with the fetched public key. A null
                // password or any encryption error lands in the catch and clears the key.
                params.put("p3", AndroidUtil.encodeHEX(AndroidUtil.encryptByPublicKey(password.getBytes("UTF-8"),
                        RegisterActivity.publicKey)));
                params.put("vptype", "RSA2");
                // The key version is sent along with the cipher text.
                params.put("rsakeyversion", RegisterActivity.rsaKeyVersion);
            } catch (Exception e) {
                RegisterActivity.publicKey = "";
            }
        }
        if (StringUtils.isNullOrEmpty(RegisterActivity.publicKey)) {
            // The password is never sent plain: this attempt fails as unreachable, and the key is asked for again.
            getRegisterPublicKey();
            // The failure is posted at once from this call, with errorCode -1 and the
            // network-error message.
            new ResultHandler(ACTION_REGISTER).onFailure(0, null, null, null);
            return;
        }
        new HttpClient().post(REGISTER_URL, params, new ResultHandler(ACTION_REGISTER));
    }

    private RequestParams commonParams(String mobile) {
        RequestParams params = new RequestParams();
        String deviceId = AndroidUtil.getDeviceId(mContext);
        params.put("mid", deviceId);
        params.put("ctype", "4");
        // vcode is characters 8 to 15 of the Md5 text of the number, the device id and a fixed
        // suffix, eight characters in all.
        params.put("vcode", Tools.Md5(mobile + deviceId + "YOUR_VCODE_SALT", 32).substring(8, 16));
        return params;
    }

    /**
     * Posts {"code", "errMsg"} of the answer, its code as errorCode; -1 when there is none.
     */
    private class ResultHandler extends HttpResponse {

        private final String mAction;

        ResultHandler(String action) {
            mAction = action;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            HashMap<String, String> result = new HashMap<String, String>();
            // The code stays -1 when the body is not JSON, and the posted map is then empty.
            int code = -1;
            try {
                JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
                code = json.optInt("code", -1);
                result.put("code", String.valueOf(code));
                // The server's errorMsg is passed on under errMsg, the key onFailure uses as well.
                result.put("errMsg", json.optString("errorMsg"));
            } catch (Exception e) {
                code = -1;
            }
            setResultDataAndCallback(mAction, code, result);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            HashMap<String, String> result = new HashMap<String, String>();
            // There is no code entry here, only errMsg.
            result.put("errMsg", "网络错误");
            setResultDataAndCallback(mAction, -1, result);
        }
    }
}
