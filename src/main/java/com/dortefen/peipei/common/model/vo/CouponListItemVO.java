/*
 * Serializable coupon entry as received; selected starts false and is the only field this class
 * gives a value.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

public class CouponListItemVO implements Serializable {

    private static final long serialVersionUID = 1868175595797820051L;

    public String couponId;

    public String couponCode;

    public int parValue;

    public String limit;

    public int balance;

    public long overdueTime;

    public boolean selected = false;

}
