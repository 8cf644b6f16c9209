package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the Alipay client pay): there is no Alipay service here, so a payment is
 * never made; pay answers as Alipay does for a failed payment (resultStatus 4000), and the order stays unpaid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
