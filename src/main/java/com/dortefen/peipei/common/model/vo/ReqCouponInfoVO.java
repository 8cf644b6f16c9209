/*
 * Serializable request data for coupon info. It holds post, city and category ids, the coupon type
 * and ad source, a request source, and the codes already used.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class ReqCouponInfoVO implements Serializable {

    private static final long serialVersionUID = 3222582912085064392L;

    public static final int COUPONTYPE_JZ = 1;// 精准

    public static final int COUPONTYPE_ZN = 2;// 智能

    public static final int COUPONTYPE_LJZD = 3;// 立即置顶

    /**
     * couponType and adSource use separate scales; the house-agent coupon is 5 as a coupon type
     * but 4 as an ad source.
     */
    public static final int COUPONTYPE_JHZD = 4;// 计划置顶

    public static final int COUPONTYPE_FCJJ = 5;// 房产经纪类型代金券

    public static final int ADSOURCE_JZ = 1;// 精准

    public static final int ADSOURCE_ZN = 2;// 智能

    public static final int ADSOURCE_ZD = 3;// 置顶

    public static final int ADSOURCE_FCJJ = 4;// 房产经纪类型代金券

    public String postId;// 信息ID

    public int localId;// 城市ID

    public int cateId;// 业务ID

    public int adSource;// 使用来源

    public int couponType;// 代金券类型

    public String reqSource;// 请求来源

    /**
     * Starts as an empty list that callers fill.
     */
    public ArrayList<String> couponused = new ArrayList<String>();
}
