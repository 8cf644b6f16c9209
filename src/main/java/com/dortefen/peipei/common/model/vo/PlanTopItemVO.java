/*
 * One key and value pair for the plan-top inputs.
 */
package com.dortefen.peipei.common.model.vo;

/**
 * 计划置顶中的输入框items
 */
public class PlanTopItemVO {
    public String key;

    public String value;

}
