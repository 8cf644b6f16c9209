/*
 * Fetches a phone number for the current user's uid from the server and reports it to the handler.
 * The number goes as data with GET_PHONE_NUMBER_RESULT; a failure sends GET_PHONE_NUMBER_FAIL with
 * no number set.
 */
package com.dortefen.peipei.common.proxy;

import android.os.Handler;

import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取房源真实电话
 */
public class HouseInfoTagProxy extends BaseProxy {

    public static final String GET_PHONE_NUMBER_RESULT = "GET_PHONE_NUMBER_RESULT";
    public static final String GET_PHONE_NUMBER_FAIL   = "GET_PHONE_NUMBER_FAIL";

    public HouseInfoTagProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    /**
     * 按当前用户的uid获取手机号码
     */
    public void getPhoneNumber() {
        HttpClient hc = new HttpClient();
        User user = User.getInstance();
        String url = "http://web.service.example/house/getcontactandphone" + "?uid=" + user.getUid() ;

        Logger.d(getTag(), "获取手机号码Url：", url);

        hc.get(url, new HttpResponse() {
            // Each request creates its own anonymous response object, so this entity belongs to
            // one request and is never shared between calls.
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dataString = "";
                // A decoding failure sends the failure callback and returns at once, so the parse
                // below only ever sees decoded text.
                try {
                    dataString = new String(responseBody, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(getTag(), "返回数据为非UTF-8编码");
                    entity.setAction( GET_PHONE_NUMBER_FAIL);
                    callback(entity);

                    return;
                }

                try {
                    JSONObject object = new JSONObject(dataString);

                    // getString throws when PhoneNum is absent, and the catch below turns that
                    // into the failure action. Any other parse error is handled the same way.
                    String number = object.getString("PhoneNum");

                    Logger.d(getTag(), "获取手机号码返回：", number);

                    entity.setAction(GET_PHONE_NUMBER_RESULT);
                    entity.setData(number);
                } catch (Exception e) {
                    entity.setAction(  GET_PHONE_NUMBER_FAIL);
                }

                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // error status code
                entity.setAction( GET_PHONE_NUMBER_FAIL);
                callback(entity);
            }
        });
    }
}
