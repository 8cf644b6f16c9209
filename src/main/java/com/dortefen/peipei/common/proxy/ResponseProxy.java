/*
 * Posts user feedback text as a form to a fixed feedback endpoint and reports the outcome to the
 * owner through BaseProxy's callback. The HTTP handler forwards to an inner listener that sends
 * error code 0 on success and -1 on failure, both tagged with ACTION_SUBMIT_RESPONSE.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.imview.IMLogicCallbackListener;
import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;

import org.apache.http.Header;

public class ResponseProxy extends BaseProxy {

    /**
     * Every result of this class carries this action, whether it succeeds or fails, so receivers
     * tell the outcomes apart only by the error code.
     */
    public final static String ACTION_SUBMIT_RESPONSE = "action_submit_response";

    public ResponseProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        this.mContext = context;
    }

    /**
     * 提交反馈
     */
    public void submitResponse(String content) {
        HttpClient httpClient = new HttpClient();
        String url = "http://feedback.example/leavewordsubmit/";
        RequestParams params = new RequestParams();
        params.put("ddlCate", 172);
        params.put("subCate", 25);
        params.put("termsource", 201);
        params.put("version", AndroidUtil.getVersionName(mContext));
        params.put("txtContent", content);
        params.put("hfxx", "phone");
        // The phone number comes from TelephonyManager.getLine1Number, which can return null when
        // the device does not expose it.
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String tel = telephonyManager.getLine1Number();
        params.put("txtPhone", tel);
        params.put("uid", User.getInstance().getUid());
        params.put("replyType", "phone");
        // The current time in milliseconds is sent as the token, so each submission carries a
        // different value.
        params.put("token",System.currentTimeMillis());
        httpClient.post(url, params, new HttpResponse() {
            // The listener is created once per request, and both HTTP outcomes go through it.
            private CallbackListener callbackListener = new CallbackListener();

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("submitResponse", "success");
                callbackListener.responseCallback(null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                Log.d("submitResponse", "failure");
                // The status code, body and throwable are dropped, so the caller sees only -1 for
                // every kind of failure.
                callbackListener.responseErrorCodeCallback(-1);
            }
        });
    }

    /**
     * 提交结果回调
     */
    private class CallbackListener implements IMLogicCallbackListener {


        @Override
        public void responseCallback(BaseCallbackEntity response) {
            // The response argument is ignored; success always reports error code 0 and no data.
            ProxyEntity pEntity = new ProxyEntity();
            pEntity.setAction(ACTION_SUBMIT_RESPONSE);
            pEntity.setErrorCode(0);
            ResponseProxy.this.callback(pEntity);
        }

        @Override
        public void responseErrorCodeCallback(int errorCode) {
            ProxyEntity pEntity = new ProxyEntity();
            pEntity.setAction(ACTION_SUBMIT_RESPONSE);
            pEntity.setErrorCode(errorCode);
            ResponseProxy.this.callback(pEntity);
        }
    }



}
