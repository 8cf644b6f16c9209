/*
 * Sends a WeChat Pay request through the WeChat SDK. The constructor creates an IWXAPI for a fixed
 * app id. requestPay copies the caller's order fields, trimmed, into a PayReq and sends it only if
 * the SDK's own argument check passes. The other interface methods have empty bodies, and
 * isWXAppInstalledAndSupported lets callers check for the WeChat app first.
 */
package com.dortefen.peipei.common.utils.pay.wxpay;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dortefen.peipei.common.utils.pay.base.BasePayPlunginInterface;

public class WXPayPlungin implements BasePayPlunginInterface {
    private IWXAPI api;
    private Context mContext;

    public WXPayPlungin(Context context) {
        mContext = context;
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
    }

    public static boolean isWXAppInstalledAndSupported(Context context) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        // True only when the WeChat app is installed and its version supports the API level the
        // SDK checks.
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }

    @Override
    public void buyOrder() {
    }

    @Override
    public void requestPay(String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        // Each argument is trimmed, so a null argument throws NullPointerException before anything
        // is sent.
        req.partnerId = partnerId.trim();
        req.prepayId = prepayId.trim();
        req.nonceStr = nonceStr.trim();
        req.timeStamp = timeStamp.trim();
        req.packageValue = packageValue.trim();
        req.sign = sign.trim();
        Log.d("pay", "requestPay  req.partnerId = $" + req.partnerId
                + "$ req.prepayId = $" + req.prepayId + "$ req.nonceStr = $"
                + req.nonceStr + "$ req.timeStamp = $" + req.timeStamp
                + "$ req.packageValue = $" + req.packageValue + "$ req.sign = $"
                + req.sign + "$");
        // When checkArgs fails, nothing is sent and no failure callback is called.
        if (req.checkArgs()) {
            api.sendReq(req);
        }
    }

    @Override
    public void queryOrder() {
    }

    @Override
    public void onPaySuccessCallback() {
    }

    @Override
    public void onPayCancelCallback() {
    }

    @Override
    public void onPayFailedCallback() {
    }
}
