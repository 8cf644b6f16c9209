package com.dortefen.peipei.common.model.vo;

/** 信息发表，创建置顶时，选择不同的操作 */
public class CreatePostTopType {
    /** 创建置顶 */
    public static final int CREATE_TOP = 0;
    /** 即时置顶 */
    public static final int CHANGE_IMMEDIATE_TOP = 1;
    /** 计划时间置顶 */
    public static final int CHANGE_PLAN_TOP = 2;
}
