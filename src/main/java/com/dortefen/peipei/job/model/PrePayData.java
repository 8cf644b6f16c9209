/*
 * Carries prepay data for an order: partner number, prepay ID, package, nonce, timestamp,
 * signature, extra data and order ID, all as public strings. isInfoComplete lets callers check
 * that every field except extData is filled before using it.
 */
package com.dortefen.peipei.job.model;

import com.dortefen.peipei.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 用户的预支付ID的实体类
 */
public class PrePayData implements Serializable {
    private static final long serialVersionUID = 6329793854798425618L;
    // 合作方号
    public String partnerid;
    // 预支付ID
    public String prepayid;
    // 扩展字段
    public String mpackage;
    // 随机字符串
    public String noncestr;
    // 时间戳
    public String timestamp;
    // 签名
    public String sign;
    // 扩展字段
    public String extData;
    //订单ID
    public String orderid;
    
    /**
     * 判断此类中参数完整（extData 除外）
     */
    public boolean isInfoComplete(){
    	// Applies StringUtils.isNotEmpty to the seven required fields in turn, and && stops at the
    	// first that fails. For example, if prepayid fails, the remaining five are never checked
    	// and the result is false.
    	boolean result = StringUtils.isNotEmpty(partnerid) && StringUtils.isNotEmpty(prepayid)
    			&& StringUtils.isNotEmpty(mpackage) && StringUtils.isNotEmpty(noncestr)
    			&& StringUtils.isNotEmpty(timestamp) && StringUtils.isNotEmpty(sign)
    			&&StringUtils.isNotEmpty(orderid);
    	return result;
    }

    @Override
    public String toString() {
        return "PrePayData{" +
                "partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", mpackage='" + mpackage + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", extData='" + extData + '\'' +
                ", orderid='" + orderid + '\'' +
                '}';
    }
}
