/*
 * Declares the payment plugin contract: ordering, sending a pay request built from signed order
 * fields, querying an order, and three result callbacks.
 */
package com.dortefen.peipei.common.utils.pay.base;

public interface BasePayPlunginInterface {
    public void buyOrder();

    public void requestPay(String partnerId, String prepayId,
                           String nonceStr, String timeStamp, String packageValue,
                           String sign);

    public void queryOrder();

    public void onPaySuccessCallback();

    public void onPayCancelCallback();

    public void onPayFailedCallback();
}
