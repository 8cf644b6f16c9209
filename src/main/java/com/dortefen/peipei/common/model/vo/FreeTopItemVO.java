/*
 * Plain holder of free-top data; all fields are public.
 */
package com.dortefen.peipei.common.model.vo;

public class FreeTopItemVO {
    public long posttime;
    /** 剩余小时数 */
    public int hour;
    /** 剩余折扣券 */
    public int num;
    /**
     * 优免小时
     */
    public String uihour;
}
