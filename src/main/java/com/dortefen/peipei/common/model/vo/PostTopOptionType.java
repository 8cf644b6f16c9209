package com.dortefen.peipei.common.model.vo;

/**
 * 信息发表中创建置顶和更新置顶的交互标志
 * 
 */
public class PostTopOptionType {
    /* 不置顶状态下，进入分步选择操作即操作类型为新建 */
    public static final int CREATE_TOP = 1;
    /* 已经置顶的信息，在进行选择即操作类型为更新 */
    public static final int UPDATE_TOP = 2;
}
