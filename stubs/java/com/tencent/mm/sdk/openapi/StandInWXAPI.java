package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.nio.charset.Charset;

/**
 * Part of the WeChat OpenSDK stand-in: an installed WeChat app with no WeChat service behind it.
 * Like WeChat it answers each request by starting the app's callback activity
 * (&lt;package&gt;.wxapi.WXEntryActivity, or .wxapi.WXPayEntryActivity for payments) with the
 * answer in the extras, which handleIntent turns back into a BaseResp:
 * sign-in signs in the identity that the system property signin.wechat names ("openid,nickname")
 * and answers ERR_OK with an authorisation code that carries the identity (the Base64 of that
 * text), which the backend stand-in exchanges at api.weixin.qq.com; without the property it is
 * refused (ERR_AUTH_DENIED). A share is accepted (ERR_OK) and goes nowhere, a payment is not made
 * (ERR_COMM: unpaid).
 */
class StandInWXAPI implements IWXAPI {

    private static final int SUPPORTED_API = 0x21020001;

    private final Context mContext;

    StandInWXAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return SUPPORTED_API;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        final BaseResp resp;
        String callback = ".wxapi.WXEntryActivity";
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp authResp = new SendAuth.Resp();
            String identity = System.getProperty("signin.wechat", "");
            if (identity.length() == 0) {
                authResp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            } else {
                authResp.errCode = BaseResp.ErrCode.ERR_OK;
                authResp.code = Base64.encodeToString(identity.getBytes(Charset.forName("UTF-8")),
                        Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            }
            authResp.state = ((SendAuth.Req) req).state;
            resp = authResp;
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
        } else if (req instanceof PayReq) {
            PayResp payResp = new PayResp();
            payResp.errCode = BaseResp.ErrCode.ERR_COMM;
            payResp.prepayId = ((PayReq) req).prepayId;
            resp = payResp;
            callback = ".wxapi.WXPayEntryActivity";
        } else {
            return false;
        }
        resp.transaction = req.transaction;
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(mContext.getPackageName(), mContext.getPackageName() + callback));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        intent.putExtras(extras);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // As with WeChat, an app without the callback activity gets no answer.
                if (mContext.getPackageManager().resolveActivity(intent, 0) != null) {
                    mContext.startActivity(intent);
                }
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null) {
            return false;
        }
        switch (extras.getInt("_wxapi_command_type")) {
            case SendAuth.TYPE:
                handler.onResp(new SendAuth.Resp(extras));
                return true;
            case SendMessageToWX.TYPE:
                handler.onResp(new SendMessageToWX.Resp(extras));
                return true;
            case PayReq.TYPE:
                handler.onResp(new PayResp(extras));
                return true;
            default:
                return false;
        }
    }
}
