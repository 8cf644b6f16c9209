package com.dortefen.peipei.common.model.vo;

/**
 * 在信息发表，旧信息重发，信息变更中的置顶类型
 * 
 */
public class PostTopType {
    /** 没有置顶 */
    public static final int NO_TOP = -1;
    /** 即时置顶 */
    public static final int IMMEDIATE_TOP = 0;
    /** 赠送免费置顶的情况 */
    public static final int FREE_TOP = 2;
    /** 计划置顶 */
    public static final int PLAN_TOP = 4;
}
