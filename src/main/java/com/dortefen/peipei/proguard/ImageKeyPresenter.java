package com.dortefen.peipei.proguard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The picture code of the phone verification (beside the profile's peipei/user/get and user/add): the picture of a
 * key, and the check of the code typed in, which sends the SMS code to the phone when it is right.
 */
public class ImageKeyPresenter extends BaseProxy {

    private static final String IMAGE_URL = "http://web.service.example/peipei/user/phone/vcodeimage";
    private static final String CHECK_URL = "http://web.service.example/peipei/user/phone/checkvcodeimage";

    public ImageKeyPresenter(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /** The picture of the key, as a Bitmap with successAction, or failAction. */
    public void requestVerifyImage(String key, final String successAction, final String failAction) {
        RequestParams params = new RequestParams();
        params.put("key", key);
        new HttpClient().get(IMAGE_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                callback(new ProxyEntity(successAction, BitmapFactory.decodeByteArray(body, 0, body.length)));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                callback(new ProxyEntity(failAction));
            }
        });
    }

    /** Checks the typed picture code of the key for the phone; when right the server sends the SMS code. */
    public void checkVerifyImage(String key, String code, String phone) {
        RequestParams params = userParams();
        params.put("key", key);
        params.put("code", code);
        params.put("phone", phone);
        get(CHECK_URL, params, "CHECK_VCODE_IMAGE_FAILED", new Answer() {
            public ProxyEntity read(JSONObject json) {
                String respCode = json.optString("respCode");
                if ("0".equals(respCode)) {
                    return new ProxyEntity("CHECK_VCODE_IMAGE_SUCCESS");
                }
                return "1".equals(respCode) ? new ProxyEntity("CHECK_VCODE_IMAGE_INLEGAL", json.optString("respMsg"))
                        : new ProxyEntity("CHECK_VCODE_IMAGE_NEGATIVE");
            }
        });
    }
}
