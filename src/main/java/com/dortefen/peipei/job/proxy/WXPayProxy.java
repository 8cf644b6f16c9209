/*
 * Requests a WeChat Pay prepay order for a product and delivers the parsed signing fields, or a
 * failure action, through the inherited callback. An onLoading flag lets only one request run at a
 * time per instance. A call made while a request is in flight is dropped, and the flag is cleared
 * in the success, failure, finish and cancel handlers.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.job.model.PrePayData;

import org.apache.http.Header;
import org.json.JSONObject;

public class WXPayProxy extends BaseProxy {

    private static final String GET_PRE_PAY_URL = "http://web.service.example/peipei/wxpay/genOrder";
    public static final String GEN_WEIXIN_ORDER_SUCCEED = "GEN_WEIXIN_ORDER_SUCCEED";
    public static final String GEN_WEIXIN_ORDER_FAILURE = "GEN_WEIXIN_ORDER_FAILURE";
    /**
     * Set just before the request is sent and cleared by every completion handler; it is not
     * synchronized, so it is meant to be read and written on one thread.
     */
    private boolean onLoading = false;

    public WXPayProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * productid and the constant flag 0 are always sent; uid is added only when the User singleton
     * has user info.
     */
    public void getPrePayInfo(String productId){
        RequestParams params = new RequestParams();
        params.put("productid",productId);
        params.put("flag",0);
        if (User.getInstance() != null && User.getInstance().getUserInfo() != null){
            params.put("uid",User.getInstance().getUserInfo().uid);
        }
        // The busy check comes after the parameters are built, so a dropped call gets no callback
        // at all and the caller is not notified.
        if (onLoading){
            Log.e("match","getPrePayInfo is busy. return");
            return;
        }
        onLoading = true;
        Log.v("match","getPrePayInfo params: " + params.toString());
        HttpClient httpClient = new HttpClient();
        httpClient.get(GET_PRE_PAY_URL, params, new HttpResponse() {
            // onFinish and onCancel clear the flag too, so a cancelled request cannot leave the
            // proxy locked out.
            @Override
            public void onFinish() {
                Log.e("match","getPrePayInfo onFinish");
                super.onFinish();
                onLoading = false;
            }

            @Override
            public void onCancel() {
                Log.e("match","getPrePayInfo  onCancel");
                super.onCancel();
                onLoading = false;
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                Log.v("match","getPrePayInfo sucess: " + new String(bytes));
                PrePayData prePayData = formatData(new String(bytes));
                ProxyEntity entity  = new ProxyEntity();
                // A null result from formatData covers both a non-"0" respCode and a body that
                // failed to parse.
                if (prePayData == null){
                    entity.setAction(GEN_WEIXIN_ORDER_FAILURE);

                }else {
                    entity.setAction(GEN_WEIXIN_ORDER_SUCCEED);
                    entity.setData(prePayData);
                }
                onLoading = false;
                callback(entity);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("match","getPrePayInfo onFailure");
                ProxyEntity entity  = new ProxyEntity();
                entity.setAction(GEN_WEIXIN_ORDER_FAILURE);
                onLoading = false;
                callback(entity);
            }
        });

    }

    /**
     * Parses the genOrder response into PrePayData; returns null unless respCode is exactly "0",
     * and also returns null when the JSON is malformed or respData is missing (optJSONObject
     * yields null and the dereference throws into the catch).
     */
    private PrePayData formatData(String dataStr){
        PrePayData prePayData = new PrePayData();
        try{
            JSONObject jsonObj = new JSONObject(dataStr);
            String code = jsonObj.optString("respCode");
            if (code.equals("0")){
                // Missing fields inside respData become empty strings through optString; the JSON
                // key "package" is stored in mpackage.
                JSONObject data = jsonObj.optJSONObject("respData");
                prePayData.partnerid = data.optString("partnerid");
                prePayData.prepayid = data.optString("prepayid");
                prePayData.mpackage = data.optString("package");
                prePayData.noncestr = data.optString("noncestr");
                prePayData.timestamp = data.optString("timestamp");
                prePayData.sign = data.optString("sign");
                prePayData.extData = data.optString("extData");
                prePayData.orderid = data.optString("orderid");

            }else{
                prePayData = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            prePayData = null;
        }
        return prePayData;
    }



}
