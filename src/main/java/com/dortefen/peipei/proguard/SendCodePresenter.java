/*
 * Issues the two phone-verification GET requests through BaseProxy and turns each JSON answer into
 * a tagged ProxyEntity. The first request, for a phone number, yields a picture-code key. The
 * second checks the code the user typed. Both requests carry the parameters from userParams plus
 * the phone.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.job.model.PhoneVerifyImageKey;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * The phone verification's requests (beside the profile's peipei/user/get and user/add): a code for a phone starts
 * with the key of a picture code (user/phone/imagekey); the SMS code typed in verifies the phone (user/phone/verify).
 */
public class SendCodePresenter extends BaseProxy {

    private static final String IMAGE_KEY_URL = "http://web.service.example/peipei/user/phone/imagekey";
    private static final String VERIFY_URL = "http://web.service.example/peipei/user/phone/verify";

    public SendCodePresenter(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    public void requestSendCode(String phone) {
        RequestParams params = userParams();
        params.put("phone", phone);
        get(IMAGE_KEY_URL, params, "IMAGE_KEY_FAILED", new Answer() {
            public ProxyEntity read(JSONObject json) {
                // the key's fields have no setters
                PhoneVerifyImageKey key = JSON.parseObject(json.optJSONObject("respData").toString(), PhoneVerifyImageKey.class,
                        Feature.SupportNonPublicField);
                // A respCode of "0" means success; any other code is reported as a wrong phone
                // number. The parsed key is attached in either case.
                return new ProxyEntity("0".equals(json.optString("respCode")) ? "IMAGE_KEY_SUCCESS" : "PHONE_NUMBER_ERROR", key);
            }
        });
    }

    public void verifyCode(String phone, String code) {
        RequestParams params = userParams();
        params.put("phone", phone);
        params.put("code", code);
        get(VERIFY_URL, params, "VERIFY_CODE_FAILED", new Answer() {
            public ProxyEntity read(JSONObject json) {
                String respCode = json.optString("respCode");
                // A respCode of "0" is success and "2" is an expired code. Anything else,
                // including a missing code (which optString reads as empty), is reported as a
                // wrong code.
                return new ProxyEntity("0".equals(respCode) ? "VERIFY_CODE_SUCCESS"
                        : "2".equals(respCode) ? "VERIFY_CODE_TIMEOUT" : "VERIFY_CODE_ERROR");
            }
        });
    }
}
