/*
 * Passes messages to the owning Alipay on the Handler's thread; a message with what 1 delivers
 * msg.obj as the payment result string to alipay.handleResult.
 */
package com.telnetor.sdk.pay;

import android.os.Handler;
import android.os.Message;

final class AlipayHandler extends Handler {
    
    final Alipay alipay;
    
    AlipayHandler(Alipay alipay) {
     
        super();
        this.alipay = alipay;
    }
    
    @Override
    public final void handleMessage(Message msg) {
       
        // The cast runs before the what check, so msg.obj must be a String or null for every
        // message sent to this handler.
        String result = (String)msg.obj;
        switch (msg.what) {
            
            // 1：支付宝返回的支付结果
            case 1:
                alipay.handleResult(result);
                break;
            default:
                break;
        }
    }
}
