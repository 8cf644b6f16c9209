/*
 * Holds the choices for creating or changing a top placement and turns them into loopj
 * RequestParams for the request. smsInput, userId, couponType, couponCount and totalMoney are
 * never copied into the parameters.
 */
package com.dortefen.peipei.common.model.vo;

import com.loopj.android.http.RequestParams;

public class CreateTopDataVO {

    // 置顶起始时间
    public int setHour = 0;

    // 届时起始时间
    public String startTime = "";

    // 届时结束时间
    public String endTime = "";

    // 计划类型
    public String planType = "";

    // 代金券金额
    public int couponAmount = 10000;

    // 代金券密码
    public String couponPasswords = "COUPON_PASSWORD";

    // 创建置顶对应的操作 新增置顶\立即置顶\计划置顶
    public int topType = 0;

    // 信息ID
    public String infoId = "";

    // 置顶的操作类型
    public int opType = 1;

    public String smsInput = "";

    // 设备ID
    public String imei = "";

    public String userId = "";

    /**
     * 购买的代金券面值
     */
    public String couponType;

    // 代金券张数
    public int couponCount = 0;
    /**
     * 总费用
     */
    public int totalMoney;

    public RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        // setHour defaults to 0, so it is sent unless set to a negative value.
        if (setHour >= 0) {
            requestParams.put("setHour", setHour);
        }

        // String fields are skipped only when they equal "", so a null value still reaches put().
        if (!"".equals(startTime)) {
            requestParams.put("startTime", startTime);
        }
        if (!"".equals(endTime)) {
            requestParams.put("endTime", endTime);
        }
        if (!"".equals(planType)) {
            requestParams.put("planType", planType);
        }
        // The default password is non-empty, so it is sent unless cleared to "".
        if (!"".equals(couponPasswords)) {
            requestParams.put("couponPasswords", couponPasswords);
        }
        // Integer division by 100: the default 10000 is sent as 100, and 150 becomes 1.
        requestParams.put("couponAmount", couponAmount / 100);
        requestParams.put("infoId", infoId);
        requestParams.put("topType", topType);
        requestParams.put("opType", opType);
        // Sent whenever imei is non-null, including "".
        if (imei != null) {
            requestParams.put("imei", imei);
        }
        return requestParams;
    }
}
