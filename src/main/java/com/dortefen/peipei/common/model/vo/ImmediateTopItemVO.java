/*
 * Holds one immediate-top option, pairing a period with a price.
 */
package com.dortefen.peipei.common.model.vo;

/**
 * 展示立即置顶计费项item
 * 
 */
public class ImmediateTopItemVO {
    public int period;// 置顶时间：小时

    public int price;// 置顶价格：乘过折扣：分
}
